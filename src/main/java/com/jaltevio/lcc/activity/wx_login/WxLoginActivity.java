/*
 * Runs WeChat sign-in for the app: a protocol checkbox gates the login button, and a tap registers
 * an auth callback with WxSdkUtil and sends a SendAuth request to WeChat. When WeChat returns an
 * auth code, login posts it, takes the session token from the response's Authentication header and
 * saves it, and only then calls getUser_2 to load the account. An account with no phone goes to
 * TelBindActivity. Any other account is saved as logged in, triggers the invite call on that
 * user's first start, and then moves to HomeActivity and closes this screen. Each failure is
 * written to LogWriter and the log is uploaded.
 */
package com.jaltevio.lcc.activity.wx_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.tel_bind.TelBindActivity;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxSdkUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.czm.library.LogUtil;
import com.czm.library.save.imp.LogWriter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class WxLoginActivity extends AgentVMActivity<WxLoginVM> {

    private String code = "";
    /** WxSdkUtil holds the auth callback weakly: kept here while WeChat is in front. */
    private WxSdkUtil.WxAuthCallback wxAuthCallback;

    @BindView(R.id.btnLogin)
    FrameLayout btnLogin;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.cbProtocol)
    CheckBox cbProtocol;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Keeps the button background and icon in step with the checkbox on every user toggle.
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            changeUI(isChecked);
        });
        // The change listener only fires when the state actually changes, so an already unchecked
        // box would not repaint; changeUI is therefore called directly to draw the disabled look.
        cbProtocol.setChecked(false);
        changeUI(cbProtocol.isChecked());
    }

    @Override
    protected void subscribe() {
        super.subscribe();

        ((WxLoginVM) vm).getIntent().observe(this, bool -> {
        });
    }

    @OnClick({R.id.btnLogin, R.id.tvPriPro, R.id.tvUserPro})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Without consent no WeChat request is made; the user only gets a centred toast.
                if (cbProtocol.isChecked()) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // The callback is registered before sendReq, so it is in place when WeChat
                    // hands back the code.
                    WxSdkUtil.getInstance().registerWxAuth(wxAuthCallback = new WxSdkUtil.WxAuthCallback() {
                        @Override
                        public void onAuth(String code) {
                            // The code is stored under data_wx_code before the login request
                            // starts, so it is already held when a phone-less account is sent on
                            // to TelBindActivity.
                            DataHolder.getInstance().setData("data_wx_code", code);
                            login(code);
                        }
                    });
                    WxSdkUtil.getInstance().getApi().sendReq(req);
                } else {
                    ToastUtil.showToastCenter("请阅读并勾选同意用户协议和隐私政策");
                }
                break;
            // Both agreement links open NewWebViewActivity and pass the page address in the
            // intent_WEB_URL extra.
            case R.id.tvUserPro:
                Intent intent = new Intent(this, NewWebViewActivity.class);
                intent.putExtra("intent_WEB_URL", "https://h5.app.example/h5/hybrid/html/app/common/service-agreement.html");
                APPUtil.startAcivity(intent);
                break;
            case R.id.tvPriPro:
                intent = new Intent(this, NewWebViewActivity.class);
                intent.putExtra("intent_WEB_URL", "https://h5.app.example/h5/hybrid/html/app/common/privacy-policy.html");
                APPUtil.startAcivity(intent);
                break;
        }
    }

    /**
     * The checked state picks the active background and icon; the unchecked state picks the
     * greyed-out pair.
     */
    private void changeUI(boolean isChecked) {
        if (isChecked) {
            btnLogin.setBackgroundResource(R.drawable.bg_63ce73_r50);
            img.setImageResource(R.drawable.icon5rt);
        } else {
            btnLogin.setBackgroundResource(R.drawable.login_main_tel_unbutton);
            img.setImageResource(R.drawable.icon5rtb);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_login;
    }


    /**
     * Sends the WeChat code with mode 2. It subscribes to the raw Retrofit Response so the headers
     * can be read, runs the request on the io scheduler and delivers the result on the main
     * thread.
     */
    public void login(String code) {

        JSONObject params = new JSONObject();
        params.put("code", code);
        params.put("mode", 2);
        RetrofitManager
                .getApiService()
                .userLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        // A missing Authentication header counts as a failed login even when the
                        // response arrived, so no token is saved and the user stays on this
                        // screen.
                        String token = response.headers().get("Authentication");
                        if (token != null) {
                            LogWriter.writeLog("微信登录", "登录成功");
                            //设置token
                            SpDataManager.setToken(token);
                            //获取用户信息
                            getUser_2();
                        } else {
                            ToastUtil.showToastCenter("登录失败");
                            // The response body and all headers go into the log before upload, so
                            // the failed reply can be inspected later.
                            LogWriter.writeLog("微信登录", "获取用户信息失败1:" + String.valueOf(response.body()) + response.headers().toString());
                            LogUtil.getInstance().upload(WxLoginActivity.this.getApplicationContext());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastCenter("登录失败");
                        LogWriter.writeLog("微信登录", "获取用户信息失败2:" + e.getMessage());
                        LogUtil.getInstance().upload(WxLoginActivity.this.getApplicationContext());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs only after the token is saved. The result string is parsed with Gson into UserResponse,
     * and its User decides the next screen.
     */
    public void getUser_2() {
        LogWriter.writeLog("微信登录", "获取用户信息");

        RetrofitManager
                .getApiService()
                .getUser(new JSONObject())
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        LogWriter.writeLog("微信登录", "获取用户信息成功：" + result);
                        UserResponse userResponse = GsonUtils.fromJson(result, UserResponse.class);
                        User userLoginInfo = userResponse.getUser();

                        //判断手机号是否存在
                        if (ObjectUtils.isEmpty(userLoginInfo.getPhone())) {
                            Intent intent = new Intent(WxLoginActivity.this, TelBindActivity.class);
                            intent.putExtra("intent_wx_code", 1);
                            startActivity(intent);
                        } else {
                            //保存用户信息
                            SpDataManager.setUser(userLoginInfo);
                            SpDataManager.setIsLogin(true);

                            //用户的首次开启
                            if (!SpDataManager.getUserFirstStart(userLoginInfo.getUserId())) {

                                //激活邀请
                                JSONObject params = new JSONObject();
                                params.put("userId", userLoginInfo.getUserId());
                                RetrofitManager.getApiService().refreshInviteEvent(params)
                                        .compose(new CommonTransformer<>())
                                        .subscribe(new BaseObserver(new OnBaseCallback() {
                                            @Override
                                            public void success(String result) {
                                                SpDataManager.setUserFirstStart(userLoginInfo.getUserId());
                                                //跳homeActivity
                                                APPUtil.startAcivity(new Intent(WxLoginActivity.this, HomeActivity.class));
                                                finish();
                                            }

                                            // Navigation does not wait on the invite result: an
                                            // error still opens HomeActivity, but it leaves the
                                            // first-start flag unset.
                                            @Override
                                            public void error(ApiException e) {
                                                //跳homeActivity
                                                APPUtil.startAcivity(new Intent(WxLoginActivity.this, HomeActivity.class));
                                                finish();
                                            }
                                        }));
                            } else {
                                //跳homeActivity
                                APPUtil.startAcivity(new Intent(WxLoginActivity.this, HomeActivity.class));
                                finish();
                            }
                        }

                    }

                    @Override
                    public void error(ApiException e) {
                        LogWriter.writeLog("微信登录", "获取用户信息失败3:" + e.getMessage());
                        LogUtil.getInstance().upload(WxLoginActivity.this.getApplicationContext());
                        e.printStackTrace();
                    }
                }));
    }
}
