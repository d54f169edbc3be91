/*
 * Sends the resource screen's network requests and reports each outcome to one OnListener,
 * supplied at construction. Every method posts its JSON params to an API endpoint, applies
 * CommonTransformer, and subscribes a BaseObserver wrapping an OnBaseCallback. On success the
 * response string is parsed with GsonUtils when a payload is needed, and the matching listener
 * method gets status 1. On error it gets status 0 with null data and the ApiException. Requests
 * are independent, and no state is kept between them.
 */
package com.jaltevio.lcc.activity.resource_info;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.dynamic_info.InteractionResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ResourceInfoModel extends BaseModel {

    /**
     * Receives every result. Its methods are called from the observer callbacks, so it must be
     * able to handle results arriving in any order.
     */
    private OnListener listener;

    ResourceInfoModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * getResourceList and getPersonResources hit different endpoints but parse the same
     * ResourceResponse and report through the same getResourceListListener. The caller cannot tell
     * from the callback which query produced the data.
     */
    void getResourceList(JSONObject params) {
        RetrofitManager.getApiService().getResourceList(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        // The raw success string is parsed into the response class here. The
                        // listener receives whatever GsonUtils returns for it.
                        ResourceResponse response = GsonUtils.parserJsonToObject(string, ResourceResponse.class);
                        listener.getResourceListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        // Failures pass no data, so a status-0 handler must not read the data
                        // argument.
                        listener.getResourceListListener(0, null, exception);
                    }
                }));
    }

    void getPersonResources(JSONObject params) {
        RetrofitManager.getApiService().getPersonResources(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        ResourceResponse response = GsonUtils.parserJsonToObject(string, ResourceResponse.class);
                        listener.getResourceListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getResourceListListener(0, null, exception);
                    }
                }));
    }

    void deleteResource(JSONObject params) {
        // Uses the apiService inherited from BaseModel, whereas most other methods fetch the
        // service from RetrofitManager each time.
        apiService.deleteResource(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        // Success carries no payload; only the status tells the caller the delete
                        // went through.
                        listener.deleteResourceListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.deleteResourceListener(0, null, exception);
                    }
                }));
    }

    void delFaces(JSONObject params) {
        // Removing faces is sent to the blacklist endpoint, and its result is reported as a
        // delFaces outcome.
        RetrofitManager.getApiService().blacklist(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        listener.delFacesListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.delFacesListener(0, null, exception);
                    }
                }));
    }

    void publishInteraction(JSONObject params) {
        apiService.publishInteraction(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        InteractionResponse bean = GsonUtils.parserJsonToObject(string, InteractionResponse.class);
                        listener.publishInteractionListener(1, bean, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.publishInteractionListener(0, null, exception);
                    }
                }));
    }

    void getPersonList(JSONObject params) {
        RetrofitManager.getApiService().listPersonByResource(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        PersonListResponse response = GsonUtils.parserJsonToObject(string, PersonListResponse.class);
                        listener.getPersonListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getPersonListListener(0, null, exception);
                    }
                }));
    }

    void personResourceBind(JSONObject params) {
        RetrofitManager.getApiService().personResourceBind(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        // The bind result is parsed into a generic ApiResponse before being passed
                        // on.
                        ApiResponse bean = GsonUtils.parserJsonToObject(string, ApiResponse.class);
                        listener.personResourceBindListener(1, bean, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.personResourceBindListener(0, null, exception);
                    }
                }));
    }

    void copyResource(JSONObject params) {
        RetrofitManager.getApiService().copyResource(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        // Like delete and delFaces, a copy reports success with null data.
                        listener.copyResourceListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.copyResourceListener(0, null, exception);
                    }
                }));
    }

    /**
     * Each method receives status 1 with parsed data (null where no payload is parsed), or status
     * 0 with null data and the exception.
     */
    interface OnListener {
        void getResourceListListener(int status, ResourceResponse data, ApiException exception);

        void deleteResourceListener(int status, ApiResponse data, ApiException exception);

        void delFacesListener(int status, ApiResponse data, ApiException exception);

        void publishInteractionListener(int status, InteractionResponse data, ApiException exception);

        void getPersonListListener(int status, PersonListResponse data, ApiException exception);

        void personResourceBindListener(int status, ApiResponse data, ApiException exception);

        void copyResourceListener(int status, ApiResponse data, ApiException exception);
    }
}
