/*
 * Sends the message-list request through the shared API service and hands the result to the
 * listener given at construction, which is CircleMessageVM. On success the response string is
 * parsed into CircleMessageResponse and reported with type 1. On failure the ApiException is
 * reported with type 0 and a null response.
 */
package com.jaltevio.lcc.activity.circle_message;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class CircleMessageModel extends BaseModel {
    private OnListener listener;

    CircleMessageModel(OnListener listener) {
        this.listener = listener;
    }

    void getMessageList(JSONObject obj) {
        apiService.getMessageList(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String object) {
                        CircleMessageResponse response = GsonUtils.parserJsonToObject(object, CircleMessageResponse.class);
                        listener.getMessageListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getMessageListListener(0, null, e);
                    }
                }));
    }

    interface OnListener {
        /**
         * type is 1 with a response and a null exception, or 0 with a null response and the
         * exception.
         */
        void getMessageListListener(int type, CircleMessageResponse response, ApiException e);
    }
}
