/*
 * Sends this screen's two network calls: fetching the faces found in a resource, and creating a
 * person from one face. Each outcome is reported to the OnListener supplied at construction. Both
 * calls go through the shared API service and CommonTransformer, and their callbacks parse the
 * returned JSON text into a response object. Results come back as a code: 1 for success with a
 * parsed response and a null exception, or 0 for failure with the exception and a null response.
 */
package com.jaltevio.lcc.activity.choose_create_person;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

/**
 * 选择照片中的人物Model
 */
public class ChooseCreatePersonModel {

    private OnListener listener;

    ChooseCreatePersonModel(OnListener onListener) {
        this.listener = onListener;
    }

    void getResourceFaceMata(JSONObject jsonObject) {
        RetrofitManager.getApiService().getResourceFaceMata(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String content) {
                        // The content is parsed as a FacesResponse, whose face list the listener
                        // reads.
                        FacesResponse res = GsonUtils.parserJsonToObject(content, FacesResponse.class);
                        listener.getFaceListListener(1, res, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getFaceListListener(0, null, e);
                    }
                }));
    }

    void createPerson(JSONObject jsonObject) {
        RetrofitManager.getApiService().createPerson(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String content) {
                        // Only the base response fields are parsed; the listener treats reaching
                        // this branch as success.
                        ApiResponse res = GsonUtils.parserJsonToObject(content, ApiResponse.class);
                        listener.createPersonListener(1, res, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createPersonListener(0, null, e);
                    }
                }));
    }

    interface OnListener {
        void getFaceListListener(int code, FacesResponse response, ApiException e);

        void createPersonListener(int code, ApiResponse ar, ApiException e);
    }
}
