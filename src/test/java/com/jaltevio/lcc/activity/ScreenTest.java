/*
 * Walks the app from the splash screen through login, the verification code, home, the circle
 * drawer, a dynamic's detail, the message and mine tabs and settings, touching controls as a
 * finger would on a 360 by 740 dp screen. The server rule is seeded first with a circle holding
 * one dynamic, so that the drawer, feed and message lists have rows to tap. tap sends its touch
 * through the window's root, so a control covered by another view never gets the touch. check
 * walks each screen's view tree and collects every shown app view that has no size or lies wholly
 * off the window, then fails once with all of them. Both idle the main looper first, so that
 * posted layouts and clicks have run before anything is read.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.later;
import static com.jaltevio.lcc.activity.LoginTest.next;
import static com.jaltevio.lcc.activity.LoginTest.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.setting.SettingActivity;
import com.jaltevio.lcc.activity.splash.SplashActivity;
import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.vcode.VCodeActivity;
import com.jaltevio.lcc.fragment.message.MessageFragment;
import com.jaltevio.lcc.view.CustomTabView;
import com.jaltevio.lcc.view.VerifyCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The screens on a phone of 360 by 740 dp, walked by touch from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {

    /**
     * The server's token and captcha are asked for this same number, so it must match what is
     * typed into etPhone.
     */
    private static final String PHONE = "13900139000";

    /**
     * The fake backend the app talks to; the test seeds it before the app starts and reads the
     * login captcha from it.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Taps the view as a finger would: at its centre, through its window's root, so that a view lying on it
     * takes the touch instead. */
    static void tap(View v) {
        // Idling first lets pending layout passes give the view its size and place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String name = name(v);
        // A view still at 0 by 0 cannot be hit at its centre, so the test stops here with the
        // view's name instead of tapping nothing.
        assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates: a view at window x 100 that is 60 px wide is tapped at
        // x 130.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // The root spans the window, so a centre outside its bounds would land on no view at all.
        assertTrue(name + " is off the screen at " + x + "," + y, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and the up comes 50 ms later, a short press. Because
        // both go in at the root, whichever view is topmost at that point takes them.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling again runs the click's posted work, such as listeners and started screens, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen for a second of frames, as the phone does while the drawer slides. */
    static void frames(View root) {
        // One bitmap is reused for every frame; the root must already be laid out, or createBitmap
        // gets a zero width or height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 passes of later(16) come to 960, about the second the comment names; drawing between
        // them lets the drawer's slide move on before its state is read.
        for (int i = 0; i < 60; i++) {
            later(16);
            root.draw(new Canvas(screen));
        }
    }

    /** Fails on a shown view of the app that has no size (an empty text or container aside) or that lies off
     * the screen outside a scrolling list. */
    static void check(View root) {
        // Idling first finishes posted layouts, so sizes and positions are final.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> faults = new ArrayList<>();
        // The walk starts with scrolled false, as the root itself sits inside no scrolling
        // container.
        check(root, root, false, faults);
        // Every fault is reported in one failure, one per line, rather than stopping at the first.
        if (!faults.isEmpty()) {
            fail(String.join("\n", faults));
        }
    }

    /**
     * Visits v, then each child in order, passing scrolled down so every descendant of a scrolling
     * container is spared the off-screen test while still being held to a nonzero size.
     */
    private static void check(View root, View v, boolean scrolled, List<String> faults) {
        // An INVISIBLE or GONE view is skipped with its whole subtree, since none of it is shown.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView or a childless ViewGroup may rightly collapse to 0 px, so it is not
        // judged; an EditText counts as filled even when empty, because an input must show before
        // anything is typed.
        boolean empty = v instanceof TextView && ((TextView) v).getText().length() == 0 && !(v instanceof EditText)
                || v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0;
        // Only positive ids whose top byte is 0x7f, the package byte Android gives the
        // application's own resources, are judged, so framework views and views without an id
        // always pass.
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f && !empty) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name(v) + " is 0 px");
            } else if (!scrolled && (at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0
                    || at[0] >= root.getWidth() || at[1] >= root.getHeight())) {
                faults.add(name(v) + " is off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (v instanceof ViewGroup) {
            // Once scrolled is true it stays true for every level below; a CoordinatorLayout is
            // counted with the scrolling containers, so its children may lie off the window too.
            boolean scrolls = scrolled || v instanceof RecyclerView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof ViewPager || v instanceof CoordinatorLayout;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(root, ((ViewGroup) v).getChildAt(i), scrolls, faults);
            }
        }
    }

    /**
     * A view without an id returns View.NO_ID, which is -1, so the test for > 0 picks the resource
     * entry name only for views that have one.
     */
    private static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
    }

    @Test
    public void fromTheStartEachScreenShowsItsControlsAndTakesTheirTouches() {
        // Camera, vibrate and flashlight are granted before any screen opens, so no permission
        // request stands in the walk's way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.VIBRATE, android.Manifest.permission.FLASHLIGHT);
        // a circle of the user's own with a dynamic, so that the lists have a row
        String token = server.token(PHONE);
        // The circle of type "3" is made on the server as this user; its id is where the one
        // dynamic is published.
        String circleId = server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", "我的家").fluentPut("type", "3"))).getString("circleId");
        FeedTest.publish(server, token, circleId, "今天去公园", null, 0);

        // Each screen is checked before its controls are tapped, so a misplaced control is
        // reported by name rather than as a tap that missed.
        SplashActivity splash = startLauncher(SplashActivity.class);
        check(splash.getWindow().getDecorView());
        tap(splash.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        // The test waits 1000 after the confirm tap before it looks for the login screen.
        later(1000);

        TelLoginActivity login = next(TelLoginActivity.class);
        check(login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        tap(login.findViewById(R.id.cbProtocol));
        // The code is asked for only after the number is typed and the protocol box ticked, in the
        // order a user would.
        tap(login.findViewById(R.id.btnGetVCode));

        VCodeActivity vcode = next(VCodeActivity.class);
        check(vcode.getWindow().getDecorView());
        ((VerifyCodeView) vcode.findViewById(R.id.vView)).setInputContent(server.get().captcha(PHONE, "1"));

        // Setting the server's captcha for this phone into vView above is what moves the app on to
        // home.
        HomeActivity home = next(HomeActivity.class);
        // The advert arrives as a DialogFragment in its own window, so its root is checked on its
        // own and it is closed before home is checked or tapped, since it would take their
        // touches.
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        View ad = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ad_dialog")).getView();
        check(ad.getRootView());
        tap(ad.findViewById(R.id.close));
        check(home.getWindow().getDecorView());

        // the circle switch opens the drawer; its row switches the feed
        RecyclerView drawer = home.findViewById(R.id.rv_drawer_list);
        // The drawer list must hold its two rows before the switch is tapped, because child 1 is
        // tapped below.
        TestServer.await(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 2);
        tap(home.findViewById(R.id.swicthIV));
        // The drawer's open state is read only after a second of drawn frames has let its slide
        // finish.
        frames(home.getWindow().getDecorView());
        assertTrue(((DrawerLayout) home.findViewById(R.id.dl_container)).isDrawerOpen(drawer));
        check(drawer);
        // Row 1 is chosen; the feed header then has to show the seeded circle's name.
        tap(drawer.getChildAt(1).findViewById(R.id.ll_drawer_item_container));
        TestServer.await(() -> "我的家".contentEquals(((TextView) home.findViewById(R.id.tv_dynamic_desc)).getText()));
        frames(home.getWindow().getDecorView());
        assertFalse(((DrawerLayout) home.findViewById(R.id.dl_container)).isDrawerOpen(drawer));

        // the feed's row opens its dynamic
        RecyclerView feed = home.findViewById(R.id.home_container).findViewById(R.id.recyclerView);
        // The feed has a row once the seeded dynamic has loaded.
        TestServer.await(() -> feed.getChildCount() > 0);
        check(home.getWindow().getDecorView());
        // The first row's comment icon opens its dynamic; the detail is checked only after it
        // shows the published text.
        tap(feed.getChildAt(0).findViewById(R.id.img_comments));
        DynamicDetailActivity detail = next(DynamicDetailActivity.class);
        TestServer.await(() -> detail.findViewById(R.id.tv_content) != null
                && "今天去公园".contentEquals(((TextView) detail.findViewById(R.id.tv_content)).getText()));
        check(detail.getWindow().getDecorView());
        tap(detail.findViewById(R.id.ll_Back));
        // The back control finishes the detail and returns to home.
        assertTrue(detail.isFinishing());

        tap(home.findViewById(R.id.db_publish));
        // The camera screen is compared by class name, read from the next started intent.
        assertEquals("com.jaltevio.lcc.camera.CameraActivity", started());

        CustomTabView tabs = home.findViewById(R.id.tabView);
        // Tab 1 shows MessageFragment; the wait lasts until it is visible and its list has a row.
        tap(tabs.getmTabViews().get(1));
        TestServer.await(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MessageFragment && f.isVisible()) {
                    return ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildCount() > 0;
                }
            }
            return false;
        });
        check(home.getWindow().getDecorView());
        tap(tabs.getmTabViews().get(2));
        // Tab 2 shows the circle count, "1个" for the one seeded circle.
        TestServer.await(() -> "1个".contentEquals(((TextView) home.findViewById(R.id.tv_circle_size)).getText()));
        check(home.getWindow().getDecorView());
        // Settings opens from img_settings and its back control finishes it.
        tap(home.findViewById(R.id.img_settings));
        SettingActivity setting = next(SettingActivity.class);
        check(setting.getWindow().getDecorView());
        tap(setting.findViewById(R.id.btnBack));
        assertTrue(setting.isFinishing());
    }

    private static String started() {
        // getNextStartedActivity takes the intent out of the queue, so each call reads the next
        // screen started after the one before.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
