/*
 * Sends each circle-management request to the shared API service and reports the result back to
 * the one OnListener given at construction. Every request method takes a fastjson parameter
 * object, composes the call with CommonTransformer and subscribes a BaseObserver. On success the
 * callback parses the JSON string it receives with GsonUtils and passes mode 1, the parsed body
 * and a null exception. On failure it passes mode 0, a null body and the ApiException. Several
 * requests report through the same listener method, and the model keeps no state other than that
 * listener.
 */
package com.jaltevio.lcc.activity.circle_manage;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.CircleInfoResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

/**
 * Each call starts its own subscription, and nothing here orders overlapping calls; the callbacks
 * carry no request identifier, so a listener method shared by two requests cannot tell which one
 * finished.
 */
public class CircleManageModel extends BaseModel {
    /**
     * Callback contract for every method: mode 1 means data is set and e is null, and mode 0 means
     * data is null and e is set, so implementers must branch on mode before touching either
     * argument.
     */
    interface OnListener {
        void getCircleInfoListener(int mode, CircleInfoResponse data, ApiException e);

        void removeMemberListener(int mode, ApiResponse data, ApiException e);

        void modifyCircleListener(int mode, ApiResponse data, ApiException e);

        void leaveCircleListener(int mode, ApiResponse data, ApiException e);

        void modifyNickNameListener(int mode, ApiResponse data, ApiException e);

        void getCircleListListener(int mode, CircleListResponse data, ApiException e);

        void modifySupCircleListener(int mode, ApiResponse data, ApiException e);

        void modifyThresholdListener(int mode, ApiResponse data, ApiException e);

        void fetchWechatLink(int mode, H5Response data, ApiException e);
    }

    /**
     * Set once in the constructor and read by every callback below; it is the only way results
     * leave this class.
     */
    private OnListener listener;

    CircleManageModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches circle details; the raw JSON string handed to success is parsed into
     * CircleInfoResponse before the listener sees it.
     */
    void getCircleInfo(JSONObject params) {
        RetrofitManager.getApiService()
                .getCircleInfo(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        CircleInfoResponse response = GsonUtils.parserJsonToObject(data, CircleInfoResponse.class);
                        listener.getCircleInfoListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        // No parsing happens on failure; the listener gets mode 0 with a null
                        // body, so it must read the exception instead.
                        listener.getCircleInfoListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Sends the member-removal request; the body is parsed as a plain ApiResponse and passed on
     * with mode 1.
     */
    void removeMember(JSONObject params) {
        RetrofitManager.getApiService()
                .removeMember(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.removeMemberListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.removeMemberListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Sends a circle edit and reports through modifyCircleListener with the parsed ApiResponse.
     */
    void modifyCircle(JSONObject params) {
        RetrofitManager.getApiService()
                .modifyCircle(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.modifyCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.modifyCircleListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Updates the live-broadcast setting but reports through modifyCircleListener, the same
     * callback modifyCircle uses, so a listener sees both results on one method.
     */
    void modifyLiveStatus(JSONObject params) {
        RetrofitManager.getApiService()
                .modifyLiveStatus(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        // Mode 1 here is indistinguishable from a modifyCircle success at the
                        // listener.
                        listener.modifyCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.modifyCircleListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Destroys the circle and reports through leaveCircleListener, the callback that quitCircle
     * also uses.
     */
    void cancelCircle(JSONObject params) {
        RetrofitManager.getApiService()
                .cancelCircle(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        // Success of a destroy arrives exactly like a successful quit.
                        listener.leaveCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.leaveCircleListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Leaves the circle; shares leaveCircleListener with cancelCircle, so both end in the same
     * listener method.
     */
    void quitCircle(JSONObject params) {
        RetrofitManager.getApiService()
                .quitCircle(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        // The parsed ApiResponse is passed on, but the listener method is the only
                        // thing that tells it which flow ended.
                        listener.leaveCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.leaveCircleListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Changes the caller's nickname within a circle and reports through modifyNickNameListener.
     */
    void modifyNickName(JSONObject params) {
        RetrofitManager.getApiService()
                .modifyNickName(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.modifyNickNameListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.modifyNickNameListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Calls getParentCircleList on the API service; the body is parsed into CircleListResponse and
     * handed to getCircleListListener.
     */
    void getCircleList(JSONObject params) {
        RetrofitManager.getApiService()
                .getParentCircleList(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        CircleListResponse response = GsonUtils.parserJsonToObject(data, CircleListResponse.class);
                        listener.getCircleListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.getCircleListListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Changes the circle's parent circle and reports through modifySupCircleListener.
     */
    void modifySupCircle(JSONObject params) {
        RetrofitManager.getApiService()
                .modifySupCircle(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.modifySupCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.modifySupCircleListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Sends the threshold change and reports through modifyThresholdListener.
     */
    void modifyThreshold(JSONObject params) {
        RetrofitManager.getApiService()
                .modifyThreshold(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.modifyThresholdListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.modifyThresholdListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Requests an H5 page description; the result goes to fetchWechatLink as an H5Response.
     */
    void getH5Page(JSONObject params) {
        RetrofitManager.getApiService()
                .getH5Page(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        H5Response h5Response = GsonUtils.parserJsonToObject(data, H5Response.class);
                        // The parsed H5Response is forwarded unchecked, so the listener has to
                        // handle a missing card or link itself.
                        listener.fetchWechatLink(1, h5Response, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.fetchWechatLink(0, null, apiException);
                    }
                }));
    }
}
