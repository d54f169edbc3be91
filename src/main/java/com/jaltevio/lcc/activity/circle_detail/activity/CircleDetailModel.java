/*
 * Sends four circle requests to the API service and reports each outcome to one OnListener,
 * passing a state code of 1 on success and 0 on failure. For the detail request, two calls are
 * combined into one response. Successful replies come back as a string and are parsed into the
 * typed response before the listener is called. On failure, the callbacks receive a null response
 * and the ApiException.
 */
package com.jaltevio.lcc.activity.circle_detail.activity;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import io.reactivex.Observable;

public class CircleDetailModel extends BaseModel {

    /**
     * Set once in the constructor. Every callback calls it without a null check, so it must not be
     * null.
     */
    private OnListener listener;

    public CircleDetailModel(OnListener l) {
        this.listener = l;
    }

    /**
     * 获取圈子详情
     * @param params JSONObject
     */
    void getCircleDetail(JSONObject params) {
        // zip pairs the first detail reply with the first state reply and emits only when both
        // have arrived. If either request fails, the combined stream fails and error is called.
        Observable
                .zip(apiService.getCircleDetail(params), apiService.getCircleState(params), (response, stateResponse) -> {
                    // The manager flag is copied only when both replies contain a circle.
                    // Otherwise the detail response passes through without it.
                    if (response.getCircle() != null && stateResponse.getCircle() != null) {
                        response.getCircle().setManager(stateResponse.getCircle().isManager());
                    }

                    // The merged detail response, not the state reply, is what reaches success as
                    // data.
                    return response;
                })
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        CircleDetailResponse response = GsonUtils.parserJsonToObject(data, CircleDetailResponse.class);
                        // Code 1 means success. The parsed CircleDetailResponse now carries the
                        // manager flag taken from the state request.
                        listener.getCircleInfoListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apie) {
                        // Code 0 means failure, and the response is always null in this case.
                        listener.getCircleInfoListener(0, null, apie);
                    }
                }));
    }

    /**
     * 申请加入圈子
     * @param params JSONObject
     */
    void joinCircle(JSONObject params) {
        // Unlike getCircleDetail, which uses the inherited apiService, this request and the two
        // after it get the service from RetrofitManager.
        RetrofitManager
                .getApiService()
                .joinCircle(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                        listener.joinCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException apie) {
                        listener.joinCircleListener(0, null, apie);
                    }
                }));
    }

    /**
     * 获取公众号链接
     * @param params JSONObject
     */
    void getH5Page(JSONObject params) {
        RetrofitManager
                .getApiService()
                .getH5Page(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        H5Response response = GsonUtils.parserJsonToObject(data, H5Response.class);
                        listener.fetchWechatLink(1, response, null);
                    }

                    @Override
                    public void error(ApiException apie) {
                        listener.fetchWechatLink(0, null, apie);
                    }
                }));
    }

    /**
     * 复制到圈子
     * @param params JSONObject
     */
    void copyResource(JSONObject params) {
        RetrofitManager
                .getApiService()
                .copyResource(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        // The reply body is not parsed, so the response is null even on success.
                        // The caller can rely only on the state code.
                        listener.copyResourceListener(1, null, null);
                    }

                    @Override
                    public void error(ApiException apie) {
                        listener.copyResourceListener(0, null, apie);
                    }
                }));
    }

    /**
     * Each method receives requestState 1 or 0. The response is non-null only when the state is 1,
     * except for copyResourceListener, where it is always null.
     */
    public interface OnListener {
        void getCircleInfoListener(int requestState, CircleDetailResponse response, ApiException apie);
        void joinCircleListener(int requestState, ApiResponse response, ApiException apie);
        void fetchWechatLink(int requestState, H5Response response, ApiException apie);
        void copyResourceListener(int requestState, ApiResponse response, ApiException apie);
    }
}
