/*
 * Holds the state behind the code-entry screen: a resend countdown published through timeLD, and
 * the requests that send a code, verify it, log in and bind. Each request sets loading to true and
 * each listener sets it back to false. On success, verify, login and bind all lead to a getUser
 * request. Its reply stores the user and marks the session as logged in. For a user not yet
 * flagged as started it first calls refreshInviteEvent, then sets intent to true whatever that
 * call returns.
 */
package com.jaltevio.lcc.activity.vcode;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;

public class VCodeVM extends BaseViewModel implements VCodeModel.OnListener {

    public VCodeVM(Application application) {
        super(application);
    }

    private VCodeModel model = new VCodeModel(this);

    private RxTimer rxTimer;
    private MutableLiveData<Integer> timeLD = new MutableLiveData<>();

    @Override
    public void onVMCreate(LifecycleOwner owner) {
        super.onVMCreate(owner);
        // The countdown starts as soon as the view model is created, without a code being sent
        // from here.
        timerStart();
    }

    // Counts down the resend delay from 59 seconds, once per second; a resend stops the earlier one
    public void timerStart() {
        if (rxTimer != null) {
            rxTimer.cancel();
        }
        rxTimer = new RxTimer();
        rxTimer.interval(0L, 1000L, number -> {
            // For number 0, num is 60 and 59 is posted; number 59 posts 0, and from number 60 on
            // num is at most 0, so nothing more is posted.
            long num = 60 - number;
            if (num > 0) {
                timeLD.setValue((int) (num - 1));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Relies on timerStart having run, which onVMCreate does; before that rxTimer is null.
        rxTimer.cancel();
    }

    public MutableLiveData<Integer> getTimeLD() {
        return timeLD;
    }

    public void getVCode(String phone, int bind) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("email", "");
        obj.put("event", "1");
        obj.put("mode", "0");
        obj.put("phone", phone);
        // Overwrites the event set above: bind 0 sends "1" and any other value sends "2". event
        // and mode are strings in this body but numbers in the other requests.
        if (bind == 0) obj.put("event", "1");
        else obj.put("event", "2");
        model.getVCode(obj);
    }

    public void verifyCode(String phone, String vcode) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("event", 1);
        obj.put("captcha", vcode);
        obj.put("mode", 0);
        obj.put("phone", phone);
        model.verifyCode(obj);
    }

    public void login(String phone, String vcode) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("captcha", vcode);
        obj.put("mode", 0);
        obj.put("phone", phone);
        model.login(obj);
    }

    public void bind(String phone, String vcode) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("event", 2);
        obj.put("captcha", vcode);
        // The bind body adds the code kept under data_wx_code in DataHolder to the phone and
        // captcha.
        obj.put("code", DataHolder.getInstance().getData("data_wx_code"));
        obj.put("mode", 2);
        obj.put("phone", phone);
        model.bind(obj);
    }

    @Override
    public void getVCodeListener(int status, ApiResponse resp, ApiException err) {
        loading.setValue(false);

        if (status == 1) {
            ToastUtil.showToastCenter("验证码发送成功");
        }
    }

    @Override
    public void verifyCodeListener(int status, ApiResponse resp, Throwable err) {
        loading.setValue(false);
        if (status == 1) {
            JSONObject obj = new JSONObject();
            model.getUser(obj);
        } else {
            // A failure without an error object gets a generic toast; failures that carry an error
            // show nothing here.
            if (err == null) {
                ToastUtil.showToastCenter("验证码错误或失效");
            }
        }
    }

    @Override
    public void loginListener(int status, ApiResponse resp, Throwable err) {
        loading.setValue(false);
        if (status == 1) {
            ToastUtil.showToastCenter("登录成功");
            JSONObject obj = new JSONObject();
            model.getUser(obj);
        } else if (resp != null) {
            ToastUtil.showToastCenter(resp.getMessage());
        }
    }

    @Override
    public void getUserListener(int status, UserResponse resp, ApiException err) {
        loading.setValue(false);
        if (status == 1) {
            SpDataManager.setUser(resp.getUser());
            SpDataManager.setIsLogin(true);
            User user = resp.getUser();
            // The first-start flag is kept per user id, so the invite refresh repeats at each
            // login until a success sets the flag. An error still lets navigation go ahead.
            if (!SpDataManager.getUserFirstStart(user.getUserId())) {
                JSONObject obj = new JSONObject();
                obj.put("userId", user.getUserId());
                RetrofitManager.getApiService().refreshInviteEvent(obj)
                        .compose(new CommonTransformer<>())
                        .subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                SpDataManager.setUserFirstStart(user.getUserId());
                                intent.setValue(true);
                            }

                            @Override
                            public void error(ApiException exception) {
                                intent.setValue(true);
                            }
                        }));
            } else {
                intent.setValue(true);
            }
        }
    }

    @Override
    public void bindListener(int status, ApiResponse resp, Throwable err) {
        loading.setValue(false);
        if (status == 1) {
            JSONObject obj = new JSONObject();
            model.getUser(obj);
        }
    }
}
