/*
 * Drives WeChat login end to end under Robolectric, with TestServer as the backend. Each login
 * starts the app from SplashActivity and waits. It then ticks the protocol box and taps login on
 * WxLoginActivity. Finally it plays WeChat's part by sending a SendAuth.Resp bundle through
 * MMessageActV2 to WXEntryActivity, which must then be finishing. The auth code picks the server
 * account, so sending the same code twice reaches the same user. An account without a phone lands
 * on TelBindActivity and one with a phone on HomeActivity, where the tests read SpDataManager's
 * stored user and login flag; the @Before step must run first so WeChat looks installed.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.later;
import static com.jaltevio.lcc.activity.LoginTest.next;
import static com.jaltevio.lcc.activity.LoginTest.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.splash.SplashActivity;
import com.jaltevio.lcc.activity.tel_bind.TelBindActivity;
import com.jaltevio.lcc.activity.vcode.VCodeActivity;
import com.jaltevio.lcc.activity.wx_login.WxLoginActivity;
import com.jaltevio.lcc.view.VerifyCodeView;
import com.jaltevio.lcc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** WeChat login, and binding a phone to a new WeChat user. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    /**
     * Sent to the server when binding, then expected back on SpDataManager's stored user.
     */
    private static final String PHONE = "13900139000";

    /**
     * JUnit makes a new test instance, and so a new TestServer, for every test method; the
     * users.size() checks of 1 depend on each test starting with its own server.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void weChatIsInstalled() {
        installWeChat();
        // Stored before any activity starts, so the app reads privacy_agree as true from its first
        // screen.
        SPUtils.getInstance().put("privacy_agree", true);
    }

    /** Marks WeChat installed, with a signature that is not WeChat's: the SDK finds the app but sends it nothing. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.enabled = true;
        weChat.signatures = new Signature[]{new Signature(new byte[]{1})};
        // Robolectric's shadow package manager keeps this package for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Hands the app what WeChat sends (a request or an answer in this bundle), to the SDK entry activity named. */
    public static void weChatSends(Bundle bundle, Class<?> entry) {
        // Added to every bundle here, so callers put only the request or answer fields in it.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.jaltevio.lcc";
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }

    /** Logs in on WxLoginActivity; WeChat hands the auth code back to WXEntryActivity. */
    private void loginWithWeChat(String code) {
        loginWithWeChat(code, false);
    }

    /** collect: the app's memory is collected while WeChat is in front. */
    private void loginWithWeChat(String code, boolean collect) {
        startLauncher(SplashActivity.class);
        // Lets 1000 ms pass through LoginTest.later before WxLoginActivity is expected as the next
        // activity.
        later(1000);
        WxLoginActivity login = next(WxLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        if (collect) {
            // Collection runs twice around finalization before WeChat answers, so the answer below
            // must still complete a login after the app's unreachable objects are gone.
            System.gc();
            System.runFinalization();
            System.gc();
        }

        SendAuth.Resp resp = new SendAuth.Resp();
        // The server tells accounts apart by this code: knownWeChatUserGoesHome sends wx-known
        // twice and reaches the same user.
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        weChatSends(bundle, WXEntryActivity.class);
        WXEntryActivity entry = next(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void knownWeChatUserGoesHome() {
        loginWithWeChat("wx-known");
        // A first login creates an account with no phone, so it stops at binding.
        next(TelBindActivity.class);
        // the account has a phone when it signs in again
        Map<String, Object> user = server.get().users.values().iterator().next();
        user.put("phone", PHONE);
        loginWithWeChat("wx-known");
        next(HomeActivity.class);
        assertEquals(PHONE, SpDataManager.getUser().getPhone());
        assertTrue(SpDataManager.getIsLogin());
    }

    @Test
    public void loginSurvivesCollectionWhileWeChatIsInFront() {
        loginWithWeChat("wx-gc", true);
        next(TelBindActivity.class);
        assertEquals(1, server.get().users.size());
    }

    @Test
    public void newWeChatUserBindsAPhoneThenGoesHome() {
        loginWithWeChat("wx-new");
        TelBindActivity bind = next(TelBindActivity.class);
        ((EditText) bind.findViewById(R.id.etPhone)).setText(PHONE);
        // Asks the server for a code for PHONE; the server keeps it, and captcha below reads it
        // back.
        bind.findViewById(R.id.btnGetVCode).performClick();
        VCodeActivity vcode = next(VCodeActivity.class);
        ((VerifyCodeView) vcode.findViewById(R.id.vView)).setInputContent(server.get().captcha(PHONE, "2"));
        next(HomeActivity.class);
        assertEquals(PHONE, SpDataManager.getUser().getPhone());
        // Binding puts the phone on the WeChat account instead of making a second user.
        assertEquals(1, server.get().users.size());
    }
}
