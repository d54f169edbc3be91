/*
 * Drives the Mine tab and the screens it leads to (profile edit, point centre, settings, phone
 * change, avatar) through Robolectric against a fresh TestServer per test. Each test logs in,
 * clicks real views, then uses TestServer.await until the screen or the server's stored state
 * reaches the expected value. It asserts on both the views and server.get(), and often also on
 * SpDataManager, which holds the app's local copy of the user. mine(), settings() and telChange()
 * chain, each returning the next screen once it has loaded. The Scanner shadow replaces
 * MediaScannerConnection.scanFile so the avatar test's cropped picture lands in the media store.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltevio.lcc.AppConfig;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.point_detail.PointDetailActivity;
import com.jaltevio.lcc.activity.point_detail.PointRecordResponse;
import com.jaltevio.lcc.activity.setting.SettingActivity;
import com.jaltevio.lcc.activity.tel_change.TelChangeActivity;
import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.user_edit.UserEditActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.fragment.mine.MineFragment;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.uploadManager.Uploader;
import com.jaltevio.lcc.view.VerifyCodeView;
import com.jaltevio.lcc.view.popup.PopupShare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.yalantis.ucrop.UCrop;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Map;

/** The Mine page, profile, points, phone change and settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * user() takes the first user the server holds, so every test here logs in with this one
     * number only.
     */
    private static final String PHONE = "13700137000";
    /**
     * Differs from PHONE, so a successful change shows up both on the server's user and in
     * SpDataManager.
     */
    private static final String NEW_PHONE = "13700137001";

    /**
     * A new TestServer for each test; its get() exposes the stored users, messages, uploads and
     * feed that the assertions read.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Logs in and opens the Mine tab; returns its fragment once the page has loaded. */
    private MineFragment mine() {
        HomeActivity home = server.loginToHome(PHONE);
        ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2).performClick();
        MineFragment page = shown(home, MineFragment.class);
        // The points action text stays empty until the page's profile answer is bound, so a
        // non-empty value means the page is usable.
        TestServer.await(() -> !text(page, R.id.tv_points_action).isEmpty());
        return page;
    }

    /** The fragment of this class that the activity shows, once it is there. */
    static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // A one-element array, because the polled lambda cannot assign a local variable.
        Object[] found = new Object[1];
        TestServer.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment of the type whose view exists; a fragment without a view
                // is skipped and the earlier match is kept.
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        // The cast cannot fail here, because await returned only after found[0] held an instance
        // of the type.
        return type.cast(found[0]);
    }

    private static String text(Fragment f, int id) {
        // Requires the fragment's view to exist; callers use it only on fragments returned by
        // shown().
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private Map<String, Object> user() {
        // Any user works because only PHONE ever logs in within these tests; with no user, next()
        // throws.
        return server.get().users.values().iterator().next();
    }

    @Test
    public void minePageShowsTheProfileAndSignsInOnce() {
        // A token taken straight from the server lets the test create circles before the UI opens,
        // so the Mine page's first load already lists both.
        String token = server.token(PHONE);
        for (String name : new String[]{"大二班", "我家"}) {
            server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                    new JSONObject().fluentPut("name", name).fluentPut("typeId", "3")));
        }
        MineFragment mine = mine();
        assertEquals("签到+5积分", text(mine, R.id.tv_points_action));
        assertEquals("0", text(mine, R.id.tv_points));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.iv_ad).getVisibility());
        ViewGroup apps = mine.getView().findViewById(R.id.ll_app_items);
        // The page shows two app entries, and the second is the orders entry.
        assertEquals(2, apps.getChildCount());
        assertEquals("我的订单", ((TextView) apps.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("2个", text(mine, R.id.tv_circle_size));
        assertEquals("2", text(mine, R.id.tv_circle_count));
        // The circle count is checked three ways: the size label, the count label, and the
        // adapter's item count.
        assertEquals(2, ((RecyclerView) mine.getView().findViewById(R.id.rv_circles)).getAdapter().getItemCount());
        mine.getView().findViewById(R.id.tv_points_action).performClick();
        // The sign-in click is asynchronous; points go from 0 to 5 once the server answers.
        TestServer.await(() -> text(mine, R.id.tv_points).equals("5"));
        assertEquals("明日再来", text(mine, R.id.tv_points_action));
        // After signing in, the action is disabled until the next day.
        assertFalse(mine.getView().findViewById(R.id.tv_points_action).isEnabled());
        // a second sign-in on the same day adds nothing
        server.call(token(), "/api/point/sign-in", new JSONObject());
        // token() is the token the app stored at login, so this call counts for the same user; the
        // points list keeps a single record.
        assertEquals(1, server.get().messages.points.get(user().get("userId")).size());
    }

    private String token() {
        // Reads the token the app saved at login; it is empty after a logout, as
        // settingsOpenTheAgreementsAndLogOut checks.
        return SpDataManager.getToken();
    }

    @Test
    public void nicknameIsChangedButNeverEmptied() {
        MineFragment mine = mine();
        mine.getView().findViewById(R.id.iv_name_edit).performClick();
        // butterknife lets the next click through once the looper has run
        LoginTest.later(10);
        UserEditActivity edit = next(UserEditActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        // The edit screen is prefilled with the nickname the server holds.
        assertEquals(user().get("nickName"), name.getText().toString());
        name.setText("  ");
        // A whitespace-only name disables confirm, and clicking it anyway leaves the screen open.
        assertFalse(edit.findViewById(R.id.tv_confirm).isEnabled());
        edit.findViewById(R.id.tv_confirm).performClick();
        LoginTest.later(10);
        assertFalse(edit.isFinishing());
        name.setText("小石榴");
        edit.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(edit::isFinishing);
        // A valid name is saved in three places: the server's user, SpDataManager's cached user,
        // and the Mine page once it refreshes.
        assertEquals("小石榴", user().get("nickName"));
        assertEquals("小石榴", SpDataManager.getUser().getNickName());
        TestServer.await(() -> text(mine, R.id.tv_user_name).equals("小石榴"));
    }

    @Test
    public void pointCenterShowsTasksAndRecordsAndSignsIn() {
        MineFragment mine = mine();
        mine.getView().findViewById(R.id.tv_points_action).performClick();
        TestServer.await(() -> text(mine, R.id.tv_points).equals("5"));
        // a day passes
        JSONObject first = server.get().messages.points.get(user().get("userId")).get(0);
        // Moving the first record's createTime to a past day makes the server treat today's
        // sign-in as not yet done, so the task list offers it again.
        first.put("createTime", "2000-01-01 08:00:00");

        mine.getView().findViewById(R.id.cl_point_container).performClick();
        PointDetailActivity points = next(PointDetailActivity.class);
        TestServer.await(() -> ((TextView) points.findViewById(R.id.tv_point)).getText().toString().equals("5"));
        ViewGroup tasks = points.findViewById(R.id.ll_point_tasks);
        // Three tasks: sign-in at 0, publish at 1, invite at 2.
        assertEquals(3, tasks.getChildCount());
        assertEquals("去发布", ((TextView) tasks.getChildAt(1).findViewById(R.id.tv_action)).getText().toString());
        TextView signIn = tasks.getChildAt(0).findViewById(R.id.tv_action);
        assertEquals("去签到", signIn.getText().toString());
        signIn.performClick();
        // The second sign-in adds another 5, so the total goes from 5 to 10, and the task then
        // reads as done for today.
        TestServer.await(() -> ((TextView) points.findViewById(R.id.tv_point)).getText().toString().equals("10"));
        assertEquals("今日已完成", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_action)).getText().toString());
        RecyclerView records = points.findViewById(R.id.recyclerView);
        // Two records, one for each sign-in; the adapter holds PointRecordBean items.
        TestServer.await(() -> records.getAdapter().getItemCount() == 2);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) records.getAdapter();
        assertEquals("每日签到", ((PointRecordResponse.PointRecordBean) adapter.getData().get(1)).getContent());

        // inviting shares the server's invite card to WeChat
        ShopTest.click(tasks.getChildAt(2).findViewById(R.id.tv_action));
        ShopTest.click(PersonTest.popup(points, PopupShare.class).findViewById(R.id.friendll));
        // The server records a share as a feed event keyed by user id plus "#PHOTO_SHARE"; its
        // presence proves the invite card was requested.
        TestServer.await(() -> server.get().feed.events.containsKey(user().get("userId") + "#PHOTO_SHARE"));
    }

    /** Opens the settings from the Mine page. */
    private SettingActivity settings() {
        mine().getView().findViewById(R.id.img_settings).performClick();
        // Returns the settings screen that the Mine page's settings icon started.
        return next(SettingActivity.class);
    }

    private TelChangeActivity telChange(SettingActivity settings) {
        // Before any change, settings shows the logged-in number.
        assertEquals(PHONE, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        settings.findViewById(R.id.ll_phone).performClick();
        TelChangeActivity change = next(TelChangeActivity.class);
        change.findViewById(R.id.btnGetVCode).performClick();
        // Asks for a code for the current number; the code entry layout appears only after the
        // server accepts.
        TestServer.await(() -> change.findViewById(R.id.layoutCode).getVisibility() == View.VISIBLE);
        return change;
    }

    @Test
    public void phoneIsChangedAfterTheOldAndTheNewNumberAreVerified() {
        SettingActivity settings = settings();
        TelChangeActivity change = telChange(settings);
        ((VerifyCodeView) change.findViewById(R.id.vView)).setInputContent(server.get().captcha(PHONE, "3"));
        TestServer.await(() -> change.findViewById(R.id.layoutPhoneStep).getVisibility() == View.VISIBLE);
        // a number the server refuses can be corrected on the same step
        ((EditText) change.findViewById(R.id.etPhone)).setText("23700137001");
        change.findViewById(R.id.btnGetVCode).performClick();
        TestServer.await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.etPhone)).setText(NEW_PHONE);
        change.findViewById(R.id.btnGetVCode).performClick();
        TestServer.await(() -> change.findViewById(R.id.layoutCode).getVisibility() == View.VISIBLE);
        ((VerifyCodeView) change.findViewById(R.id.vView)).setInputContent(server.get().captcha(NEW_PHONE, "6"));
        // Entering the new number's code finishes the activity once the server has changed the
        // phone.
        TestServer.await(change::isFinishing);
        assertEquals(NEW_PHONE, user().get("phone"));
        assertEquals(NEW_PHONE, SpDataManager.getUser().getPhone());
        ShadowActivity.IntentForResult sent = shadowOf(settings).getNextStartedActivityForResult();
        // Robolectric does not deliver results on its own, so the change screen's result is handed
        // back to settings, which then shows the new number.
        shadowOf(settings).receiveResult(sent.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals(NEW_PHONE, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void wrongOldPhoneCodeGoesNoFurtherTillTheRightOne() {
        TelChangeActivity change = telChange(settings());
        String right = server.get().captcha(PHONE, "3");
        ((VerifyCodeView) change.findViewById(R.id.vView)).setInputContent(right.equals("0000") ? "1111" : "0000");
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong code, the new-number step stays hidden and the server's phone is
        // unchanged.
        assertEquals(View.GONE, change.findViewById(R.id.layoutPhone).getVisibility());
        assertFalse(change.isFinishing());
        assertEquals(PHONE, user().get("phone"));
        // the right code typed next, on the same screen, goes on to the new number
        ((VerifyCodeView) change.findViewById(R.id.vView)).setInputContent(right);
        TestServer.await(() -> change.findViewById(R.id.layoutPhoneStep).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsOpenTheAgreementsAndLogOut() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.ll_user_agreement).performClick();
        NewWebViewActivity web = next(NewWebViewActivity.class);
        // Each agreement row opens the web screen on its AppConfig address.
        assertEquals(AppConfig.WEB_YONG_HU_XIE_YI, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        settings.findViewById(R.id.ll_privacy).performClick();
        web = next(NewWebViewActivity.class);
        assertEquals(AppConfig.WEB_YIN_SI_XIE_YI, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        settings.findViewById(R.id.tv_logout).performClick();
        // Gives the logout confirmation dialog time to show before its confirm button is looked up
        // in the window's decor view.
        LoginTest.later(500);
        settings.getWindow().getDecorView().findViewById(R.id.tvConfirm).performClick();
        next(TelLoginActivity.class);
        assertFalse(SpDataManager.getIsLogin());
        // After logout the login screen opens, and SpDataManager holds neither the login flag nor
        // a token.
        assertEquals("", SpDataManager.getToken());
    }

    /** The device's media scanner: it puts the scanned file in the media store and answers its URI. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Every path becomes one row in the external Files table, recorded as a JPEG image
            // whatever mimeTypes says, with its size read from the file.
            for (String path : paths) {
                ContentValues v = new ContentValues();
                v.put("_data", path);
                v.put("mime_type", "image/jpeg");
                v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                v.put("_size", new File(path).length());
                Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
                // The callback is optional; when given, it gets each path with the URI of its new
                // row, one call per path.
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        }
    }

    private static Object get(Field f, Object o) {
        // Turns IllegalAccessException into AssertionError so the reflective read can run inside
        // an await lambda.
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(shadows = Scanner.class)
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        // Registers PublishTest.MediaStoreProvider under the "media" authority, so MediaStore
        // URIs, including the Scanner shadow's inserts, resolve.
        Robolectric.setupContentProvider(PublishTest.MediaStoreProvider.class, "media");
        // Both storage permissions are granted up front, so the app's permission request does not
        // block the avatar flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MineFragment mine = mine();
        // the upload singleton outlives Robolectric's app between tests, as a process would not: it starts afresh
        Constructor<Uploader> start = Uploader.class.getDeclaredConstructor();
        start.setAccessible(true);
        Uploader fresh = start.newInstance();
        Field signDate = Uploader.class.getDeclaredField("signDate");
        signDate.setAccessible(true);
        // A fresh instance is usable only once its signDate is set; copying earlier would give the
        // singleton a null.
        TestServer.await(() -> get(signDate, fresh) != null);
        for (Field f : Uploader.class.getDeclaredFields()) {
            // Static fields are skipped, so the singleton reference itself stays and only its
            // instance state is replaced.
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(Uploader.getInstance(), f.get(fresh));
            }
        }
        HomeActivity home = (HomeActivity) mine.getActivity();
        mine.getView().findViewById(R.id.img_user_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The avatar click starts a gallery pick for result, answered here with a test photo's
        // content URI.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Item photo = PublishTest.photo(Color.ORANGE);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo.getContentUri()));

        // UCropActivity crops the picture to its output and hands that back
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Copying the source picture to the requested output path takes the place of the crop, so
        // the app finds a real file there.
        Files.copy(new File(photo.path).toPath(), new File(output.getPath()).toPath());
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // The avatar on the server changes from empty only after the upload and the profile update
        // have both finished.
        TestServer.await(() -> !"".equals(user().get("avatar")));
        JSONObject resource = server.get().uploads.resources.values().iterator().next();
        assertEquals(resource.getString("url"), user().get("avatar"));
        // The locally cached user picks up the same uploaded URL.
        TestServer.await(() -> resource.getString("url").equals(SpDataManager.getUser().getAvatar()));
    }
}
