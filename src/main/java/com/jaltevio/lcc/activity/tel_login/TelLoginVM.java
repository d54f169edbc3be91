/*
 * Holds the login screen's button state and sends the code request. canClick publishes whether
 * both the phone check and the agreement are satisfied. A successful send sets the inherited
 * intent LiveData to true, which TelLoginActivity treats as the signal to open the code screen.
 */
package com.jaltevio.lcc.activity.tel_login;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

public class TelLoginVM extends BaseViewModel implements TelLoginModel.OnListener {
    private MutableLiveData<Boolean> canClickLD;
    private TelLoginModel model;

    public TelLoginVM(Application application) {
        super(application);
        canClickLD = new MutableLiveData<>();
        model = new TelLoginModel(this);
    }

    public MutableLiveData<Boolean> getCanClickLD() {
        return canClickLD;
    }

    public void canClick(boolean b1, boolean b2) {
        canClickLD.setValue(b1 && b2);
    }

    public void getVCode(String phoneNum) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // All fields are sent as strings, with email left empty and event fixed at "1" for this
        // screen.
        jsonObject.put("email", "");
        jsonObject.put("event", "1");
        jsonObject.put("mode", "0");
        jsonObject.put("phone", phoneNum);
        model.getVCode(jsonObject);
    }

    @Override
    public void getVCodeListener(int result, ApiResponse apiResponse, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            ToastUtil.showToastCenter("验证码发送成功");
            intent.setValue(true);
        } else {
            // On failure, e comes from the model's error callback, so its message is appended to
            // the failure toast.
            ToastUtil.showToastCenter("验证码发送失败：" + e.getMessage());
        }
    }
}
