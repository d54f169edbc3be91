/*
 * Issues the publish screen's network requests and reports each result to one OnListener supplied
 * at construction. Every request passes through CommonTransformer and a BaseObserver whose
 * callback receives the reply body as a JSON string, which GsonUtils parses into the target
 * response type. Each callback reports type 1 with the parsed result and a null error on success,
 * or type 0 with a null result and the ApiException on failure. getPageInfo zips two requests into
 * one combined page response before reporting.
 */
package com.jaltevio.lcc.activity.publish;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.person_detail.SubjectResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PublishModel extends BaseModel {

    /**
     * Sole receiver of every result; callbacks dereference it without a null check, so it must be
     * non-null.
     */
    private OnListener listener;

    PublishModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Contract for all callbacks: type 1 means success with a non-null error-free result, type 0
     * means failure with the result null and the error set.
     */
    interface OnListener {
        void publishDynamicListener(int type, ApiResponse response, ApiException error);

        void pageInfoListener(int type, PublishPageResponse response, ApiException error);

        void getCircleListListener(int type, CircleListResponse response, ApiException error);

        void deleteDynamicListener(int type, ApiResponse response, ApiException error);

        void createCircleListener(int type, CreateCircleResponse response, ApiException error);

        void getSubjectListListener(int type, SubjectsResponse response, ApiException error);

        void createSubjectListListener(int type, SubjectResponse response, ApiException error);

        void authUploadListener(int type, Auth auth, ApiException error);
    }

    /**
     * Sends the given body to the auth upload endpoint and reports the parsed Auth.
     */
    void authUpload(JSONObject jsonObject) {
        apiService.authUpload(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        Auth Auth = GsonUtils.parserJsonToObject(response, Auth.class);
                        listener.authUploadListener(1, Auth, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.authUploadListener(0, null, e);
                    }
                }));
    }

    /**
     * Posts a dynamic with the caller-built body; the reply is parsed only as a generic
     * ApiResponse.
     */
    void publishDynamic(JSONObject jsonObject) {
        apiService.publishDynamic(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        ApiResponse MeTagsResponse = GsonUtils.parserJsonToObject(response, ApiResponse.class);
                        listener.publishDynamicListener(1, MeTagsResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.publishDynamicListener(0, null, e);
                    }
                }));
    }

    /**
     * Requests the circle list and the promotion info at the same time and merges them. Each
     * source swaps any error for a freshly constructed empty response, so zip always emits one
     * pair and a single failed side cannot fail the whole page. The merged object then goes
     * through the same transformer and observer as the other requests, so the page callback still
     * uses the type 1 or type 0 convention.
     */
    void getPageInfo(JSONObject jsonObject,JSONObject jsonObject2) {
        //合并请求
        Observable.zip(RetrofitManager.getApiService().getCircleList(jsonObject).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CircleListResponse>>() {
            @Override
            public ObservableSource<? extends CircleListResponse> apply(Throwable throwable) throws Exception {
                // Fallback for a failed circle request; whatever an empty CircleListResponse
                // returns for its circles ends up in the page.
                return Observable.just(new CircleListResponse());
            }
        }), RetrofitManager.getApiService().getPromoteInfo(jsonObject2).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PublishPromoteResponse>>() {
            @Override
            public ObservableSource<? extends PublishPromoteResponse> apply(Throwable throwable) throws Exception {
                // Fallback for a failed promotion request; its data field is never assigned, so
                // the page gets a null PromoteInfo.
                return Observable.just(new PublishPromoteResponse());
            }
        }), new BiFunction<CircleListResponse, PublishPromoteResponse, PublishPageResponse>() {
            @Override
            public PublishPageResponse apply(CircleListResponse circleListResponse, PublishPromoteResponse promoteResponse) throws Exception {
                // Only circles and promotion data are carried over; the person and subject lists
                // of the page stay unset.
                return new PublishPageResponse(circleListResponse.getCircles(),promoteResponse.getData());
            }
        })
                .compose(new CommonTransformer())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        // The observer hands back a JSON string, so the merged object is parsed
                        // again into a PublishPageResponse here.
                        PublishPageResponse mResponse = GsonUtils.parserJsonToObject(response, PublishPageResponse.class);
                        listener.pageInfoListener(1, mResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.pageInfoListener(0, null, e);
                    }
                }));

    }

    /**
     * Fetches circles alone, without the promotion request or the page merge.
     */
    void getCircleList(JSONObject jsonObject) {
        RetrofitManager.getApiService().getCircleList(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        CircleListResponse circleListResponse = GsonUtils.parserJsonToObject(response, CircleListResponse.class);
                        listener.getCircleListListener(1, circleListResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getCircleListListener(0, null, e);
                    }
                }));
    }

    /**
     * Deletes a dynamic; the body fields, including the batch flag, are built by the caller.
     */
    void deleteDynamic(JSONObject jsonObject) {
        apiService.deleteDynamic(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        ApiResponse CircleResponse = GsonUtils.parserJsonToObject(response, ApiResponse.class);
                        listener.deleteDynamicListener(1, CircleResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.deleteDynamicListener(0, null, e);
                    }
                }));

    }

    /**
     * Creates a circle; the reply carries the new circle's id.
     */
    void createCircle(JSONObject jsonObject) {
        RetrofitManager.getApiService().createCircle(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        CreateCircleResponse circleListResponse = GsonUtils.parserJsonToObject(response, CreateCircleResponse.class);
                        listener.createCircleListener(1, circleListResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createCircleListener(0, null, e);
                    }
                }));
    }

    /**
     * Fetches the subjects of the circle named in the body.
     */
    void getSubjectList(JSONObject jsonObject) {
        RetrofitManager.getApiService().getSubjects(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        SubjectsResponse subjectListResponse = GsonUtils.parserJsonToObject(response, SubjectsResponse.class);
                        List<Subject> subjectList = subjectListResponse.getSubjects();
                        // Replaces a missing subject list with an empty one, so the listener never
                        // receives null subjects on success.
                        subjectListResponse.setSubjects(subjectList == null ? new ArrayList<Subject>() : subjectList);
                        listener.getSubjectListListener(1, subjectListResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getSubjectListListener(0, null, e);
                    }
                }));
    }

    /**
     * Creates a subject from the nested body built by the caller and reports the created entry.
     */
    void creatSubject(JSONObject jsonObject) {
        RetrofitManager.getApiService().createSubject(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        SubjectResponse subjectResponse = GsonUtils.parserJsonToObject(response, SubjectResponse.class);
                        listener.createSubjectListListener(1, subjectResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createSubjectListListener(0, null, e);
                    }
                }));
    }
}
