/*
 * Builds the code-request body for binding a phone and shows loading while the request is in
 * flight. On success it shows a toast and raises the intent signal that TelBindActivity observes
 * in order to navigate.
 */
package com.jaltevio.lcc.activity.tel_bind;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

public class TelBindVM extends BaseViewModel implements TelBindModel.OnListener {
    private TelBindModel model;


    public TelBindVM(Application application) {
        super(application);
        model = new TelBindModel(this);
    }

    /**
     * 获取验证码
     */
    public void getVCode(String phone) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // event and mode are fixed values; only phone changes from call to call.
        jsonObject.put("event", "2");
        jsonObject.put("mode", "0");
        jsonObject.put("phone", phone);
        model.getVCode(jsonObject);
    }

    @Override
    public void getVCodeListener(int type, ApiResponse apiResponse, ApiException exception) {
        loading.setValue(false);
        // Only type 1 is handled. On type 0 the loading flag is cleared and the user stays on the
        // screen.
        switch (type) {
            case 1:
                ToastUtil.showToastCenter("验证码发送成功");
                intent.setValue(true);
                break;
        }
    }
}
