/*
 * Sends the verification-code request for phone binding and reports the outcome to an OnListener,
 * which TelBindVM supplies as itself. getVCode passes the request body to apiService, applies
 * CommonTransformer and turns the result into one listener call.
 */
package com.jaltevio.lcc.activity.tel_bind;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class TelBindModel extends BaseModel {
    private OnListener listener;

    TelBindModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 获取验证码
     */
    void getVCode(JSONObject jsonObject) {
        // Success parses the raw response into ApiResponse and reports type 1 with a null
        // exception. Failure reports type 0 with the exception and a null response.
        apiService.getVCode(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        ApiResponse apiResponse = GsonUtils.parserJsonToObject(response, ApiResponse.class);
                        listener.getVCodeListener(1, apiResponse, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getVCodeListener(0, null, exception);
                    }
                }));
    }


    interface OnListener {
        /**
         * 获取验证码回调
         *
         * @param type        响应类型 0 异常 1成功
         * @param apiResponse 响应体
         * @param exception   异常
         */
        void getVCodeListener(int type, ApiResponse apiResponse, ApiException exception);
    }
}
