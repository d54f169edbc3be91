/*
 * Robolectric tests that drive the logged-in home screen against the TestServer rule. Most tests
 * log in through server.loginToHome; the rest store a session with loggedIn and build HomeActivity
 * or WXEntryActivity themselves. Each test then presses views and waits on asynchronous answers
 * with TestServer.await. Activities the app starts are read from the application shadow's queue:
 * nextStarted and LoginTest.next both wait until the queue is non-empty and then take its head, so
 * each started Intent is consumed once and in order. State between steps travels through
 * SpDataManager and SPUtils preferences and through server.get(), which the tests both seed before
 * login and inspect afterwards.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.later;
import static com.jaltevio.lcc.activity.LoginTest.next;
import static com.jaltevio.lcc.activity.LoginTest.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jaltevio.lcc.entity.User;
import com.blankj.utilcode.util.SPUtils;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.home.SwitchVersionDialog;
import com.jaltevio.lcc.activity.splash.SplashActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.fragment.dynamic.DynamicFragment;
import com.jaltevio.lcc.fragment.message.MessageFragment;
import com.jaltevio.lcc.fragment.mine.MineFragment;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.jaltevio.lcc.view.CustomTabView;
import com.jaltevio.lcc.view.popup.PopupUpdateView;
import com.jaltevio.lcc.push.SystemPushActivity;
import com.jaltevio.lcc.wxapi.WXEntryActivity;
import com.lzf.easyfloat.EasyFloat;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The home shell, splash ad, version check, APK download, WeChat cards, role, push routing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The number this class logs in with; the other test classes use different numbers.
     */
    private static final String PHONE = "13700137000";

    /**
     * Supplies get(), call, token and loginToHome, through which every test seeds, drives and
     * inspects the server.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Pre-order, depth-first search that tries children from first to last. The view itself is
     * returned if it already matches. The result is null when nothing in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PopupUpdateView updatePopup(HomeActivity home) {
        // await takes only a condition, so the tree is searched a second time to hand back the
        // popup it found.
        TestServer.await(() -> find(home.getWindow().getDecorView(), PopupUpdateView.class) != null);
        return find(home.getWindow().getDecorView(), PopupUpdateView.class);
    }

    private static Intent nextStarted() {
        // Peeking does not remove the Intent while waiting. getNextStartedActivity then removes
        // it, so the next call sees the following start, for example the ad page after the float
        // page.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsItsTabsFloatAndPopupAndOpensThePublishCamera() {
        // the EasyFloat stand-in keeps floats by tag past a test; Home adds its float only when none is there
        EasyFloat.dismiss("home");
        // Granted before Home starts so the publish press at the end can reach CameraActivity
        // without a permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.VIBRATE, android.Manifest.permission.FLASHLIGHT);
        HomeActivity home = server.loginToHome(PHONE);
        CustomTabView tabs = home.findViewById(R.id.tabView);
        // Exactly three tab views, which the clicks below address as indexes 0, 1 and 2.
        assertEquals(3, tabs.getmTabViews().size());
        // Before any click, the first attached fragment is the feed.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DynamicFragment);
        tabs.getmTabViews().get(1).performClick();
        // Idling runs the posted fragment transaction, so visible reads the hidden flag only after
        // the switch.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visible(home, MessageFragment.class));
        tabs.getmTabViews().get(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visible(home, MineFragment.class));
        tabs.getmTabViews().get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the home_page positions: the float icon and the popup ad, each opening its page
        TestServer.await(() -> EasyFloat.getFloatView("home") != null);
        // The float is added asynchronously, which is why the line above waits for it by its
        // "home" tag.
        EasyFloat.getFloatView("home").performClick();
        // Consuming this Intent here leaves the ad's Intent at the head of the queue for the check
        // below.
        assertTrue(nextStarted().getStringExtra("intent_WEB_URL").startsWith("https://h5.app.example/h5/hybrid/html/app/activity/float.html?userId="));
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        // The popup ad is a DialogFragment under the "ad_dialog" tag; its picture is the ad_image
        // view.
        View ad = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ad_dialog")).getView();
        ad.findViewById(R.id.ad_image).performClick();
        assertTrue(nextStarted().getStringExtra("intent_WEB_URL").startsWith("https://h5.app.example/h5/hybrid/html/app/activity/popup.html?userToken="));

        // the publish button opens the camera
        View publish = home.findViewById(R.id.db_publish);
        // A DOWN at time 0 and an UP at 10 ms on the same point (5,5) form a tap delivered as
        // touch events rather than through performClick.
        publish.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        publish.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("CameraActivity"));

        // a tab bar taken off the window and put back keeps no stale tabs: initTabs gives the three again
        ViewGroup bar = (ViewGroup) tabs.getParent();
        // Remembering the index puts the tab bar back in the same slot of its parent.
        int at = bar.indexOfChild(tabs);
        bar.removeView(tabs);
        bar.addView(tabs, at);
        tabs.initTabs();
        assertEquals(3, tabs.getChildCount());
    }

    /** A popup ad without a link closes when its picture is tapped. */
    @Test
    public void popupAdWithoutALinkOnlyCloses() {
        // The first popUpWindow entry of the server's "home_page" positions is changed before
        // login, so Home receives the altered ad.
        JSONObject ad = ((JSONObject) server.get().home.positions.get("home_page")).getJSONArray("popUpWindow")
                .getJSONObject(0).getJSONObject("configurationData");
        // Without jumpLink, a tap on the picture has no page to open.
        ad.remove("jumpLink");
        // AdDialog shows each picture once per process
        ad.put("imageUrl", "home/float.png?nolink");
        HomeActivity home = server.loginToHome(PHONE);
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        View picture = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ad_dialog")).getView();
        picture.findViewById(R.id.ad_image).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A dismissed DialogFragment is removed from the manager, so looking up its tag gives
        // null.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ad_dialog"));
    }

    /**
     * Checks only the first attached fragment of the type and reports whether it is not hidden.
     * The result is false when no fragment of that type is attached.
     */
    private static boolean visible(HomeActivity home, Class<?> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return !f.isHidden();
            }
        }
        return false;
    }

    @Test
    public void splashAdCachedByHomeShowsOnTheNextStartAndOpensItsLink() {
        // The first login makes Home fetch the splash configuration, and the await below holds
        // until it is stored under "splashConfig".
        server.loginToHome(PHONE);
        TestServer.await(() -> !SPUtils.getInstance().getString("splashConfig").isEmpty());
        // Storage permission is granted, as the logged-in splash route needs it before moving on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = startLauncher(SplashActivity.class);
        // Advances the main looper by 1000 ms of virtual time so the cached splash image is shown.
        later(1000);
        View image = splash.findViewById(R.id.splash_image);
        assertNotNull(image);
        image.performClick();
        // The tap first starts Home, whose Intent is consumed here; the link page's Intent comes
        // after it, and its URL ends with the stored token.
        next(HomeActivity.class);
        assertEquals("https://h5.app.example/h5/hybrid/html/app/activity/spring.html?userToken=" + SpDataManager.getToken(),
                nextStarted().getStringExtra("intent_WEB_URL"));
    }

    @Test
    public void optionalUpdateCanBeIgnoredAndIsNotAskedAgain() {
        // Only versionId is raised, so no minimum is set. The closeIv check below shows the app
        // offering this update as optional.
        server.get().home.version.put("versionId", "1.1.0");
        HomeActivity home = server.loginToHome(PHONE);
        PopupUpdateView popup = updatePopup(home);
        assertEquals("新版本：1.1.0", ((TextView) popup.findViewById(R.id.newversion_tv)).getText().toString());
        assertEquals(View.VISIBLE, popup.closeIv.getVisibility());
        popup.closeIv.performClick();
        assertTrue(popup.isDismiss());
        // Closing the popup stores the ignored version, which is what keeps the next Home from
        // asking again.
        assertEquals("1.1.0", SpDataManager.getCheckVersion());

        // The session is still stored, so this Home starts logged in without going through the
        // login screens.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The latest dialog at this point is taken as the new Home's loading dialog. Waiting for
        // it to hide lets the version answer arrive before the popup's absence is checked.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !loading.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(find(again.getWindow().getDecorView(), PopupUpdateView.class));
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndDownloadsTheApk() {
        // Set for this test only; the finally block clears it so later tests in the same JVM run
        // without it.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            server.get().home.version.put("versionId", "1.1.0");
            // minVersionId equal to versionId makes the update forced, which the invisible closeIv
            // confirms.
            server.get().home.version.put("minVersionId", "1.1.0");
            HomeActivity home = server.loginToHome(PHONE);
            PopupUpdateView popup = updatePopup(home);
            assertEquals(View.INVISIBLE, popup.closeIv.getVisibility());
            // A full back press (DOWN then UP) is sent straight to the popup, and the popup stays
            // shown.
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(popup.isDismiss());

            popup.updateTv.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one request, for the server base URL plus "home/lcc.apk", and the popup is
            // still not dismissed.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(server.get().url() + "home/lcc.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
            assertFalse(popup.isDismiss());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            server.get().home.version.put("versionId", "1.1.0");
            // Allows package installs so the finished download can be handed to the installer.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            HomeActivity home = server.loginToHome(PHONE);
            updatePopup(home).updateTv.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();

            DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(downloads).getRequest(0);
            assertEquals(server.get().url() + "home/lcc.apk", shadowOf(request).getUri().toString());
            // the system's downloader fetches the file where the app asked for it
            File apk = new File(shadowOf(request).getDestination().getPath());
            apk.getParentFile().mkdirs();
            // The bytes come from the same URL the request names, read from the test server.
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.write(apk.toPath(), com.jaltevio.lcc.server.LccServer.readAll(in));
            }
            assertTrue(apk.length() > 0);
            // The request is marked successful before the completion broadcast, so the app's
            // status query sees a finished download.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries download id 0L. The install Intent asserted below shows the
            // app matched it to its request.
            home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            shadowOf(android.os.Looper.getMainLooper()).idle();

            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().startsWith("content://downloads/"));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void roleGuideShowsUntilTheUserChoosesARole() {
        HomeActivity home = server.loginToHome(PHONE);
        View guide = home.findViewById(R.id.guide_ll);
        // The server's answer leaves the user type UNKNOWN, and while it stays unknown the role
        // guide is visible.
        TestServer.await(() -> SpDataManager.getUserType() == UserTypeHelper.UserTypeEnum.UNKNOWN);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The role dialog is opened directly, and its confirm button is found under the
        // "switch_version" tag after an idle.
        SwitchVersionDialog.show(home.getSupportFragmentManager());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("switch_version"))
                .getView().findViewById(R.id.confirm).performClick();
        // Confirming a role hides the guide, and the server records the role as "1" for the only
        // user it holds.
        TestServer.await(() -> guide.getVisibility() == View.GONE);
        assertEquals("1", server.get().home.userTypes.values().iterator().next());
    }

    /** A circle made through the server as the user of this token; its id. */
    private String circle(String token, String name) {
        // A type "0" circle created through the API; the returned circleId is what pushes and
        // invite cards name.
        return server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", name).fluentPut("type", "0"))).getString("circleId");
    }

    /** Logs the user in through the server and stores what the app stores at login; the token. */
    private String loggedIn() throws InterruptedException {
        // Stores the token, the user fetched from /api/user/get and the login flag, so
        // HomeActivity can be built directly without the login screens.
        String token = server.token(PHONE);
        SpDataManager.setToken(token);
        SpDataManager.setUser(new Gson().fromJson(server.call(token, "/api/user/get", new JSONObject())
                .getJSONObject("user").toJSONString(), User.class));
        SpDataManager.setIsLogin(true);
        // The pause keeps the Home that follows from taking its first tab selection as the second
        // half of a double tap.
        pause();
        return token;
    }

    /** The tab bar takes two selections within 500 ms (wall clock) for a double tap, which skips push targets. */
    private static void pause() throws InterruptedException {
        // 600 ms is longer than the 500 ms double-tap window named above.
        Thread.sleep(600);
    }

    /** A push opened while the app runs: SystemPushActivity hands it to a new Home. */
    private HomeActivity push(String extraMap) throws InterruptedException {
        // Pausing before each push keeps two pushes in one test from being read as a double tap.
        pause();
        // The push payload travels as a JSON string under EXTRA_KEY. SystemPushActivity's started
        // Home is then built from its Intent.
        Robolectric.buildActivity(SystemPushActivity.class, new Intent(RuntimeEnvironment.getApplication(), SystemPushActivity.class)
                .putExtra(SystemPushActivity.EXTRA_KEY, extraMap)).setup();
        return next(HomeActivity.class);
    }

    @Test
    public void weChatInviteCardOpensHomeAndJoinsItsCircle() throws Exception {
        // The circle belongs to a second user, so the app's user is not yet a member and the card
        // has to join it.
        String circleId = circle(server.token("13600136000"), "小明家");
        loggedIn();
        WxLoginTest.installWeChat();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // Tab index 0 is the feed, and content.addCircleId names the circle to join.
        req.message.messageExt = "{\"tab\":{\"index\":0,\"content\":{\"addCircleId\":\"" + circleId + "\"}}}";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        WxLoginTest.weChatSends(bundle, WXEntryActivity.class);
        // WXEntryActivity only hands the card on: it finishes and starts Home.
        assertTrue(next(WXEntryActivity.class).isFinishing());
        HomeActivity home = next(HomeActivity.class);
        assertTrue(visible(home, DynamicFragment.class));
        String me = SpDataManager.getUser().getUserId();
        TestServer.await(() -> server.get().circles.members.get(circleId).containsKey(me));
        // the feed turns to the joined circle and the card is used up
        TestServer.await(() -> SpDataManager.getWxAppEvent().isEmpty());
        assertEquals(circleId, SpDataManager.getCircle().getCircleId());
    }

    @Test
    public void pushOpensItsTabAndPage() throws Exception {
        server.loginToHome(PHONE);
        // Tab index 1 selects the message tab, and the "web" target opens its url with the user's
        // id appended as a userId parameter.
        HomeActivity home = push("{\"tab\":{\"index\":1},"
                + "\"mdd\":{\"className\":\"web\",\"content\":{\"url\":\"https://h5.app.example/notice.html\"}}}");
        assertTrue(visible(home, MessageFragment.class));
        assertTrue(nextStarted().getStringExtra("intent_WEB_URL").startsWith("https://h5.app.example/notice.html?userId="
                + SpDataManager.getUser().getUserId()));
    }

    @Test
    public void pushOpensTheCircleAndTheDynamicItNames() throws Exception {
        server.loginToHome(PHONE);
        // A "circleDetail" target opens CircleInfoActivity with its circleId. The second push
        // below opens DynamicDetailActivity with the batchId under DYNAMIC_ID.
        push("{\"mdd\":{\"className\":\"circleDetail\",\"content\":{\"circleId\":\"c7\"}}}");
        Intent circle = nextStarted();
        assertEquals(CircleInfoActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("c7", circle.getStringExtra("circleId"));
        push("{\"mdd\":{\"className\":\"dynamicDetail\",\"content\":{\"batchId\":\"b9\"}}}");
        Intent dynamic = nextStarted();
        assertEquals(DynamicDetailActivity.class.getName(), dynamic.getComponent().getClassName());
        assertEquals("b9", dynamic.getStringExtra(DynamicDetailActivity.DYNAMIC_ID));
    }

    @Test
    public void pushToACircleSwitchesTheFeedToIt() throws Exception {
        server.loginToHome(PHONE);
        // Two circles exist, so switching to the second one ("班级") is visible in the feed title.
        circle(SpDataManager.getToken(), "我家");
        String circleId = circle(SpDataManager.getToken(), "班级");
        HomeActivity home = push("{\"tab\":{\"index\":0,\"content\":{\"circleId\":\"" + circleId + "\"}}}");
        // The title view may not exist yet when the new Home starts, hence the null check before
        // its text is read.
        TestServer.await(() -> home.findViewById(R.id.tv_dynamic_desc) != null
                && "班级".contentEquals(((TextView) home.findViewById(R.id.tv_dynamic_desc)).getText()));
        assertEquals(circleId, SpDataManager.getCircle().getCircleId());
    }

    @Test
    public void promoteTagStandsOverThePublishButtonUntilItIsPressed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.VIBRATE, android.Manifest.permission.FLASHLIGHT);
        // The promoted circle is set on the server before Home starts; loggedIn supplies the token
        // that creates it.
        server.get().home.promote.put("circleId", circle(loggedIn(), "我家"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.await(() -> home.findViewById(R.id.rl_promote_tag) != null);
        assertEquals("发布照片参加圈子活动", ((TextView) home.findViewById(R.id.rl_promote_tag)
                .findViewById(R.id.tv_content)).getText().toString());

        View publish = home.findViewById(R.id.db_publish);
        publish.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        publish.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tag view is removed from the layout once the publish button is pressed, and the
        // camera still opens.
        assertNull(home.findViewById(R.id.rl_promote_tag));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("CameraActivity"));
    }
}
