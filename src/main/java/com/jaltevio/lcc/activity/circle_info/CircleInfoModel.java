/*
 * Runs the network calls behind the circle detail screen and reports each result through one
 * OnListener given at construction. Every method sends its JSONObject to a RetrofitManager API
 * endpoint, composes the stream with CommonTransformer and subscribes a BaseObserver wrapping an
 * OnBaseCallback. On success, the data string is parsed with GsonUtils into the call's response
 * type and passed with flag 1. Delete, copy and open-service calls ignore the data and pass null.
 * On error, each callback gets flag 0, a null response and the ApiException.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class CircleInfoModel extends BaseModel {

    /**
     * Each method pairs with one request method below. Flag 1 always comes with a null exception,
     * and flag 0 always comes with a null response and the exception.
     */
    interface OnListener{
        void getCircleInfoListener(int flag, CircleInfoResponse response,ApiException e);

        void getResourceListListener(int flag, ResourceResponse response, ApiException e);

        void createPersonListener(int flag, PersonListResponse response,ApiException e);

        void getPersonListListener(int flag, PersonListResponse response,ApiException e);

        void getDynamicInfoListener(int flag, DynamicInfoResponse response,ApiException e);

        void openServiceListener(int flag, ApiResponse response, ApiException e);

        void delResourceListener(int flag, ApiResponse response, ApiException e);

        void copyResourceListener(int flag, ApiResponse response, ApiException e);

        void getSubjectListListener(int flag, SubjectsResponse response, ApiException e);

        void createCircleListener(int flag, CreateCircleResponse response, ApiException e);
    }

    /**
     * Shared by every request and called from each success and error handler; a null listener
     * would fail the first response.
     */
    private OnListener listener;

    /**
     * Package-private, so only classes in this package can create the model, and the listener
     * cannot be replaced afterwards.
     */
    CircleInfoModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * The response fields depend on CircleInfoResponse and on the JSON the server returns.
     */
    void getCircleInfo(JSONObject jo){
        RetrofitManager.getApiService().getCircleInfo(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                CircleInfoResponse baseResponse = GsonUtils.parserJsonToObject(data, CircleInfoResponse.class);

                listener.getCircleInfoListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.getCircleInfoListener(0, null, exception);
            }
        }));
    }

    /**
     * Returns the resource list as a ResourceResponse through getResourceListListener.
     */
    void getResourceList(JSONObject jo){
        RetrofitManager.getApiService().getResourceList(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                ResourceResponse baseResponse = GsonUtils.parserJsonToObject(data, ResourceResponse.class);

                listener.getResourceListListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.getResourceListListener(0, null, exception);
            }
        }));
    }

    /**
     * The success body is ignored, and delResourceListener receives only the flag.
     */
    void delResource(JSONObject jo){
        RetrofitManager.getApiService().delResource(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                listener.delResourceListener(1, null, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.delResourceListener(0, null, exception);
            }
        }));
    }

    /**
     * As with delete, success passes neither data nor response; callers learn only whether the
     * copy succeeded.
     */
    void copyResource(JSONObject jo){
        RetrofitManager.getApiService().copyResource(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                listener.copyResourceListener(1, null, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.copyResourceListener(0, null, exception);
            }
        }));
    }

    /**
     * Calls the createCirclePerson endpoint and parses the reply into the same PersonListResponse
     * type that getPersonList uses.
     */
    void createPerson(JSONObject jo){
        RetrofitManager.getApiService().createCirclePerson(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                PersonListResponse baseResponse = GsonUtils.parserJsonToObject(data, PersonListResponse.class);

                listener.createPersonListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.createPersonListener(0, null, exception);
            }
        }));
    }

    /**
     * Result goes to getPersonListListener, kept separate from createPersonListener so callers can
     * tell a fetch from a creation.
     */
    void getPersonList(JSONObject jo){
        RetrofitManager.getApiService().getPersonList(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                PersonListResponse baseResponse = GsonUtils.parserJsonToObject(data, PersonListResponse.class);

                listener.getPersonListListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.getPersonListListener(0, null, exception);
            }
        }));
    }

    /**
     * Uses the getBatch endpoint, with the reply parsed as DynamicInfoResponse and delivered
     * through getDynamicInfoListener.
     */
    void getDynamicInfo(JSONObject jo){
        RetrofitManager.getApiService().getBatch(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                DynamicInfoResponse baseResponse = GsonUtils.parserJsonToObject(data, DynamicInfoResponse.class);

                listener.getDynamicInfoListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.getDynamicInfoListener(0, null, exception);
            }
        }));
    }

    /**
     * Calls the getSubjects endpoint and parses the reply with the SubjectsResponse type from the
     * person_detail package.
     */
    void getSubjectList(JSONObject jo){
        RetrofitManager.getApiService().getSubjects(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                SubjectsResponse baseResponse = GsonUtils.parserJsonToObject(data, SubjectsResponse.class);

                listener.getSubjectListListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.getSubjectListListener(0, null, exception);
            }
        }));
    }

    /**
     * Only success or failure is reported; the reply body is dropped.
     */
    void openService(JSONObject jo){
        RetrofitManager.getApiService().openService(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                listener.openServiceListener(1, null, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.openServiceListener(0, null, exception);
            }
        }));
    }

    /**
     * Parses the reply into CreateCircleResponse, a type from the circle fragment package, and
     * delivers it through createCircleListener.
     */
    void createCircle(JSONObject jo){
        RetrofitManager.getApiService().createCircle(jo)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                CreateCircleResponse baseResponse = GsonUtils.parserJsonToObject(data, CreateCircleResponse.class);

                listener.createCircleListener(1, baseResponse, null);
            }

            @Override
            public void error(ApiException exception) {
                listener.createCircleListener(0, null, exception);
            }
        }));
    }
}
