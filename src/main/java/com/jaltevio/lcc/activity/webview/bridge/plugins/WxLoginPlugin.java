/*
 * Handles the wechatLogin action by sending a WeChat SendAuth request for the snsapi_userinfo
 * scope through WxSdkUtil's API. A callback registered before the request passes the string that
 * WeChat returns straight to response.onSuccess. The page therefore gets its reply only when that
 * auth result comes back.
 */
package com.jaltevio.lcc.activity.webview.bridge.plugins;

import android.app.Activity;

import com.jaltevio.lcc.activity.webview.X5WebView;
import com.jaltevio.lcc.activity.webview.bridge.IPlugin;
import com.jaltevio.lcc.activity.webview.bridge.JsBridgeChannel;
import com.jaltevio.lcc.util.WxSdkUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WxLoginPlugin extends IPlugin {
    private static final String ACTION = "wechatLogin";
    /** WxSdkUtil holds the auth callback weakly: kept here until WeChat answers. */
    private WxSdkUtil.WxAuthCallback wxAuthCallback;

    public WxLoginPlugin(X5WebView webView, Activity activity) {
        super(webView, activity);
    }

    @Override
    public boolean isSupport(String action) {
        return ACTION.equals(action);
    }

    @Override
    public void process(JsBridgeChannel.Request request, JsBridgeChannel.Response response) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Each call registers a new callback and overwrites the field, so the field holds only the
        // latest one.
        WxSdkUtil.getInstance().registerWxAuth(wxAuthCallback = new WxSdkUtil.WxAuthCallback() {
            @Override
            public void onAuth(String data) {
                response.onSuccess(data);
            }
        });
        WxSdkUtil.getInstance().getApi().sendReq(req);
    }
}
