/*
 * Sends detail and interaction requests to the backend and reports each outcome to one OnListener
 * as a state code plus either a parsed response or an exception. Every call posts a JSONObject
 * body and passes the string result through CommonTransformer. On success it parses the result
 * with GsonUtils into the matching response class. State 1 means success with a response and a
 * null exception; state 0 means failure with the ApiException and a null response.
 */
package com.jaltevio.lcc.activity.dynamic_info;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class DynamicInfoModel extends BaseModel {

    /**
     * Both callbacks share the same three-argument shape, so the receiver must check State before
     * reading response or ex.
     */
    interface OnListener {
        void getDynamicInfoListener(int State, DynamicInfoResponse response, ApiException ex);

        void publishInteractionListener(int State, InteractionResponse response, ApiException ex);
    }

    private OnListener listener;

    /**
     * The listener is fixed at construction and never replaced, so every request made through this
     * model reports to the same object.
     */
    DynamicInfoModel(OnListener listener) {
        this.listener = listener;
    }

    void getDynamicInfo(JSONObject object) {
        RetrofitManager.getApiService().getDynamicInfo(object)
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(result, DynamicInfoResponse.class);
                        listener.getDynamicInfoListener(1, dynamicInfoResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getDynamicInfoListener(0, null, e);
                    }
                }));
    }

    /**
     * Reports through getDynamicInfoListener, the same callback as getDynamicInfo, so the listener
     * cannot tell which of the two requests a result came from.
     */
    void getBATCHDynamicInfo(JSONObject object) {
        RetrofitManager.getApiService().getBATCHDynamicInfo(object)
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(result, DynamicInfoResponse.class);
                        listener.getDynamicInfoListener(1, dynamicInfoResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getDynamicInfoListener(0, null, e);
                    }
                }));
    }

    void publishInteraction(JSONObject object) {
        // Uses the apiService field inherited from BaseModel, while the two calls above use
        // RetrofitManager.getApiService().
        apiService.publishInteraction(object)
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        InteractionResponse interactionResponse = GsonUtils.parserJsonToObject(result, InteractionResponse.class);
                        listener.publishInteractionListener(1, interactionResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.publishInteractionListener(0, null, e);
                    }
                }));
    }
}
