/*
 * Routes opened push notifications and deep links to app screens. handleIntent checks the intent's
 * URI data, then a "router" extra, then a JSON extra under EXTRA_KEY, and otherwise falls back to
 * doFinalIntent; onSysNoticeOpened instead reads the router from the notification's extra map.
 * dealAction opens http links in NewWebViewActivity when HomeActivity is on the stack, or else
 * stores the link in AppApplication.homePendingPage and relaunches the app.
 */
package com.jaltevio.lcc.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemPushActivity extends AndroidPopupActivity {


    /**
     * Intent extra key for a JSON string that handlePushSummary turns into the home screen's push
     * body.
     */
    public static final String EXTRA_KEY = "extraMap";

    /**
     * handleIntent later hands the "router" extra to dealAction.
     */
    public static void actionStart(Context context, String action) {
        Intent intent = new Intent(context, SystemPushActivity.class);
        intent.putExtra("router", action);
        // 从非 Activity 的 Context 启动需要开启一个新的task
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    /**
     * finish() only marks the activity to close, so after the URI or router branch the later
     * checks still run; only the extraMap branch returns early, and doFinalIntent runs whenever
     * extraMap is empty.
     */
    private void handleIntent() {
        Uri data = getIntent().getData();
        if (data != null) {
            // The path and host, joined in that order, must equal "web".
            if ("mianhuain".equals(data.getScheme()) && "web".equals(data.getPath() + data.getHost())) {
                String link = data.getQueryParameter("link");
                dealAction(link);
            }
            finish();
        }
        String action = getIntent().getStringExtra("router");
        if (action != null) {
            dealAction(action);
            finish();
        }
        String extraMap = getIntent().getStringExtra(SystemPushActivity.EXTRA_KEY);
        if (!TextUtils.isEmpty(extraMap)) {
            handlePushSummary(extraMap);
            finish();
            return;
        }
        doFinalIntent();
    }

    /**
     * Only "tab" and "mdd" are copied, each parsed from a string into a nested object, so
     * {"tab":"{\"i\":1}","x":"y"} becomes {"tab":{"i":1}}. Missing keys give empty strings from
     * optString and are skipped, and malformed JSON falls back to doFinalIntent.
     */
    private void handlePushSummary(String extraMap) {
        try {
            JSONObject jsonObject = new JSONObject(extraMap);
            JSONObject object = new JSONObject();
            String tab = jsonObject.optString("tab");
            if (!TextUtils.isEmpty(tab)) {
                object.put("tab", new JSONObject(tab));
            }
            String mdd = jsonObject.optString("mdd");
            if (!TextUtils.isEmpty(mdd)) {
                object.put("mdd", new JSONObject(mdd));
            }
            String body = object.toString();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("push_body", body);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            doFinalIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent();
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        LogUtils.d(MHPushService.REC_TAG, "onSysNoticeOpened", title, summary, extraMap);
        // A missing "router" entry gives null, which dealAction ignores.
        dealAction(extraMap.get("router"));
        finish();
    }

    private void dealAction(String action) {
        // Actions that are empty or don't start with "http" are ignored.
        if (!TextUtils.isEmpty(action) && (action.startsWith("http"))) {
            if (!ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
                // Kept so the relaunched home screen can open the link.
                AppApplication.homePendingPage = action;
                AppUtils.relaunchApp();
            } else {
                // Uses the second entry of the activity list as context, so at least two
                // activities must exist.
                Intent intent2Detail = new Intent(ActivityUtils.getActivityList().get(1), NewWebViewActivity.class);
                String newUrl = !APPUtil.isH5Link(action) ? action : action.contains("?") ? (action + "&userToken=" + SpDataManager.getToken()) : (action + "?userToken=" + SpDataManager.getToken());
                intent2Detail.putExtra("intent_WEB_URL", newUrl);
                startActivity(intent2Detail);
            }
        }
    }

    /**
     * Restarts the app if HomeActivity is not on the stack, otherwise just closes this activity.
     */
    private void doFinalIntent() {
        if (!ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
            AppUtils.relaunchApp();
        } else {
            finish();
        }
    }
}
