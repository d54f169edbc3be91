/*
 * Receives push messages and notification events from the Alibaba Cloud push SDK, and holds the
 * static setup for push. The app is expected to call preInit with a Context before init, because
 * init fetches the service that preInit has set up. init registers the device, creates the
 * notification channel and registers the vendor push channels. A successful registration calls
 * uploadToken, which sends the device id for the saved user and keeps retrying every five seconds
 * until a user is saved. A notification tapped with no action is turned into a "router" action and
 * handed to SystemPushActivity.
 */
package com.jaltevio.lcc.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.taobao.accs.ACCSClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MHPushService extends MessageReceiver {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    private static final String OPPO_REGISTER_APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_REGISTER_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "ali_push";

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        LogUtils.d(REC_TAG, "onMessage", cPushMessage);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtils.d(REC_TAG, "onNotificationOpened", title, summary, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // extraMap must be JSON that contains "router". A missing key or bad JSON throws
        // JSONException, which is only printed, so nothing opens. An empty router is ignored.
        LogUtils.d(REC_TAG, "onNotificationClickedWithNoAction", title, summary, extraMap);
        try {
            JSONObject object = new JSONObject(extraMap);
            String action = object.getString("router");
            if (!TextUtils.isEmpty(action)) {
                SystemPushActivity.actionStart(context, action);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtils.d(REC_TAG, "onNotificationRemoved", messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtils.d(REC_TAG, "onNotificationReceivedInApp", title, summary, extraMap, openType, openActivity, openUrl);
    }

    /**
     * The channel process is enabled only on the first app start, and refreshFirstStart must run
     * after the check, or the check would never see true. The SDK is then initialised with the app
     * key and secret.
     */
    public static void preInit(Context context) {
        if (SpDataManager.isFirstStart()) {
            ACCSClient.enableChannelProcess(context, true);
        }
        SpDataManager.refreshFirstStart();
        PushServiceFactory.init(context, APP_KEY, APP_SECRET);
    }

    /**
     * Registration is asynchronous, so the token upload waits for onSuccess, which is the point
     * where getDeviceId is read.
     */
    public static void init(final Context context) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);

        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String safe) {
                LogUtils.d(REC_TAG, "register", pushService.getDeviceId());
                uploadToken();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.e(REC_TAG, "register", errorMessage);
            }
        });
        // The channel and vendor registrations run right away, without waiting for the register
        // callback.
        createNotificationChannel();
        MiPushRegister.register(context, MI_APP_ID, MI_APP_KEY); // 初始化小米辅助推送
        HuaWeiRegister.register(Utils.getApp()); // 接入华为辅助推送
        VivoRegister.register(context); // 接入vivo推送通道
        OppoRegister.register(context, OPPO_REGISTER_APP_KEY, OPPO_REGISTER_APP_SECRET); // 接入OPPO推送通道
    }

    /**
     * On Android 8.0 and above, notifications are posted to a channel. This creates the "default"
     * channel with high importance, lights and vibration, and does nothing on older versions.
     */
    private static void createNotificationChannel() {
        // 创建 NotificationChannel 只适用于android 8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "default";
            CharSequence name = "推送通道";
            String description = "保持开启推送通道开启，接收最新活动";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // 开启通知指示灯
            channel.enableLights(true);
            // 指示灯颜色
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads this pattern as alternating off and on durations in milliseconds,
            // starting with the delay before the first vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * With no saved user, the method schedules itself again on the UI thread after 5000 ms, with
     * no limit on retries. This repeats until a user is saved, and then the upload happens once.
     */
    private static void uploadToken() {
        User user = SpDataManager.getUser();
        if (user != null) {
            // The body pairs the user id with the push device id that this device registered.
            com.alibaba.fastjson.JSONObject mParams = new com.alibaba.fastjson.JSONObject();
            mParams.put("userId", user.getUserId()); //设置用户id
            mParams.put("deviceToken", PushServiceFactory.getCloudPushService().getDeviceId()); //设置设备id
            RetrofitManager.getApiService().uploadPushToken(mParams)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String s) {
                            Log.d("success_upload", s);
                        }

                        @Override
                        public void error(ApiException e) {
                            Log.d("fail_upload", e.getMessage());
                        }
                    }));
        } else {
            // 用户未登录时延迟重试
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadToken();
                }
            }, 5000);

        }
    }

    /**
     * Handled but left empty, so notifications shown by the SDK cause no extra work here.
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }
}
