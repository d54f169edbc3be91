/*
 * Sends the verification-code, login, bind and user-profile requests and reports each outcome to
 * one OnListener as a status, 1 on success and 0 on failure, plus an optional response and error.
 * Most calls go through CommonTransformer and BaseObserver, which hand the body to success as a
 * JSON string or an ApiException to error. Login works differently. It subscribes on the io
 * scheduler, observes on the Android main thread and reads the raw Retrofit Response itself, since
 * the token is taken from a header.
 */
package com.jaltevio.lcc.activity.vcode;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class VCodeModel extends BaseModel {

    /**
     * Set once by the constructor; every callback below reports to it.
     */
    private OnListener listener;

    VCodeModel(OnListener listener) {
        this.listener = listener;
    }

    void getVCode(JSONObject jsonObject) {
        apiService.getVCode(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        // The JSON string is parsed into an ApiResponse for the listener;
                        // verifyCode and bind drop the payload and report only the status.
                        ApiResponse resp = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.getVCodeListener(1, resp, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getVCodeListener(0, null, exception);
                    }
                }));
    }

    void verifyCode(JSONObject jsonObject) {
        apiService.verifyCode(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        listener.verifyCodeListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.verifyCodeListener(0, null, exception);
                    }
                }));
    }

    void login(JSONObject jsonObject) {
        apiService.userLogin(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        // The session token comes back in the response header
                        String token = response.headers().get("Authentication");
                        // A present token is saved through SpDataManager before the listener is
                        // told of success. A missing header counts as failure, and the body, cast
                        // to UserResponse, carries the server's message.
                        if (token != null) {
                            SpDataManager.setToken(token);
                            listener.loginListener(1, null, null);
                        } else {
                            UserResponse resp = (UserResponse) response.body();
                            listener.loginListener(0, resp, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or conversion errors arrive here as a raw Throwable rather
                        // than an ApiException, which loginListener accepts.
                        listener.loginListener(0, null, e);
                    }
                });
    }

    void bind(JSONObject jsonObject) {
        // Uses the shared service from RetrofitManager instead of the inherited apiService field.
        RetrofitManager.getApiService().bindUser(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        listener.bindListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.bindListener(0, null, exception);
                    }
                }));
    }

    void getUser(JSONObject jsonObject) {
        apiService.getUser(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        // On success the body is parsed into a UserResponse, which VCodeVM uses to
                        // store the user.
                        UserResponse resp = GsonUtils.parserJsonToObject(data, UserResponse.class);
                        listener.getUserListener(1, resp, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getUserListener(0, null, exception);
                    }
                }));
    }

    /**
     * Each method gets status 1 on success or 0 on failure. resp is filled only for getVCode,
     * getUser and a login reply without a token; err only on failure.
     */
    interface OnListener {

        public void getVCodeListener(int status, ApiResponse resp, ApiException err);

        public void verifyCodeListener(int status, ApiResponse resp, Throwable err);

        public void loginListener(int status, ApiResponse resp, Throwable err);

        public void getUserListener(int status, UserResponse resp, ApiException err);

        public void bindListener(int status, ApiResponse resp, Throwable err);

    }

}
