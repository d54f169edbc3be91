package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.fragment.message.MessageFragment;
import com.jaltevio.lcc.net.MyMessageReceiver;
import com.jaltevio.lcc.push.MHPushService;
import com.jaltevio.lcc.push.SystemPushActivity;
import com.jaltevio.lcc.service.XmhPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** I1–I7: messages, push registration and notification taps. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static final String PHONE = "13500135000";
    private static final String PAGE = "https://h5.app.example/apph5/notice";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void pushDeviceIsReportedOnceAUserExists() {
        server.loginToHome(PHONE);
        String userId = SpDataManager.getUser().getUserId();
        // registration ran at start, before the login: the report is retried every 5 s
        for (int i = 0; i < 3 && !server.get().pushTokens.containsKey(userId); i++) {
            LoginTest.later(5000);
            TestServer.await(() -> true);
        }
        TestServer.await(() -> server.get().pushTokens.containsKey(userId));
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), server.get().pushTokens.get(userId));
    }

    @Test
    public void notificationTapsOpenThePageOrHandTheEventToHome() throws Exception {
        server.loginToHome(PHONE);
        // the push SDK calls its receiver when a notification without an action is tapped
        Method tapped = MHPushService.class.getDeclaredMethod("onNotificationClickedWithNoAction",
                Context.class, String.class, String.class, String.class);
        tapped.setAccessible(true);
        tapped.invoke(new MHPushService(), RuntimeEnvironment.getApplication(), "通知", "新活动", "{\"router\":\"" + PAGE + "\"}");
        next(SystemPushActivity.class);
        assertEquals(PAGE + "?userToken=" + SpDataManager.getToken(), WebTest.loaded(next(NewWebViewActivity.class)));

        // a vendor channel opens the popup activity with the push's extras: the message tab
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), SystemPushActivity.class);
        notice.putExtra(SystemPushActivity.EXTRA_KEY, "{\"tab\":\"{\\\"index\\\":1}\"}");
        SystemPushActivity push = Robolectric.buildActivity(SystemPushActivity.class, notice).setup().get();
        assertTrue(push.isFinishing());
        HomeActivity home = next(HomeActivity.class);
        MineTest.shown(home, MessageFragment.class);
    }

    @Test
    public void jPushReceiverAndServiceAreDeclared() {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
        assertEquals(MyMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ResolveInfo service = app.getPackageManager()
                .resolveService(new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0);
        assertEquals(XmhPushService.class.getName(), service.serviceInfo.name);
        app.sendBroadcast(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Robolectric.buildService(XmhPushService.class).create().destroy();
    }
}
