/*
 * Sends four circle requests through the shared Retrofit API service and reports each outcome to
 * the one OnListener given at construction. Each method passes the caller's JSON parameters
 * unchanged, applies CommonTransformer, and subscribes a BaseObserver whose callback parses the
 * result string with GsonUtils into the matching response type. Success is reported as code 1 with
 * the parsed response and a null exception. Failure is reported as code 0 with a null response and
 * the ApiException, so a listener must check the code before touching either argument. Nothing
 * here keeps a handle to a subscription, so a call in flight cannot be cancelled from this class.
 */
package com.jaltevio.lcc.activity.creat_circle;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class CreatCircleModel extends BaseModel {

    /**
     * Single receiver for every request's outcome, set once in the constructor and never replaced.
     */
    private OnListener listener;

    /**
     * Each callback pairs a result code (1 success, 0 error) with either a response or an
     * exception, never both.
     */
    interface OnListener {
        void getCircleListListener(int resultCode, CircleListResponse response, ApiException e);

        void createCircleListener(int resultCode, CreateCircleResponse response, ApiException e);

        void getCircleScaleListListener(int resultCode, ScaleListResponse response, ApiException e);

        void getCircleTypeListListener(int resultCode, CircleTypeResponse response, ApiException e);
    }

    /**
     * The listener is dereferenced inside every success and error callback, so passing null would
     * fail only when a response arrives.
     */
    CreatCircleModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 获取父圈子列表
     */
    void getCircleList(JSONObject bizParams) {
        RetrofitManager
                .getApiService()
                .getParentCircleList(bizParams)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // Whatever GsonUtils returns is forwarded as-is under code 1, with no
                        // check that the parsed object or its list is present.
                        CircleListResponse response = GsonUtils.parserJsonToObject(result, CircleListResponse.class);
                        listener.getCircleListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        // The error path always sends code 0 and a null response, which listeners
                        // rely on to pick their toast branch.
                        listener.getCircleListListener(0, null, e);
                    }
                }));
    }

    /**
     * 创建圈子
     */
    void createCircle(JSONObject bizParams) {
        RetrofitManager
                .getApiService()
                .createCircle(bizParams)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // Same pattern as the parent list: parse into CreateCircleResponse, then
                        // report code 1.
                        CreateCircleResponse response = GsonUtils.parserJsonToObject(result, CreateCircleResponse.class);
                        listener.createCircleListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createCircleListener(0, null, e);
                    }
                }));
    }

    /**
     * 获取圈子规模列表
     */
    void getCircleScaleList(JSONObject bizParams) {
        RetrofitManager
                .getApiService()
                .getCircleScaleList(bizParams)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // The scale list uses its own response type, whose only payload is the
                        // list of ScaleModel entries.
                        ScaleListResponse response = GsonUtils.parserJsonToObject(result, ScaleListResponse.class);
                        listener.getCircleScaleListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getCircleScaleListListener(0, null, e);
                    }
                }));
    }

    /**
     * 获取圈子类型列表
     */
    void getCircleTypeList(JSONObject bizParams) {
        RetrofitManager
                .getApiService()
                .getCircleTypeList(bizParams)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        CircleTypeResponse response = GsonUtils.parserJsonToObject(result, CircleTypeResponse.class);
                        listener.getCircleTypeListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getCircleTypeListListener(0, null, e);
                    }
                }));
    }
}
