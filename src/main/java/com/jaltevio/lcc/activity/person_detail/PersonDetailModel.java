/*
 * Sends person-detail requests through the shared Retrofit API service and reports each outcome to
 * the single OnListener given at construction. Every request method takes a ready JSONObject body,
 * applies CommonTransformer, and subscribes a BaseObserver whose success and error callbacks each
 * map to one listener method. Outcomes are signalled as flag 1 with a payload, or flag 0 with the
 * ApiException. Only the resource and subject lists are parsed into typed payloads. The methods
 * return at once, and the listener is reached later when the observable delivers.
 */
package com.jaltevio.lcc.activity.person_detail;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class PersonDetailModel extends BaseModel {

    /**
     * The only receiver of results. Every callback calls it directly without a null check, so it
     * must be non-null.
     */
    private OnListener listener;

    /**
     * Package-private, so only classes in this package can create the model and supply its
     * listener.
     */
    PersonDetailModel(OnListener listener) {
        this.listener = listener;
    }

    void getPersonResources(JSONObject object) {
        RetrofitManager.getApiService()
                .getPersonResources(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // The raw result string becomes a ResourceResponse before the listener
                        // sees it, giving flag 1 plus a typed object.
                        ResourceResponse response = GsonUtils.parserJsonToObject(result, ResourceResponse.class);
                        listener.getResourceListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getResourceListListener(0, null, e);
                    }
                }));
    }

    void delResource(JSONObject object) {
        RetrofitManager.getApiService()
                .delResource(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // Deletion carries no payload: success passes flag 1 with a null result
                        // and a null exception, and the response string is ignored.
                        listener.delResourceListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.delResourceListener(0, null, e);
                    }
                }));
    }

    /**
     * Sends the body to the service's blacklist call and reports through delFacesListener with the
     * same 1 or 0 flag pattern.
     */
    void delFaces(JSONObject object) {
        RetrofitManager.getApiService()
                .blacklist(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        listener.delFacesListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.delFacesListener(0, null, e);
                    }
                }));
    }

    void getSubjectList(JSONObject object) {
        RetrofitManager.getApiService()
                .getSubjectsWithResNum(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // Parsed into SubjectsResponse; along with the resource list, this is one
                        // of only two paths that hand the listener a typed payload.
                        SubjectsResponse response = GsonUtils.parserJsonToObject(result, SubjectsResponse.class);
                        listener.getSubjectListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getSubjectListListener(0, null, e);
                    }
                }));
    }

    /**
     * This method, modifyDynamicCircle and copyResource share the same shape and differ only in
     * the service call and the listener method reached.
     */
    void modifyResourcesSubject(JSONObject object) {
        RetrofitManager.getApiService()
                .modifyResourcesSubject(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        listener.modifyResourcesSubjectListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.modifyResourcesSubjectListener(0, null, e);
                    }
                }));
    }

    void modifyDynamicCircle(JSONObject object) {
        RetrofitManager.getApiService()
                .modifyDynamicCircle(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        listener.modifyDynamicCircleListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.modifyDynamicCircleListener(0, null, e);
                    }
                }));
    }

    void copyResource(JSONObject object) {
        RetrofitManager.getApiService()
                .copyResource(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        listener.copyResourceListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.copyResourceListener(0, null, e);
                    }
                }));
    }

    /**
     * Each method gets flag 1 on success or flag 0 on error, along with the exception BaseObserver
     * supplies. For the action callbacks typed ApiResponse, this class always passes a null
     * result.
     */
    interface OnListener {
        void getResourceListListener(int flag, ResourceResponse result, ApiException e);

        void delResourceListener(int flag, ApiResponse result, ApiException e);

        void delFacesListener(int flag, ApiResponse result, ApiException e);

        void getSubjectListListener(int flag, SubjectsResponse result, ApiException e);

        void modifyResourcesSubjectListener(int flag, ApiResponse result, ApiException e);

        void modifyDynamicCircleListener(int flag, ApiResponse result, ApiException e);

        void copyResourceListener(int flag, ApiResponse result, ApiException e);
    }
}
