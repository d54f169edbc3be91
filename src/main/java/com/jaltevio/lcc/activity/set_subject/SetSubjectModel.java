/*
 * Sends the subject screen's network requests and turns each reply into a call on a single
 * listener. Each of the five request methods sends the given JSON body, runs the request through
 * the shared transformer and observer, and parses a successful body into a response type. It then
 * reports code 1 with that response, or code 0 with the exception. The listener has only four
 * methods, so the plain delete and the forced delete both report through deleteSubjectListListener
 * and look the same to the receiver.
 */
package com.jaltevio.lcc.activity.set_subject;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.person_detail.SubjectResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class SetSubjectModel extends BaseModel {
    /**
     * Receives every result. It is set once in the constructor, which is package-private, so only
     * code in this package creates the model.
     */
    private OnListener listener;

    SetSubjectModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a body holding circleId, and the reply is parsed as a list response.
     */
    void getSubjectList(JSONObject data) {
        RetrofitManager
                .getApiService()
                .getSubjects(data)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        SubjectsResponse response = GsonUtils.parserJsonToObject(data, SubjectsResponse.class);
                        // Code 1 always comes with a parsed response and a null exception, and
                        // code 0 with a null response and the exception; callers rely on this
                        // pairing when they read one or the other.
                        listener.getSubjectListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getSubjectListListener(0, null, exception);
                    }
                }));
    }

    /**
     * Expects a body with a nested subject object, and the reply carries the created subject so
     * the list can show it without a reload.
     */
    void creatSubject(JSONObject data) {
        RetrofitManager
                .getApiService()
                .createSubject(data)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        SubjectResponse response = GsonUtils.parserJsonToObject(data, SubjectResponse.class);
                        listener.createSubjectListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.createSubjectListListener(0, null, exception);
                    }
                }));
    }

    /**
     * Only a generic ApiResponse is parsed from the reply, so the caller keeps its own copy of the
     * edited subject to display.
     */
    void modifySubject(JSONObject data) {
        RetrofitManager
                .getApiService()
                .modifySubject(data)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.modifySubjectListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.modifySubjectListListener(0, null, exception);
                    }
                }));
    }

    /**
     * The plain delete; its error carries the exception code that the view model checks before
     * offering a forced delete.
     */
    void deleteSubject(JSONObject data) {
        RetrofitManager
                .getApiService()
                .deleteSubject(data)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.deleteSubjectListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.deleteSubjectListListener(0, null, exception);
                    }
                }));
    }

    /**
     * Takes the same body as the plain delete but calls a different endpoint, and reports to the
     * same listener method.
     */
    void deleteSubjectForce(JSONObject data) {
        RetrofitManager
                .getApiService()
                .deleteSubjectForce(data)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.deleteSubjectListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.deleteSubjectListListener(0, null, exception);
                    }
                }));
    }

    /**
     * In every method the int code is 1 for success and 0 for failure, as set by the callbacks
     * above.
     */
    interface OnListener {
        void getSubjectListListener(int code, SubjectsResponse response, ApiException exception);

        void createSubjectListListener(int code, SubjectResponse response, ApiException exception);

        void modifySubjectListListener(int code, ApiResponse response, ApiException exception);

        void deleteSubjectListListener(int code, ApiResponse response, ApiException exception);
    }
}
