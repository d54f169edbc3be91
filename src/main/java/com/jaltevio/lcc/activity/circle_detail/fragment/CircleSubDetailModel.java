/*
 * Wraps six network calls for circle detail tabs: resource, person and subject lists, creating a
 * person, batch dynamic info and resource deletion. Each method sends the given JSON object
 * through the API service and applies CommonTransformer. On success it parses the response string
 * with GsonUtils into that call's response type and calls the matching OnListener method with code
 * 1 and no exception. On error it calls the same method with code 0, a null response and the
 * ApiException. The listener passed to the constructor receives the results of all six calls.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class CircleSubDetailModel {

    /**
     * Called without a null check in every callback, so the constructor must be given a non-null
     * listener.
     */
    private OnListener listener;

    /**
     * Each method gets code 1 with a parsed response and a null exception, or code 0 with a null
     * response and the failure.
     */
    public interface OnListener {
        void getResourceListListener(int code, ResourceResponse response, ApiException e);

        void getPersonListListener(int code, PersonListResponse response, ApiException e);

        void getSubjectListListener(int code, SubjectsResponse response, ApiException e);

        void createPersonListener(int code, PersonListResponse response, ApiException e);

        void getDynamicInfoListener(int code, DynamicInfoResponse response, ApiException e);

        void delResourceListener(int code, ApiResponse response, ApiException e);
    }

    public CircleSubDetailModel(OnListener listener) {
        this.listener = listener;
    }

    void getResourceList(JSONObject obj) {
        RetrofitManager.getApiService()
                .getResourceList(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        ResourceResponse resourceResponse = GsonUtils.parserJsonToObject(response, ResourceResponse.class);
                        // The parsed object is passed on without any check, so listeners must
                        // handle whatever GsonUtils returns for this body.
                        listener.getResourceListListener(1, resourceResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        // The response is null on failure, so listeners must test the code before
                        // reading it.
                        listener.getResourceListListener(0, null, e);
                    }
                }));
    }

    void getPersonList(JSONObject obj) {
        RetrofitManager.getApiService()
                .getPersonList(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        PersonListResponse personListResponse = GsonUtils.parserJsonToObject(response, PersonListResponse.class);
                        listener.getPersonListListener(1, personListResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getPersonListListener(0, null, e);
                    }
                }));
    }

    void getSubjectList(JSONObject obj) {
        RetrofitManager.getApiService()
                .getSubjects(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        SubjectsResponse subjectsResponse = GsonUtils.parserJsonToObject(response, SubjectsResponse.class);
                        listener.getSubjectListListener(1, subjectsResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getSubjectListListener(0, null, e);
                    }
                }));
    }

    /**
     * The reply to creating a person is parsed as a PersonListResponse, the same type as the
     * person list.
     */
    void createPerson(JSONObject json) {
        RetrofitManager.getApiService()
                .createCirclePerson(json)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        PersonListResponse personListResponse = GsonUtils.parserJsonToObject(response, PersonListResponse.class);
                        listener.createPersonListener(1, personListResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createPersonListener(0, null, e);
                    }
                }));
    }

    /**
     * Dynamic info is fetched from the getBatch endpoint and parsed as DynamicInfoResponse.
     */
    void getDynamicInfo(JSONObject obj) {
        RetrofitManager.getApiService()
                .getBatch(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(response, DynamicInfoResponse.class);
                        listener.getDynamicInfoListener(1, dynamicInfoResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getDynamicInfoListener(0, null, e);
                    }
                }));
    }

    void delResource(JSONObject obj) {
        RetrofitManager.getApiService()
                .delResource(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        // Deletion passes no body even on success, so listeners can rely only on
                        // the code.
                        listener.delResourceListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.delResourceListener(0, null, e);
                    }
                }));
    }
}
