/*
 * Issues the child-list, create-circle and join-circle requests and reports each result to one
 * OnListener. Each call sends its JSON body through RetrofitManager's service and
 * CommonTransformer to a BaseObserver. On success the response string is parsed with GsonUtils
 * into the matching response type and passed with flag 1. On failure null and the ApiException are
 * passed with flag 0.
 */
package com.jaltevio.lcc.activity.child_circles;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ChildCirclesModel extends BaseModel {
    /**
     * Fixed at construction and called from every success and error callback, so it must not be
     * null.
     */
    private OnListener listener;

    ChildCirclesModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * The request body is built by the caller; this method only sends it and parses a
     * CircleListResponse.
     */
    void getChildCircleList(JSONObject json) {
        RetrofitManager.getApiService().getChildCircleList(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String o) {
                CircleListResponse response = GsonUtils.parserJsonToObject(o, CircleListResponse.class);
                listener.getChildCircleListListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getChildCircleListListener(0, null, e);
            }
        }));
    }

    /**
     * Parses a CreateCircleResponse and reports it through createCircleListener.
     */
    void createCircle(JSONObject json) {
        RetrofitManager.getApiService().createCircle(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String o) {
                CreateCircleResponse response = GsonUtils.parserJsonToObject(o, CreateCircleResponse.class);
                listener.createCircleListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.createCircleListener(0, null, e);
            }
        }));
    }

    /**
     * Parses the generic ApiResponse, since a join returns no circle data.
     */
    void joinCircle(JSONObject json) {
        RetrofitManager.getApiService().joinCircle(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String o) {
                ApiResponse response = GsonUtils.parserJsonToObject(o, ApiResponse.class);
                listener.joinCircleListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.joinCircleListener(0, null, e);
            }
        }));
    }


    /**
     * Each callback receives flag 1 with a response and null exception, or flag 0 with a null
     * response and the exception.
     */
    interface OnListener {
        void getChildCircleListListener(int flag, CircleListResponse response, ApiException e);

        void createCircleListener(int flag, CreateCircleResponse response, ApiException e);

        void joinCircleListener(int flag, ApiResponse response, ApiException e);
    }

}
