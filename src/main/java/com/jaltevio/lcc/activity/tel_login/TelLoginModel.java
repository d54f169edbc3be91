/*
 * Sends the login screen's code request through apiService and reports the outcome to the
 * OnListener given at construction. On success the raw JSON is parsed into an ApiResponse and
 * passed with code 1. On error the ApiException is passed with code 0 and a null response.
 */
package com.jaltevio.lcc.activity.tel_login;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class TelLoginModel extends BaseModel {
    /**
     * Must be non-null, because both callbacks call it without a check.
     */
    private OnListener listener;

    TelLoginModel(OnListener listener) {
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

    interface OnListener {
        /**
         * result is 1 or 0 as set by getVCode. e is null on success and set on failure.
         */
        void getVCodeListener(int result, ApiResponse apiResponse, ApiException e);
    }


}
