/*
 * Lazily creates one process-wide IWXAPI registered with the app id and registers it again
 * whenever a broadcast whose action equals that id arrives. It also holds an authorization
 * callback through a weak reference. Callers store the callback with registerWxAuth and read it
 * back with getWxAuthCallback.
 */
package com.jaltevio.lcc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltevio.lcc.AppApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 监听微信授权结果的工具类
 */
public class WxSdkUtil {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile WxSdkUtil instance = null;
    private final IWXAPI api;
    private WeakReference<WxAuthCallback> wxAuthCallbackWeakReference;

    private WxSdkUtil() {
        api = WXAPIFactory.createWXAPI(AppApplication.getmContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        // The receiver is registered once, in the constructor, with the app id string as its
        // IntentFilter action.
        AppApplication.getmContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(WX_APP_ID);
            }
        }, new IntentFilter(WX_APP_ID));
    }

    public static WxSdkUtil getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (WxSdkUtil.class) {
                if (instance == null) {
                    instance = new WxSdkUtil();
                }
            }
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void registerWxAuth(WxAuthCallback wxAuthCallback) {
        // This replaces any earlier callback; the caller must keep a strong reference, or the
        // callback may be cleared before it is fetched.
        this.wxAuthCallbackWeakReference = new WeakReference<>(wxAuthCallback);
    }

    public WxAuthCallback getWxAuthCallback() {
        // The method returns null when nothing was registered or the callback has been
        // garbage-collected.
        return wxAuthCallbackWeakReference != null ? wxAuthCallbackWeakReference.get() : null;
    }

    public interface WxAuthCallback {
        void onAuth(String response);
    }
}
