/*
 * Robolectric tests that drive the in-app web view end to end against the local test server rule.
 * Each test opens NewWebViewActivity through web(), gets the objects the page sees through js(),
 * and checks either the URL the WebView last loaded or the next activity started. Routes sent
 * through the JsBridge channel, the deep link and calls on the android SDK object are checked for
 * the session token being appended only on the app's own h5 host, and for the screens and WeChat
 * requests they cause. Tests needing a session log in first so SpDataManager holds a token and
 * user, and the last test checks the file provider URIs for camera, photo and APK.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.jaltevio.lcc.AppConfig;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.about_us.CustomActivity;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.choose_media_print.ChoosePrintMediaActivity;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.webview.AndroidJsSdk;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.activity.webview.bridge.JsBridgeChannel;
import com.jaltevio.lcc.fragment.mine.MineFragment;
import com.jaltevio.lcc.matisse.internal.entity.CaptureStrategy;
import com.jaltevio.lcc.matisse.internal.utils.MediaStoreCompat;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.TakePhotoUtil;
import com.jaltevio.lcc.util.WxSdkUtil;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.jaltevio.lcc.push.SystemPushActivity;
import com.jaltevio.lcc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;

/** The web view, its JS bridge and SDK, the deep link, and the file providers. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Account used by every loginToHome call here.
     */
    private static final String PHONE = "13600136000";
    /**
     * A page on the app's h5 host, the host whose links get the session token appended, as the
     * tests at 139 and 177 expect.
     */
    private static final String PAGE = "https://h5.app.example/apph5/help";

    @Rule
    public TestServer server = new TestServer();

    /** Opens a page as the app's callers do. */
    static NewWebViewActivity web(String url) {
        // The page address travels in the INTENT_WEB_URL extra, the same extra the app's own
        // screens use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWebViewActivity.class);
        intent.putExtra(AppConfig.INTENT_WEB_URL, url);
        // setup() takes the activity through create, start and resume, so anything it loads while
        // starting is recorded before the helper returns.
        return Robolectric.buildActivity(NewWebViewActivity.class, intent).setup().get();
    }

    static String loaded(Activity web) {
        // Robolectric's shadow records the last URL given to loadUrl, javascript: URLs included,
        // so native answers to the page show up here too (see 130).
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** What the page reaches as window.<name>. */
    static Object js(Activity web, String name) {
        // Returns the object registered with addJavascriptInterface under that name, or null if
        // none was added.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface(name);
    }

    private static String route(String url) {
        // The URL is pasted in unescaped, so it must hold no quotes or backslashes; the callback
        // id is always r1 because no test reads the reply.
        return "{\"action\":\"openRoute\",\"callbackID\":\"r1\",\"params\":{\"url\":\"" + url + "\"}}";
    }

    private String session() {
        // Read at assert time so it matches the token of whichever login is current.
        return "userToken=" + SpDataManager.getToken();
    }

    @Test
    public void appItemLinkCarriesTheSession() {
        HomeActivity home = server.loginToHome(PHONE);
        ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2).performClick();
        // The third tab (index 2) shows MineFragment.
        MineFragment mine = MineTest.shown(home, MineFragment.class);
        ViewGroup apps = mine.getView().findViewById(R.id.ll_app_items);
        // The app items arrive from the server, so the test polls until both are rendered before
        // clicking the first.
        TestServer.await(() -> apps.getChildCount() == 2);
        apps.getChildAt(0).performClick();
        NewWebViewActivity web = next(NewWebViewActivity.class);
        // Both the token and the userId follow the '?' on an app item link, token first.
        assertEquals("https://h5.app.example/apph5/album?" + session() + "&userId=" + SpDataManager.getUser().getUserId(),
                loaded(web));
    }

    @Test
    public void weChatLoginAnswersThePage() {
        // Makes WeChat appear installed, so the wechatLogin action goes on to ask it for
        // authorization.
        WxLoginTest.installWeChat();
        NewWebViewActivity web = web(PAGE);
        ((JsBridgeChannel) js(web, "JsBridge")).call("{\"action\":\"wechatLogin\",\"callbackID\":\"cb7\",\"params\":{}}");

        // Builds the auth response WeChat would deliver, serialises it into a Bundle, and hands it
        // to WXEntryActivity as WeChat would.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-page";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WxLoginTest.weChatSends(bundle, WXEntryActivity.class);
        next(WXEntryActivity.class);
        // The code comes back to the page as a javascript: call of nativeCallJS with the page's
        // callback id cb7 and state 0.
        assertEquals("javascript:nativeCallJS(\"cb7\" , {\"state\":0,\"result\":\"wx-page\"})", loaded(web));
    }

    @Test
    public void routesOpenPagesCircleCustomerServiceAndClose() {
        server.loginToHome(PHONE);
        NewWebViewActivity web = web(PAGE);
        JsBridgeChannel bridge = (JsBridgeChannel) js(web, "JsBridge");
        // The link is URI-encoded so its own query survives as the single value of the link
        // parameter.
        bridge.call(route("mianhuain://web?link=" + Uri.encode("https://h5.app.example/apph5/order")));
        // Each route opens a fresh web activity, which next() takes in order.
        assertEquals("https://h5.app.example/apph5/order?" + session(), loaded(next(NewWebViewActivity.class)));
        // a link that already has a query gets the token after it
        bridge.call(route("mianhuain://web?link=" + Uri.encode("https://h5.app.example/apph5/order?id=7")));
        assertEquals("https://h5.app.example/apph5/order?id=7&" + session(), loaded(next(NewWebViewActivity.class)));
        // a page of another host opens without it
        bridge.call(route("mianhuain://web?link=" + Uri.encode("https://other.example/page")));
        assertEquals("https://other.example/page", loaded(next(NewWebViewActivity.class)));

        // Query parameters of a circle route become string extras of CircleInfoActivity.
        bridge.call(route("mianhuain://circle/detail?circleId=c9&action=join"));
        Intent circle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleInfoActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("c9", circle.getStringExtra("circleId"));
        assertEquals("join", circle.getStringExtra("action"));

        bridge.call(route("mianhuain://customerService"));
        next(CustomActivity.class);
        bridge.call(route("mianhuain://closePage"));
        // closePage finishes the web activity that received it.
        assertTrue(web.isFinishing());
    }

    @Test
    public void unknownRouteDoesNothing() {
        NewWebViewActivity web = web(PAGE);
        ((JsBridgeChannel) js(web, "JsBridge")).call(route("mianhuain://nowhere/else"));
        ((JsBridgeChannel) js(web, "JsBridge")).call(route("https://h5.app.example/apph5/order"));
        // Neither an unknown path on the app scheme nor a plain https URL starts any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(web.isFinishing());
    }

    @Test
    public void deepLinkOpensTheLinkInTheWebView() {
        server.loginToHome(PHONE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mianhuain://web?link=" + Uri.encode(PAGE)));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the implicit BROWSABLE intent checks that the manifest routes the scheme to
        // SystemPushActivity.
        assertEquals(SystemPushActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // The intent is then made explicit so buildActivity launches exactly that class.
        link.setClassName(RuntimeEnvironment.getApplication(), SystemPushActivity.class.getName());
        SystemPushActivity push = Robolectric.buildActivity(SystemPushActivity.class, link).setup().get();
        assertEquals(PAGE + "?" + session(), loaded(next(NewWebViewActivity.class)));
        // The push activity only forwards the link and finishes itself.
        assertTrue(push.isFinishing());
        // a link to another host opens without the token
        link.setData(Uri.parse("mianhuain://web?link=" + Uri.encode("https://other.example/page")));
        // The same intent is reused with new data, so only the link differs from the first launch.
        Robolectric.buildActivity(SystemPushActivity.class, link).setup();
        assertEquals("https://other.example/page", loaded(next(NewWebViewActivity.class)));
    }

    @Test
    public void pageSdkPaysUploadsDownloadsAndOpensScreens() throws Exception {
        // the SDK keeps the service it found when its class was loaded: a process of the app has one server
        Field service = AndroidJsSdk.class.getDeclaredField("apiService");
        service.setAccessible(true);
        // The field is static, hence the null target; this points the SDK at the service
        // RetrofitManager gives now, the one the rest of the app uses in this test.
        service.set(null, RetrofitManager.getApiService());
        server.loginToHome(PHONE);
        String token = SpDataManager.getToken();
        String unpaid = MessageTest.order(server, token);
        String paid = MessageTest.order(server, token);
        // Two orders for the same user, one marked paid on the server, so upload and pay each get
        // the order state they need.
        server.get().shop.markPaid(paid);
        NewWebViewActivity web = web(PAGE);
        AndroidJsSdk sdk = (AndroidJsSdk) js(web, "android");

        sdk.goUpload("{\"orderId\":\"" + paid + "\"}");
        // goUpload opens the print media picker, which is closed at once; its inputs are checked
        // through DataHolder instead.
        next(ChoosePrintMediaActivity.class).finish();
        assertEquals(server.get().shop.orders.get(paid).getString("albumId"), DataHolder.getInstance().getData("data_prepay_album_id"));
        assertEquals(1, ((ProductIntentBean) DataHolder.getInstance().getData("data_product_bean")).getImageCountMin());

        String picture = server.get().url() + "home/popup.png";
        // The picture is served by the test server, so the download goes over HTTP, and the test
        // waits for the success toast before counting files.
        sdk.download(picture);
        TestServer.await(() -> "保存到相册成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "mhi").listFiles();
        // Exactly one file lands in the mhi folder of external storage.
        assertEquals(1, saved.length);

        // the page's link, then the order and group-buy cards of the server go to WeChat as web pages
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        Field api = WxSdkUtil.class.getDeclaredField("api");
        api.setAccessible(true);
        Object weChat = api.get(WxSdkUtil.getInstance());
        // A dynamic proxy stands in for the SDK's IWXAPI, copying each SendMessageToWX.Req passed
        // to sendReq into sent and forwarding every call to the real API, so behaviour is
        // unchanged.
        api.set(WxSdkUtil.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq") && args[0] instanceof SendMessageToWX.Req) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    return method.invoke(weChat, args);
                }));
        try {
            sdk.shareWX("{\"title\":\"春游\",\"content\":\"一起看\",\"link\":\"" + PAGE + "\",\"imageUrl\":\"" + picture + "\"}");
            // Choosing the circle target in the share popup sends the share, and the server also
            // records a PHOTO_SHARE event keyed by user id.
            ShopTest.click(PersonTest.popup(web, PopupShare.class).findViewById(R.id.circlell));
            TestServer.await(() -> server.get().feed.events.containsKey(SpDataManager.getUser().getUserId() + "#PHOTO_SHARE"));
            // Each share is asynchronous, so the count is awaited after each before the next
            // starts; sent then holds the page link, the order card and the group card in that
            // order.
            TestServer.await(() -> sent.size() == 1);
            sdk.order();
            TestServer.await(() -> sent.size() == 2);
            sdk.shareInviteOrder();
            TestServer.await(() -> sent.size() == 3);
        } finally {
            // Restored in finally so later uses of WxSdkUtil.getInstance() get the real API even
            // if an await above fails.
            api.set(WxSdkUtil.getInstance(), weChat);
        }
        String me = SpDataManager.getUser().getUserId();
        assertEquals(PAGE, ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);
        // Both server cards carry the current user as the inviter query parameter.
        assertEquals("https://h5.app.example/apph5/order?inviter=" + me, ((WXWebpageObject) sent.get(1).message.mediaObject).webpageUrl);
        assertEquals("一起来开团冲印照片", sent.get(2).message.title);
        assertEquals("https://h5.app.example/apph5/group?inviter=" + me, ((WXWebpageObject) sent.get(2).message.mediaObject).webpageUrl);

        sdk.createCircle("{}");
        next(CreatCircleActivity.class);
        // subjectId and circleId from the JSON become extras of CircleInfoActivity.
        sdk.goCircleDetail("{\"subjectId\":\"s1\",\"circleId\":\"c1\",\"subjectName\":\"春游\"}");
        Intent circle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleInfoActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("c1", circle.getStringExtra("circleId"));
        assertEquals("s1", circle.getStringExtra("subjectId"));
        sdk.goHome("{}");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // paying the unpaid order asks WeChat Pay and leaves the page
        sdk.goPay("{\"orderId\":\"" + unpaid + "\"}");
        // Payment goes through the server first, so the test polls until the page closes itself.
        TestServer.await(web::isFinishing);
        // The order being paid is left in DataHolder under data_prepay_order_id.
        assertEquals(unpaid, DataHolder.getInstance().getData("data_prepay_order_id"));
    }

    /** The size the provider gives for the file behind the URI. */
    private static long size(Activity activity, Uri uri) {
        // The projection holds only SIZE, so column 0 is the size; the cursor is closed by
        // try-with-resources, and a missing row would fail at getLong.
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void fileProvidersAnswerTheCameraAndInstallUris() throws Exception {
        Activity web = web(PAGE);
        // camera output: a camera app is there to take the photo
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registers a fake camera app so dispatchCaptureIntent finds an activity for the capture
        // intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(capture, camera);
        // Robolectric keeps the public folders apart from its external storage root: put them under it as a device does
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        MediaStoreCompat compat = new MediaStoreCompat(web);
        compat.setCaptureStrategy(new CaptureStrategy(true, "com.jaltevio.lcc.fileprovider"));
        // Dispatching creates the target file and its content URI through the
        // com.jaltevio.lcc.fileprovider authority.
        compat.dispatchCaptureIntent(web, 1);
        // Three bytes are written to the photo file, so the provider must report size 3 for its
        // URI.
        Files.write(new File(compat.getCurrentPhotoPath()).toPath(), new byte[]{1, 2, 3});
        assertEquals(3, size(web, compat.getCurrentPhotoUri()));

        Uri photo = TakePhotoUtil.getMediaFileUri(web);
        // TakePhotoUtil builds its URIs on a different provider authority, which must still answer
        // getType with image/jpeg.
        assertEquals("com.devote.mine.fileprovider", photo.getAuthority());
        assertEquals("image/jpeg", web.getContentResolver().getType(photo));

        // The APK lives in the app's external files dir so the same provider can build a URI for
        // it.
        File apk = new File(web.getExternalFilesDir(null), "lcc.apk");
        Files.write(apk.toPath(), new byte[]{9});
        Uri install = FileProvider.getUriForFile(web, "com.jaltevio.lcc.fileprovider", apk);
        APPUtil.installApk(web, install);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // installApk starts an intent typed as an Android package, and the provider reports the
        // same type for the URI it carries.
        assertEquals("application/vnd.android.package-archive", sent.getType());
        assertEquals("application/vnd.android.package-archive", web.getContentResolver().getType(sent.getData()));
    }
}
