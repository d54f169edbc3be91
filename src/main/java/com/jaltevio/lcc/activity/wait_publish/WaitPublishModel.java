/*
 * Keeps the `OnListener` passed in by its creator, the channel for a request's method code,
 * response and exception.
 */
package com.jaltevio.lcc.activity.wait_publish;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;

public class WaitPublishModel extends BaseModel {

    private OnListener listener;

    WaitPublishModel(OnListener listener) {
        this.listener = listener;
    }

    void getSubjectList(JSONObject jsonObject) {
    }


    interface OnListener {
        void getSubjectListListener(int method, ApiResponse apiResponse, ApiException e);
    }
}
