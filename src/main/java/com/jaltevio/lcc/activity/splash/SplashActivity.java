/*
 * Gates app startup on privacy consent, then routes the user to the right first screen. initViews
 * calls checkPrivacy, which either finds stored consent or shows PrivacyPopup; cancelling the
 * popup closes the activity. Once consent exists, onPrivacyAgreed starts crash reporting, push and
 * analytics, and checkPermission waits one second before calling jump. jump sends logged-in users
 * to SplashFragment when a cached splash qualifies, and otherwise to HomeActivity. Logged-out
 * users go to one of two login screens.
 */
package com.jaltevio.lcc.activity.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.wx_login.WxLoginActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.push.MHPushService;
import com.jaltevio.lcc.util.LogUtil;
import com.jaltevio.lcc.util.SPUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.ut.mini.core.appstatus.UTMCAppStatusMonitor;

import java.io.File;

public class SplashActivity extends AgentVMActivity<SplashVM> {

    private PrivacyPopup privacyPopup;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The consent check runs from initViews, so none of the startup chain begins until consent
        // is found or given.
        checkPrivacy();
    }

    /**
     * 同意隐私政策之后的处理
     */
    private void onPrivacyAgreed() {
        // SDK setup runs only on this path, after consent. checkPermission comes last, so routing
        // starts after the setup calls return.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        MHPushService.init(this);
        //阿里云埋点
        initMANService();
        checkPermission();
    }

    private void checkPermission() {
        // The decision waits 1000 ms on the UI thread before anything is requested or opened.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (SpDataManager.getIsLogin()) {
                    // Storage permission is requested only when the user is logged in and the
                    // activity is at least RESUMED when the delay ends; otherwise the flow jumps
                    // without asking.
                    final boolean isStored = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                    if (isStored) {
                        RxPermissions rxPermissions = new RxPermissions(SplashActivity.this);
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        //有相册权限
                                        jump();
                                    } else {
                                        // On denial the activity closes with a toast and no screen
                                        // is opened.
                                        ToastUtil.showToastCenter("请开启相册权限");
                                        finish();
                                    }
                                });
                    } else {
                        jump();
                    }

                } else {
                    jump();
                }
            }
        }, 1000);
    }

    private void checkPrivacy() {
        // Consent is read from the default SPUtils store under privacy_agree. The FIRST_START flag
        // written in both branches goes to a separate preferences file and is not read in this
        // class.
        boolean notFirst = com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("privacy_agree", false);
        if (notFirst) {
            getSharedPreferences("privacy_agree", MODE_PRIVATE).edit().putBoolean("FIRST_START", false).commit();
            onPrivacyAgreed();
        } else {
            getSharedPreferences("privacy_agree", MODE_PRIVATE).edit().putBoolean("FIRST_START", false).commit();
            // The popup is created once and reused; its listeners are reassigned before each show.
            if (privacyPopup == null) {
                privacyPopup = new PrivacyPopup(this);
            }
            privacyPopup
                    .onCancelClick(view -> {
                        privacyPopup.dismiss();
                        finish();
                    })
                    .onConfirmClick(view -> {
                        privacyPopup.dismiss();
                        // Consent is persisted before the SDKs start, so later launches take the
                        // first branch and skip the dialog.
                        com.blankj.utilcode.util.SPUtils.getInstance().put("privacy_agree", true);
                        onPrivacyAgreed();
                    })
                    .showPrivacy();
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();

    }

    private void jump() {
        if (SpDataManager.getIsLogin()) {
            // If a cached splash qualifies, SplashFragment shows it and itself opens HomeActivity
            // and finishes the activity, which is why there is no finish here.
            SplashResponse.SplashImage splashImage = SplashImageHelper.getInstance().getWillShowSplash();
            if (splashImage != null) {
                showSplash();
            } else {
                ActivityUtils.startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        } else {
            //判斷是否安裝了微信
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                // WxLoginActivity is chosen when the package checked above is installed, otherwise
                // TelLoginActivity; both branches then finish the splash.
                ActivityUtils.startActivity(new Intent(this, WxLoginActivity.class));
            } else {
                ActivityUtils.startActivity(new Intent(this, TelLoginActivity.class));
            }
            finish();
        }
    }

    /**
     * Deletes the file only when the path stored under download.path points to an existing regular
     * file; directories and missing files are left alone.
     */
    private void removeOldApk() {
        String path = SPUtil.getString("download.path", "");
        File apkFile = new File(path);
        LogUtil.i(TAG, "老APK的存储路径 =" + SPUtil.getString("download.path", ""));
        if (apkFile.exists() && apkFile.isFile()) {
            apkFile.delete();
            LogUtil.i(TAG, "存储器内存在老APK，进行删除操作");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    public void showSplash() {
        FragmentManager fm = getSupportFragmentManager();
        // Stops here if the fragment manager is already destroyed, for example when the delayed
        // routing fires after the activity has gone.
        if (fm.isDestroyed()) {
            return;
        }
        // Reuses a fragment already in the container so that a second call does not add a
        // duplicate.
        SplashFragment splashFragment = (SplashFragment) fm.findFragmentById(R.id.splash_container);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (splashFragment == null) {
            splashFragment = new SplashFragment();
            fragmentTransaction.add(R.id.splash_container, splashFragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, where a plain commit would throw.
        fragmentTransaction.show(splashFragment).commitAllowingStateLoss();
    }

    /**
     * 初始化阿里云埋点
     */
    private void initMANService() {
        MANService manService = MANServiceProvider.getService();
        // 关闭崩溃捕获功能
        manService.getMANAnalytics().turnOffCrashReporter();
        manService.getMANAnalytics().init(Utils.getApp(), getApplicationContext());
        UTMCAppStatusMonitor.getInstance().onActivityStarted(this);
    }
}
