/*
 * Robolectric tests of app start, privacy consent, phone login by verification code and the end of
 * a session. A typical path is startLauncher to build SplashActivity from the real launch Intent,
 * later to advance virtual time past the splash delay, then next to build whatever activity the
 * app started. HomeTest and PersonTest import these static helpers. State carried between starts
 * lives in the SPUtils "privacy_agree" flag and in SpDataManager's login flag, token and user. The
 * server's records, such as captcha and firstStarts, show what the app actually sent.
 */
package com.jaltevio.lcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.splash.PrivacyPopup;
import com.jaltevio.lcc.activity.splash.SplashActivity;
import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.vcode.VCodeActivity;
import com.jaltevio.lcc.activity.vcode.VCodeVM;
import com.jaltevio.lcc.view.VerifyCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start, privacy consent and routing, phone login, the end of a session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The eleven digits that the spaced input "138 0013 8000" in loginByPhone must reach the
     * server as.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public TestServer server = new TestServer();

    public static <T extends Activity> T startLauncher(Class<T> expected) {
        // Uses the package's real launcher entry, so the test fails if the manifest points
        // somewhere other than the expected class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltevio.lcc");
        assertEquals(expected.getName(), launch.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, launch).setup().get();
        // Idling runs what the activity posted during setup, such as showing the privacy popup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Builds the activity the app started last, from the Intent the app made. */
    public static <T extends Activity> T next(Class<T> expected) {
        // Waits without consuming, then takes the head Intent. It asserts the target class before
        // building it, so a wrong route fails here instead of later.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static PrivacyPopup popup(Activity activity) {
        View content = activity.getWindow().getDecorView();
        // Searches the whole decor view depth-first and returns null when no PrivacyPopup is
        // attached, which is how the second start proves it asks no more.
        return findPopup(content);
    }

    private static PrivacyPopup findPopup(View v) {
        if (v instanceof PrivacyPopup) {
            return (PrivacyPopup) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                PrivacyPopup p = findPopup(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public static void later(long millis) {
        // Moves the main looper's virtual clock and runs the tasks that come due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void appStartMakesTheDeviceIdOnce() {
        // Calling onCreate twice shows the id is created only when none is stored: 32 lowercase
        // hex characters, the same after the second call.
        RuntimeEnvironment.getApplication().onCreate();
        String id = SpDataManager.getDeviceid();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertFalse(SpDataManager.isFirstStart());
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(id, SpDataManager.getDeviceid());
    }

    @Test
    public void consentRoutesToPhoneLoginAndIsAskedOnce() {
        SplashActivity splash = startLauncher(SplashActivity.class);
        PrivacyPopup privacy = popup(splash);
        privacy.findViewById(R.id.tv_confirm).performClick();
        // Consent is stored at once, and the 1000 ms advance lets the splash finish and start the
        // phone login.
        later(1000);
        assertTrue(SPUtils.getInstance().getBoolean("privacy_agree"));
        assertTrue(splash.isFinishing());
        next(TelLoginActivity.class);

        // the second start asks no more
        SplashActivity again = startLauncher(SplashActivity.class);
        assertNull(popup(again));
        later(1000);
        next(TelLoginActivity.class);
    }

    @Test
    public void cancellingConsentClosesTheApp() {
        SplashActivity splash = startLauncher(SplashActivity.class);
        popup(splash).findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancelling finishes the splash without storing consent.
        assertFalse(SPUtils.getInstance().getBoolean("privacy_agree"));
    }

    @Test
    public void loggedInUserGoesHomeAfterTheStoragePermission() {
        SPUtils.getInstance().put("privacy_agree", true);
        SpDataManager.setIsLogin(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startLauncher(SplashActivity.class);
        later(1000);
        // Read without waiting because the route is decided on the main looper that later just
        // ran.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private TelLoginActivity telLogin(String phone, boolean agree) {
        // Consent is pre-stored, so the splash routes straight to phone login without the popup.
        SPUtils.getInstance().put("privacy_agree", true);
        startLauncher(SplashActivity.class);
        later(1000);
        TelLoginActivity login = next(TelLoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(agree);
        // The phone text and the agreement box are set before pressing, since both are checked on
        // that press.
        login.findViewById(R.id.btnGetVCode).performClick();
        return login;
    }

    /** Logs in by phone up to the point where VCodeActivity opens home. */
    private VCodeActivity loginByPhone() {
        telLogin("138 0013 8000", true);
        VCodeActivity vcode = next(VCodeActivity.class);
        ((VerifyCodeView) vcode.findViewById(R.id.vView)).setInputContent(server.get().captcha(PHONE, "1"));
        // Waits for Home's Intent without taking it, leaving callers to build Home with next or to
        // change the server first.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return vcode;
    }

    @Test
    public void phoneLoginReachesHome() {
        VCodeActivity vcode = loginByPhone();
        next(HomeActivity.class);
        assertTrue(vcode.isFinishing());
        assertTrue(SpDataManager.getIsLogin());
        assertEquals(PHONE, SpDataManager.getUser().getPhone());
        assertFalse(SpDataManager.getToken().isEmpty());
        // The server recorded a first start for this user during login.
        assertTrue(server.get().firstStarts.containsKey(SpDataManager.getUser().getUserId()));
    }

    @Test
    public void unknownTokenLogsOutToPhoneLogin() {
        SPUtils.getInstance().put("privacy_agree", true);
        SpDataManager.setIsLogin(true);
        // A token the server never issued: Home opens, its first call is refused, and the app
        // returns to phone login with the token cleared to "".
        SpDataManager.setToken("never-issued");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startLauncher(SplashActivity.class);
        later(1000);
        next(HomeActivity.class);
        next(TelLoginActivity.class);
        assertFalse(SpDataManager.getIsLogin());
        assertEquals("", SpDataManager.getToken());
    }

    @Test
    public void expiredSessionSendsBackToLogin() {
        loginByPhone();
        // Set after the login succeeded but before Home is built, so the token's life ends before
        // Home's first request.
        server.get().tokenLifeMillis = 0;
        next(HomeActivity.class);
        next(TelLoginActivity.class);
        assertFalse(SpDataManager.getIsLogin());
        // The advance lets the posted toast show before its text is read.
        later(100);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        telLogin(PHONE, true);
        VCodeActivity vcode = next(VCodeActivity.class);
        String right = server.get().captcha(PHONE, "1");
        ((VerifyCodeView) vcode.findViewById(R.id.vView)).setInputContent(right.equals("0000") ? "1111" : "0000");
        // The wrong code is whichever of "0000" or "1111" differs from the issued one, so it can
        // never match by chance.
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vcode.isFinishing());
        assertFalse(SpDataManager.getIsLogin());
    }

    /** The resend countdown ends with the code screen. */
    @Test
    public void countdownEndsWithTheCodeScreen() throws InterruptedException {
        telLogin(PHONE, true);
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<VCodeActivity> screen = Robolectric.buildActivity(VCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView retry = screen.get().findViewById(R.id.tvRetry);
        // The retry label counts down in seconds from the moment the code screen opens.
        TestServer.await(() -> "重新获取(58s)".equals(retry.getText().toString()));
        VCodeVM vm = new ViewModelProvider(screen.get()).get(VCodeVM.class);
        List<Integer> ticks = new ArrayList<>();
        vm.getTimeLD().observeForever(ticks::add);
        // Ticks recorded before the back press are dropped, so only ticks after leaving would
        // remain.
        ticks.clear();
        screen.get().findViewById(R.id.btnBack).performClick();
        screen.destroy();
        // Real time covering more than one second of the countdown passes, then the looper is
        // drained. The empty list shows no tick reached the observer after destroy.
        Thread.sleep(1500);
        later(100);
        assertEquals(new ArrayList<>(), ticks);
    }

    @Test
    public void codeIsAskedOnlyForElevenDigitsAndAgreement() {
        // Ten digits give the phone-number toast; the second attempt has eleven digits but an
        // unticked agreement box.
        telLogin("138 0013 800", true);
        later(100);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        telLogin(PHONE, false);
        later(100);
        assertEquals("请阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // Neither attempt asked the server for a code.
        assertNull(server.get().captcha(PHONE, "1"));
    }
}
