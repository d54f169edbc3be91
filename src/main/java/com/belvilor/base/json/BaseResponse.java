/*
 * Base class for response beans, holding the return code ret. success() is true only for 0.
 */
package com.belvilor.base.json;

/**
 * Base of the response beans. ret is -1 until the parser or the HTTP status sets it; 0 is success.
 */
public class BaseResponse {

    /**
     * Starting at -1 makes success() false until the parser or the HTTP status sets ret.
     */
    private int ret = -1;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public boolean success() {
        return ret == 0;
    }

    /**
     * A plain BaseResponse carrying only ret.
     */
    public BaseResponse simple() {
        // The copy has ret and nothing else, so subclass fields are not carried over.
        BaseResponse resp = new BaseResponse();
        resp.setRet(ret);
        return resp;
    }
}
