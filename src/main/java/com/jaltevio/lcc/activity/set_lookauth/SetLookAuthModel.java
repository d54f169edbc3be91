/*
 * Network layer for the look-permission screen. Each call sends a JSON body through the Retrofit
 * API service, applies CommonTransformer, and reports back through the single OnListener. On
 * success the data string is parsed with GsonUtils into a response object and passed with code 1.
 * On failure code 0 is passed with a null response and the ApiException.
 */
package com.jaltevio.lcc.activity.set_lookauth;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

/**
 * 照片智能可见权限数据层
 */
public class SetLookAuthModel extends BaseModel {
    /**
     * Set once at construction; SetLookAuthVM passes itself.
     */
    private OnListener listener;

    /**
     * code is 1 with response set on success, or 0 with apiException set on error.
     */
    interface OnListener {
        void getUserListListener(int code, UsersResponse response, ApiException apiException);

        void relationByPersonageListener(int code, ApiResponse response, ApiException apiException);
    }

    SetLookAuthModel(OnListener listener) {
        this.listener = listener;
    }

    void getUserList(JSONObject params) {
        RetrofitManager.getApiService().getUserList(params).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                // The parsed UsersResponse is passed to the listener unchanged.
                UsersResponse response = GsonUtils.parserJsonToObject(data, UsersResponse.class);
                listener.getUserListListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getUserListListener(0, null, e);
            }
        }));
    }

    void relationByPersonage(JSONObject params) {
        RetrofitManager.getApiService().relationByPersonage(params).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                // Parsed as a plain ApiResponse; the view model acts only on the code.
                ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                listener.relationByPersonageListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.relationByPersonageListener(0, null, e);
            }
        }));
    }

}
