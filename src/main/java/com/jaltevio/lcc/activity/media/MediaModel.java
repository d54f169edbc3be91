/*
 * Sends the media screen's network requests and reports each outcome to one OnListener, which
 * MediaVM supplies. Each method posts its JSON parameters through the API service, applies
 * CommonTransformer and subscribes a BaseObserver wrapping an OnBaseCallback. On success the body
 * arrives as a JSON string, GsonUtils parses it into the call's response type, and the listener
 * receives it with result 1. On error the listener gets result 0, a null response and the
 * ApiException.
 */
package com.jaltevio.lcc.activity.media;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class MediaModel extends BaseModel {
    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private OnListener listener;

    MediaModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Paged feed request; it uses the apiService inherited from BaseModel, while the other methods
     * go through RetrofitManager.getApiService().
     */
    void getHomeDynamicList(JSONObject paramsObject) {
        apiService.getHomeDynamicList(paramsObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String jsonObject) {
                        DynamicResponse response = GsonUtils.parserJsonToObject(jsonObject, DynamicResponse.class);
                        listener.getHomeDynamicListListener(1, response, null);

                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getHomeDynamicListListener(0, null, e);
                    }
                }));

    }

    /**
     * Reports through getHomeDynamicListListener just as getHomeDynamicList does, so the listener
     * cannot tell which request answered and handles both bodies as DynamicResponse.
     */
    void getHomeBatchList(JSONObject paramsObject){
        apiService.getHomeBatchList(paramsObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String jsonObject) {
                        DynamicResponse response = GsonUtils.parserJsonToObject(jsonObject, DynamicResponse.class);
                        listener.getHomeDynamicListListener(1, response, null);

                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getHomeDynamicListListener(0, null, e);
                    }
                }));
    }

    /**
     * Fetches the persons for one resource; the body is parsed as PersonListResponse.
     */
    void getPersonList(JSONObject jsonObject) {
        RetrofitManager.getApiService().listPersonByResource(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String jsonObject) {
                        PersonListResponse response = GsonUtils.parserJsonToObject(jsonObject, PersonListResponse.class);
                        listener.getPersonListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getPersonListListener(0, null, e);
                    }
                }));
    }


    /**
     * Posts a person-to-resource bind; the success body is parsed only as a generic ApiResponse.
     */
    void personResourceBind(JSONObject jsonObject) {
        RetrofitManager.getApiService().personResourceBind(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String jsonObject) {
                        ApiResponse response = GsonUtils.parserJsonToObject(jsonObject, ApiResponse.class);
                        listener.personResourceBindListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.personResourceBindListener(0, null, e);
                    }
                }));
    }


    /**
     * Asks whether a resource is bound; the body is parsed as BindResponse, whose bind flag the
     * listener reads.
     */
    void getResourceIsBind(JSONObject jsonObject){
        RetrofitManager.getApiService().getResourceIsBind(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String jsonObject) {
                        BindResponse response = GsonUtils.parserJsonToObject(jsonObject, BindResponse.class);
                        listener.getResourceIsBindListener(1, response, null);

                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getResourceIsBindListener(0, null, e);
                    }
                }));
    }


    /**
     * The success body is not parsed: the listener gets result 1 with a null response, so its
     * handler must not read the response.
     */
    void copyResource(JSONObject jsonObject) {
        RetrofitManager.getApiService().copyResource(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String jsonObject) {
                        listener.copyResourceListener(1, null, null);

                    }

                    @Override
                    public void error(ApiException e) {
                        listener.copyResourceListener(0, null, e);
                    }
                }));
    }


    /**
     * Result is 1 for success and 0 for failure. On success ex is null and on failure response is
     * null; copyResourceListener gets a null response in both cases.
     */
    interface OnListener {
        void getHomeDynamicListListener(int result, DynamicResponse response, ApiException ex);
        void getPersonListListener(int result, PersonListResponse response, ApiException ex);
        void personResourceBindListener(int result, ApiResponse response, ApiException ex);
        void getResourceIsBindListener(int result, BindResponse response, ApiException ex);
        void copyResourceListener(int result, ApiResponse response, ApiException ex);
    }
}
