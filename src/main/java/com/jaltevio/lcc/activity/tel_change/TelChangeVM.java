/*
 * Drives the phone-change screen: it builds request bodies for sending and checking a code, hands
 * them to TelChangeModel, and turns the model's callbacks into LiveData that the view observes. A
 * successful code check starts a user fetch. Only when that fetch succeeds is the user stored,
 * login marked, and verifyCodeLD set to true. The loading flag is raised before each request and
 * cleared in each of the three callbacks.
 */
package com.jaltevio.lcc.activity.tel_change;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;

public class TelChangeVM extends BaseViewModel implements TelChangeModel.OnListener {
    private TelChangeModel model;
    private RxTimer rxTimer;

    public MutableLiveData<Integer> timeLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> getCodeLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> verifyCodeLD = new MutableLiveData<>();


    public TelChangeVM(Application application) {
        super(application);
        model = new TelChangeModel(this);
    }


    public void timerStart() {
        if (rxTimer == null) {
            rxTimer = new RxTimer();
        }
        // Cancelling first makes a repeated start restart the countdown instead of leaving a
        // second timer that also posts to timeLD.
        rxTimer.cancel();
        rxTimer.interval(0, 1000, aLong -> {
            // Counts down from 59 to 0: tick 0 posts 59 and tick 59 posts 0. From tick 60 on, num
            // is no longer positive, so nothing more is posted.
            long num = 60 - aLong;
            if (num > 0) {
                timeLD.setValue((int) (num - 1));
            }

        });
    }

    public void getVCode(String phoneNum, int event) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        jsonObject.put("mode", "0");
        jsonObject.put("phone", phoneNum);
        model.getVCode(jsonObject);
    }

    public void verifyCode(String phoneNum, String vcode, int event) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        jsonObject.put("captcha", vcode);
        jsonObject.put("mode", 0);
        jsonObject.put("phone", phoneNum);
        model.verifyCode(jsonObject);
    }


    /**
     * On failure no toast is shown, and getCodeLD gets false.
     */
    @Override
    public void getVCodeListener(int result, ApiResponse apiResponse, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            ToastUtil.showToastCenter("验证码发送成功");
            getCodeLD.setValue(true);
        } else {
            getCodeLD.setValue(false);
        }
    }

    @Override
    public void verifyCodeListener(int result, ApiResponse apiResponse, Throwable e) {
        loading.setValue(false);
        if (result == 1) {
            // The user fetch is sent with an empty body.
            JSONObject jsonObject = new JSONObject();
            model.getUser(jsonObject);
        }
    }

    @Override
    public void getUserListener(int result, UserResponse userResponse, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            // The user is saved before verifyCodeLD reports success. A failed fetch leaves both
            // the storage and verifyCodeLD unchanged.
            SpDataManager.setUser(userResponse.getUser());
            SpDataManager.setIsLogin(true);
            verifyCodeLD.setValue(true);
        }
    }

}
