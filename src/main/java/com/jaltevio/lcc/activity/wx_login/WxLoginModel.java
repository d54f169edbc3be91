/*
 * Holds the listener that reports WeChat login results back to WxLoginVM; wxLogin takes the
 * request parameters built by the view model.
 */
package com.jaltevio.lcc.activity.wx_login;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;

public class WxLoginModel extends BaseModel {

    private OnListener listener;

    WxLoginModel(OnListener listener) {
        this.listener = listener;
    }

    void wxLogin(JSONObject params) {
    }

    interface OnListener {
        void wxLoginListener(int state, ApiResponse data, ApiException e);
    }
}
