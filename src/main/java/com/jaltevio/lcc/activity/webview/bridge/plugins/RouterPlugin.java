/*
 * Handles the web page's "openRoute" bridge action by parsing the request's url parameter and, for
 * the custom scheme, routing to a native screen. The host plus path picks the target: a web view
 * with a token-augmented link, a circle detail screen, customer service, or closing the current
 * activity.
 */
package com.jaltevio.lcc.activity.webview.bridge.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.about_us.CustomActivity;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.activity.webview.X5WebView;
import com.jaltevio.lcc.activity.webview.bridge.IPlugin;
import com.jaltevio.lcc.activity.webview.bridge.JsBridgeChannel;
import com.jaltevio.lcc.util.APPUtil;

public class RouterPlugin extends IPlugin {
    private static final String ACTION = "openRoute";

    public RouterPlugin(X5WebView webView, Activity activity) {
        super(webView, activity);
    }

    /**
     * The bridge checks this before calling process, so only "openRoute" requests reach this
     * plugin.
     */
    @Override
    public boolean isSupport(String action) {
        return ACTION.equals(action);
    }

    @Override
    public void process(JsBridgeChannel.Request request, JsBridgeChannel.Response response) {

        String url = (String) request.getParams().get("url");
        Uri uri = Uri.parse(url);
        if ("mianhuain".equals(uri.getScheme())) {
            String path = uri.getPath();
            String host = uri.getHost();
            if ("web".equals(host + path)) {
                String link = uri.getQueryParameter("link");
                Intent intent = new Intent(activity, NewWebViewActivity.class);
                String FinalURL;
                // Links that APPUtil.isH5Link rejects open unchanged, without the token.
                if (!APPUtil.isH5Link(link)) {
                    FinalURL = link;
                } else if (link.contains("?")) {
                    FinalURL = link + "&userToken=" + SpDataManager.getToken();
                } else {
                    FinalURL = link + "?userToken=" + SpDataManager.getToken();
                }
                intent.putExtra("intent_WEB_URL", FinalURL);
                APPUtil.startAcivity(intent);
            }
            if ("circle/detail".equals(host + path)) {
                String circleId = uri.getQueryParameter("circleId");
                String action = uri.getQueryParameter("action");
                Intent intent = new Intent(activity, CircleInfoActivity.class);
                intent.putExtra("circleId", circleId);
                intent.putExtra("action",action);
                APPUtil.startAcivity(intent);
            }


            if ("customerService".equals(path+host)) {
                APPUtil.startAcivity(new Intent(activity, CustomActivity.class));
            }


            // This finishes the activity hosting the web view.
            if ("closePage".equals(path+host)) {
                activity.finish();
            }
        }
    }
}
