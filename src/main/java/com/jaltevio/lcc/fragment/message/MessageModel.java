/*
 * Fetches the message groups over the API and reports to one listener, which MessageVM supplies.
 * The request passes through CommonTransformer into a BaseObserver, and its success callback hands
 * over the raw JSON string, which GsonUtils parses here. The listener then gets tag 1 with the
 * response, or tag 0 with the exception on error.
 */
package com.jaltevio.lcc.fragment.message;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

/**
 * 获取消息分组
 */
public class MessageModel extends BaseModel {

    interface OnListener {
        void getMessageGroupsListener(int tag, MessageResponse response, ApiException e);
    }

    private OnListener listener;

    MessageModel(OnListener listener) {
        this.listener = listener;
    }

    void getMessageGroups(JSONObject params) {
        apiService.getMessageContentNew(params).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                MessageResponse response = GsonUtils.parserJsonToObject(result, MessageResponse.class);
                listener.getMessageGroupsListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getMessageGroupsListener(0, null, e);
            }
        }));
    }
}
