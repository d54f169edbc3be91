/*
 * Sends three verification requests through the shared apiService and reports each outcome to the
 * one OnListener given at construction. Each request goes through CommonTransformer and a
 * BaseObserver, whose OnBaseCallback either succeeds with the raw JSON string or fails with an
 * ApiException. Each result reaches the listener as a code of 1 for success or 0 for failure,
 * together with the parsed body or the exception, and the other argument is null. The requests are
 * independent of each other, so callers chain them themselves, for example verifying a code before
 * fetching the user.
 */
package com.jaltevio.lcc.activity.tel_change;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class TelChangeModel extends BaseModel {
    /**
     * Receives every result. It is set once in the constructor and must not be null, since the
     * callbacks call it without a check.
     */
    private OnListener listener;

    TelChangeModel(OnListener listener) {
        this.listener = listener;
    }

    void getVCode(JSONObject jsonObject) {
        apiService.getVCode(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        ApiResponse apiResponse = GsonUtils.parserJsonToObject(json, ApiResponse.class);
                        listener.getVCodeListener(1, apiResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getVCodeListener(0, null, e);
                    }
                }));
    }

    void verifyCode(JSONObject jsonObject) {
        apiService.verifyCode(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        // The response body is not parsed here, so the listener only learns pass
                        // or fail and always gets a null response.
                        listener.verifyCodeListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.verifyCodeListener(0, null, e);
                    }
                }));
    }

    void getUser(JSONObject jsonObject) {
        apiService.getUser(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        UserResponse userResponse = GsonUtils.parserJsonToObject(json, UserResponse.class);
                        listener.getUserListener(1, userResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getUserListener(0, null, e);
                    }
                }));
    }

    interface OnListener {
        void getVCodeListener(int result, ApiResponse apiResponse, ApiException e);

        void verifyCodeListener(int result, ApiResponse apiResponse, Throwable e);

        void getUserListener(int result, UserResponse userResponse, ApiException e);

    }
}
