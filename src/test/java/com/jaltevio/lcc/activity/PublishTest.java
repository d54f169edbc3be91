/*
 * Robolectric tests that drive the app from capturing or picking media, through its publish
 * screens, to the background upload queue and the server records it produces, all against the
 * TestServer rule. Before each test a SQLite-backed MediaStoreProvider is registered as the
 * device's media store. The photo and video helpers write real files, add rows through the content
 * resolver and read them back as picker Items. The camera, shoot and pick helpers walk Home to
 * Camera to chooser to the publish screen. The upload singletons, DataHolder and PublishHelpUtil
 * hold state across screens and services, so teardown resets their fields by reflection. Because
 * uploads run asynchronously, tests poll with TestServer.await, mostly on the text of Home's state
 * pill.
 */
package com.jaltevio.lcc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.choose_media_forweb.ChooseWebMediaActivity;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.choose_media_upload.ChooseUploadMediaActivity;
import com.jaltevio.lcc.activity.choose_source.ChooseSourceActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.publish.CircleChooseActivity;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.publish.NewPublishActivity;
import com.jaltevio.lcc.activity.publish.OriginPublishActivity;
import com.jaltevio.lcc.activity.publish.PublishActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.wait_publish.WaitPublishActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.camera.CameraActivity;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.jz.JzvdGz;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.server.LccServer;
import com.jaltevio.lcc.service.NetworkCallbackImpl;
import com.jaltevio.lcc.service.UploadService;
import com.jaltevio.lcc.uploadManager.PublishTaskManager;
import com.jaltevio.lcc.uploadManager.UploadResourceManager;
import com.jaltevio.lcc.uploadManager.Uploader;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.PublishHelpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Taking and picking media, composing, the background upload to the OSS stand-in, publishing. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * The one account every test uses: server.token(PHONE) and home() both log in with it, so
     * circles a test creates through the token belong to the user that Home then loads.
     */
    private static final String PHONE = "13900139000";

    /**
     * A fresh server per test; server.get() exposes the state tests assert on, such as
     * uploads.resources, uploads.batches, uploads.files, the refusePuts counter and home.promote.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The device's media store: one table of files, queried by the columns the app names. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider registered
         * before a test starts with an empty files table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // photo() and video() fill every one of these columns, so the Item they read back gets
            // a value for each.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                    + " mime_type TEXT, _size INTEGER, duration INTEGER, _data TEXT, media_type INTEGER,"
                    + " date_modified INTEGER, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An inserted row's uri ends in its numeric id (for example .../file/7), and such a
            // uri becomes a single-row lookup on _id=7 that discards the caller's selection; any
            // other uri queries the whole table with the caller's selection and order.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                args = new String[]{uri.getLastPathSegment()};
            }
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, and appending it to the uri is what lets the query
            // above find that exact row.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // "media" is the authority of MediaStore's content URIs, so the app's media-store queries
        // reach this provider's table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Logs in to Home; when the user has circles, once Home keeps the default one. */
    private HomeActivity home() {
        HomeActivity home = server.loginToHome(PHONE);
        // With no circles no default circle is ever stored, so the wait is skipped rather than run
        // until it times out.
        if (!server.get().circles.circles.isEmpty()) {
            TestServer.await(() -> SpDataManager.getDefaultCircle() != null);
        }
        return home;
    }

    /** The upload singletons and the data holder outlive Robolectric's app between tests, as they would not outlive a process. */
    @After
    public void freshUploads() throws Exception {
        // first an empty queue, so the queue's timer starts nothing more
        queue(new ArrayList<>());
        // ButterKnife's click debounce is lifted by a posted task
        shadowOf(Looper.getMainLooper()).idle();
        // Each name must match a declared field of that singleton's own class, or getDeclaredField
        // throws NoSuchFieldException and teardown fails.
        clear(Uploader.getInstance(), "auth", "signDate");
        clear(UploadResourceManager.getInstance(), "currentResource", "resources", "currentDynamicTask", "lastUUID");
        clear(PublishTaskManager.getInstance(), "currentDynamicTask");
        // publishing is a boolean flag rather than a reference, so it is reset to false instead of
        // going through clear().
        Field publishing = UploadResourceManager.class.getDeclaredField("publishing");
        publishing.setAccessible(true);
        publishing.set(UploadResourceManager.getInstance(), false);
        // These keys are every DataHolder entry the tests or the screens they open set, so the
        // next test starts with no leftover selection, edit or circle.
        for (String key : new String[]{"publish_circle", "data_selected_upload", "intent_MODIFY_DYNAMIC", "data_circle"}) {
            DataHolder.getInstance().removeData(key);
        }
    }

    /** The publish queue as the task manager holds it. */
    private static void queue(List<Publish> tasks) throws Exception {
        Field queue = PublishTaskManager.class.getDeclaredField("publishDyns");
        queue.setAccessible(true);
        queue.set(PublishTaskManager.getInstance(), tasks);
    }

    private static void clear(Object o, String... names) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass cannot be cleared this way.
        for (String name : names) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, null);
        }
    }

    /** A solid-colour JPEG put in the media store; the item as the picker reads it. */
    static Item photo(Color color) throws IOException {
        // A 64 by 48 image unless a caller asks for another size.
        return photo(color, 64, 48);
    }

    static Item photo(Color color, int width, int height) throws IOException {
        // App-specific external storage with a random UUID name, so repeated calls in one test
        // never overwrite each other's files.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        // ImageIO writes a real JPEG, so later decoding and byte comparisons work on genuine image
        // data.
        ImageIO.write(image, "jpg", file);
        ContentValues v = new ContentValues();
        v.put("bucket_id", "camera");
        v.put("bucket_display_name", "相机");
        v.put("mime_type", "image/jpeg");
        v.put("_size", file.length());
        v.put("duration", 0);
        v.put("_data", file.getAbsolutePath());
        v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // File.lastModified is in milliseconds and the column holds seconds, so the value is
        // divided by 1000.
        v.put("date_modified", file.lastModified() / 1000);
        v.put("width", width);
        v.put("height", height);
        // The insert goes through the resolver to MediaStoreProvider and returns a uri ending in
        // the new id, so the query below takes the provider's single-row branch.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            // A fresh cursor sits before its first row; moveToFirst positions it on the inserted
            // row that Item.valueOf reads.
            return Item.valueOf(c);
        }
    }

    /** A short video put in the media store. */
    static Item video() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), UUID.randomUUID() + ".mp4");
        // The file holds only a short fixed byte array; the duration and the 320 by 240 size the
        // picker sees come from the row's columns, not from the file.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ContentValues v = new ContentValues();
        v.put("bucket_id", "camera");
        v.put("bucket_display_name", "相机");
        v.put("mime_type", "video/mp4");
        v.put("_size", file.length());
        // The media store's duration column is in milliseconds, so this is a three-second clip.
        v.put("duration", 3000);
        v.put("_data", file.getAbsolutePath());
        v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("width", 320);
        v.put("height", 240);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return Item.valueOf(c);
        }
    }

    static Publish task(String circleId, Item... items) {
        List<PreviewBean> beans = new ArrayList<>();
        for (Item item : items) {
            PreviewBean bean = new PreviewBean();
            bean.setItem(item);
            beans.add(bean);
        }
        Publish publish = new Publish();
        publish.setUuid(UUID.randomUUID().toString());
        publish.setCircleId(circleId);
        publish.setDynamicId("");
        publish.setBatchId("");
        publish.setState(-1);
        publish.setPreviewBeanList(beans);
        return publish;
    }

    /**
     * The text of Home's tvState pill, which tests poll for the upload success or failure wording.
     */
    static String pill(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvState)).getText().toString();
    }

    /** A circle made by this user through the circles' own path; the first one made is the default. */
    String circle(String token, String name) {
        // Calls the server's circle-creation API with the user's token and returns the new
        // circle's id from the answer.
        return server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", name).fluentPut("type", "1"))).getString("circleId");
    }

    /**
     * Reads the whole response at url into memory, so a played video's bytes can be compared with
     * the file that was uploaded.
     */
    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return LccServer.readAll(in);
        }
    }

    /**
     * Goes through dispatchTouchEvent, so the view's own touch handling runs, unlike performClick,
     * which only calls the click listener; the down and up are at (5,5), 50 ms apart.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Matches views by content description anywhere under the window's decor and returns the
     * first; with no match get(0) throws IndexOutOfBoundsException.
     */
    static View described(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The views under root with this id, in layout order. */
    static List<View> all(View root, int id, List<View> out) {
        // Depth-first, preorder: the root itself is checked before its children, and every match
        // is added to the same out list that is returned.
        if (root.getId() == id) {
            out.add(root);
        }
        // The instanceof test in the loop condition makes a leaf view end the loop at once instead
        // of failing the cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    /** Home's publish button opens the camera. */
    private static CameraActivity camera(HomeActivity home) {
        // Granting these through the shadow application up front lets the camera's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Home's publish button is touched rather than clicked, so its touch handling runs.
        tap(home.dbPublish);
        return LoginTest.next(CameraActivity.class);
    }

    /** A shot from the camera goes on to the publish screen. */
    private static NewOriginPublishActivity shoot(HomeActivity home) {
        described(camera(home), "拍照").performClick();
        return LoginTest.next(NewOriginPublishActivity.class);
    }

    /** The camera's album button; these photos picked in the media store grid, then "next". */
    private static NewOriginPublishActivity pick(HomeActivity home, int count) {
        // The camera control described as the album entry opens the media chooser.
        described(camera(home), "相册").performClick();
        ChooseUploadMediaActivity chooser = LoginTest.next(ChooseUploadMediaActivity.class);
        // The chooser fills its grid asynchronously, so the test waits until at least count check
        // views exist before clicking.
        TestServer.await(() -> all(chooser.getWindow().getDecorView(), R.id.check_view, new ArrayList<>()).size() >= count);
        for (int i = 0; i < count; i++) {
            // The check views are found again for each click rather than kept from one search.
            all(chooser.getWindow().getDecorView(), R.id.check_view, new ArrayList<>()).get(i).performClick();
        }
        // The next button's label carries the selection count; with count 3 it must read "下一步(3)".
        assertEquals("下一步(" + count + ")", ((TextView) chooser.findViewById(R.id.tvNext)).getText().toString());
        chooser.findViewById(R.id.tvNext).performClick();
        return LoginTest.next(NewOriginPublishActivity.class);
    }

    @Test
    public void cameraShotGoesToThePublishScreen() throws Exception {
        CameraActivity camera = camera(home());
        // a long press records a clip
        described(camera, "拍照").performLongClick();
        // The clip alone opens the publish screen.
        RecyclerView clip = LoginTest.next(NewOriginPublishActivity.class).findViewById(R.id.rv_resources);
        // the clip and the "add" tile
        assertEquals(2, clip.getAdapter().getItemCount());
        // A second shot from the same camera screen is added to the selection already made.
        described(camera, "拍照").performClick();
        NewOriginPublishActivity publish = LoginTest.next(NewOriginPublishActivity.class);
        RecyclerView grid = publish.findViewById(R.id.rv_resources);
        // The clip, the photo and the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        List<PreviewBean> shots = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        assertTrue(shots.get(0).getItem().isVideo());
        // The photo taken is decoded from its path and must be 640 pixels wide.
        assertEquals(640, BitmapFactory.decodeFile(shots.get(1).getItem().path).getWidth());
        // with no external storage Home asks for no folder: the shots stay in the app's own files
        String files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
        assertTrue(shots.get(0).getItem().path.startsWith(files) && shots.get(1).getItem().path.startsWith(files));
    }

    @Test
    public void photosAndVideosArePickedFromTheMediaStore() throws Exception {
        photo(Color.RED);
        photo(Color.BLUE);
        video();
        NewOriginPublishActivity publish = pick(home(), 3);
        RecyclerView grid = publish.findViewById(R.id.rv_resources);
        // Three picks plus the add tile.
        assertEquals(4, grid.getAdapter().getItemCount());
        List<PreviewBean> picked = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        // Of the three picks, exactly one is the video.
        assertEquals(1, picked.stream().filter(b -> b.getItem().isVideo()).count());
    }

    @Test
    public void previewPagesThroughThePicksAndDeletesOne() throws Exception {
        photo(Color.RED);
        photo(Color.BLUE);
        RecyclerView grid = pick(home(), 2).findViewById(R.id.rv_resources);
        // Position 1 is the second pick, so the preview opens on page 2 of 2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        PreviewActivity preview = LoginTest.next(PreviewActivity.class);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        preview.findViewById(R.id.btnMore).performClick();
        // The more menu opens a confirmation whose first tvConfirm deletes the page shown; both
        // the pager and the shared selection drop to one.
        all(preview.getWindow().getDecorView(), R.id.tvConfirm, new ArrayList<>()).get(0).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(1, ((List<?>) DataHolder.getInstance().getData("data_selected_upload")).size());
    }

    @Test
    public void publishingWithoutACircleIsStopped() throws Exception {
        photo(Color.RED);
        NewOriginPublishActivity publish = pick(home(), 1);
        publish.findViewById(R.id.btnPublish).performClick();
        // Several views may carry the tvHint id, so the last in layout order is the one checked.
        List<View> hints = all(publish.getWindow().getDecorView(), R.id.tvHint, new ArrayList<>());
        assertEquals("请选择圈子", ((TextView) hints.get(hints.size() - 1)).getText().toString());
        // Nothing was queued and the screen stays open for the user to choose a circle.
        assertTrue(PublishTaskManager.getInstance().getPublishDyns().isEmpty());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void uploadServiceSendsTheVideoUncompressedAndReportsARefusal() throws Exception {
        HomeActivity home = home();
        // the publish screen keeps the upload auth the service reads
        shoot(home);
        // The camera shot is reused as the second item, after a media-store video.
        Item shot = ((List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload")).get(0).getItem();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class)
                .putExtra("intent_publish", task("c1", video(), shot));
        // handleIntent runs the service's intent handling directly, so the upload starts without
        // the system scheduling the service.
        Robolectric.buildIntentService(UploadService.class, intent).create().handleIntent();
        TestServer.await(() -> "发布成功".equals(pill(home)));
        // Both items reached the server as separate resources.
        assertEquals(2, server.get().uploads.resources.size());
        // One of them was recorded with type 1.
        assertTrue(server.get().uploads.resources.values().stream().anyMatch(r -> r.getIntValue("type") == 1));
        // the photo after the video has no duration of its own
        assertTrue(server.get().uploads.resources.values().stream().filter(r -> r.getIntValue("type") == 0)
                .allMatch(r -> r.getIntValue("duration") == 0));

        // Ten refusals outlast the client's retries, so this second task fails and Home's pill
        // shows the failure text.
        server.get().uploads.refusePuts.set(10);
        // new Intent(intent) copies the first intent; only the task extra is replaced, with a
        // single red photo.
        Robolectric.buildIntentService(UploadService.class, new Intent(intent).putExtra("intent_publish", task("c1", photo(Color.RED))))
                .create().handleIntent();
        TestServer.await(() -> "发布失败，点击查看".equals(pill(home)));
    }

    @Test
    public void failedUploadsAreListedDeletedAndRetried() throws Exception {
        home();
        Publish first = task("c1", photo(Color.RED));
        Publish second = task("c1", photo(Color.BLUE));
        // State 2 on both tasks is what Home then reports as uploads that failed.
        first.setState(2);
        second.setState(2);
        // as Home leaves two tasks whose uploads failed; the server refuses once more (the client tries three times)
        PublishHelpUtil.getInstance().setPublishWrapperList(new ArrayList<>(Arrays.asList(first, second)));
        server.get().uploads.refusePuts.set(3);
        // the app starts again: the queue is what was stored
        queue(PublishHelpUtil.getInstance().getPublishWrapperList());
        // A new Home built straight from the class, with no login step, reads the stored queue at
        // start and reports the failed uploads.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.hasUploadFailedAndCompleted());

        // Tapping the state bar opens the waiting list, one row per stored task.
        home.findViewById(R.id.llPublishState).performClick();
        WaitPublishActivity wait = LoginTest.next(WaitPublishActivity.class);
        RecyclerView rows = wait.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // the newest first: the second task is deleted
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDel).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());

        // The pause between taps gets past the click debounce, which is lifted by a posted task.
        LoginTest.later(100);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRetry).performClick();
        assertTrue(wait.isFinishing());
        // refusePuts counts down once for each refused PUT, so reaching zero means all three
        // refusals were used and the retried upload goes through next.
        TestServer.await(() -> server.get().uploads.refusePuts.get() == 0);
        TestServer.await(() -> "发布成功".equals(pill(home)));
        // The bytes the server stored match the first task's red photo, the task left after the
        // delete.
        byte[] sent = Files.readAllBytes(new File(first.getPreviewBeanList().get(0).getItem().path).toPath());
        assertTrue(server.get().uploads.files.values().stream().anyMatch(f -> Arrays.equals(sent, f)));
    }

    @Test
    public void aRefusedUploadStaysQueuedUntilTheServerTakesIt() throws Exception {
        HomeActivity home = home();
        // Three refusals are taken before any PUT is accepted.
        server.get().uploads.refusePuts.set(3);
        Publish task = task("c1", photo(Color.RED));
        PublishTaskManager.getInstance().addPublishDyns(task);
        TestServer.await(() -> server.get().uploads.refusePuts.get() == 0);
        // While the PUTs are refused nothing is published, and the task stays stored under its
        // uuid.
        assertTrue(server.get().uploads.batches.isEmpty());
        assertEquals(task.getUuid(), PublishHelpUtil.getInstance().getPublishWrapperList().get(0).getUuid());
        TestServer.await(() -> "发布成功".equals(pill(home)));
        assertEquals(1, server.get().uploads.batches.size());
        // After the success the stored list is empty again.
        assertTrue(PublishHelpUtil.getInstance().getPublishWrapperList().isEmpty());
    }

    @Test
    public void composedTextAndChosenCircleArePublished() throws Exception {
        String token = server.token(PHONE);
        // Made first, this circle is the default; the test then publishes in the second one.
        circle(token, "家");
        String friends = circle(token, "朋友");
        photo(Color.RED);
        described(camera(home()), "拍照").performClick();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<NewOriginPublishActivity> screen = Robolectric.buildActivity(NewOriginPublishActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        NewOriginPublishActivity publish = screen.get();
        RecyclerView circles = publish.findViewById(R.id.rv_circles);
        // Both of the user's circles must be listed before the test picks one.
        TestServer.await(() -> circles.getAdapter() != null && circles.getAdapter().getItemCount() == 2);
        ((EditText) publish.findViewById(R.id.etTitle)).setText("周末野餐");

        publish.findViewById(R.id.ll_more_circle).performClick();
        Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
        CircleChooseActivity choose = Robolectric.buildActivity(CircleChooseActivity.class, asked).setup().get();
        RecyclerView rows = choose.findViewById(R.id.rv_circles);
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // A row is scrolled into view and laid out before its view holder is read, since
            // findViewHolderForAdapterPosition returns null for a position that is not bound.
            rows.scrollToPosition(i);
            LoginTest.later(100);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if ("朋友".equals(((TextView) row.findViewById(R.id.tv_circle_name)).getText().toString())) {
                row.findViewById(R.id.ll_root_item).performClick();
            }
        }
        choose.findViewById(R.id.tv_confirm).performClick();
        shadowOf(publish).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        // a new subject in the chosen circle, then chosen
        RecyclerView subjects = publish.findViewById(R.id.rv_subjects);
        // The chosen circle has no subjects yet, so one entry is listed.
        TestServer.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 1);
        LoginTest.later(100);
        // Tapping that entry opens a form whose first et_name takes the name and whose creat_tv
        // creates the subject.
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_subject_item).performClick();
        ((EditText) all(publish.getWindow().getDecorView(), R.id.et_name, new ArrayList<>()).get(0)).setText("野餐");
        all(publish.getWindow().getDecorView(), R.id.creat_tv, new ArrayList<>()).get(0).performClick();
        // The new subject now sits at position 0 and is tapped to choose it.
        TestServer.await(() -> subjects.getAdapter().getItemCount() == 2);
        LoginTest.later(100);
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_subject_item).performClick();

        // one more photo from the add tile: the picker goes back to this same screen
        RecyclerView grid = publish.findViewById(R.id.rv_resources);
        // Position 1 follows the single shot, which is the add tile.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ChooseUploadMediaActivity chooser = LoginTest.next(ChooseUploadMediaActivity.class);
        TestServer.await(() -> !all(chooser.getWindow().getDecorView(), R.id.check_view, new ArrayList<>()).isEmpty());
        all(chooser.getWindow().getDecorView(), R.id.check_view, new ArrayList<>()).get(0).performClick();
        LoginTest.later(100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        chooser.findViewById(R.id.tvNext).performClick();
        assertTrue(chooser.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Pausing and resuming the kept screen makes it take up the enlarged selection: the shot,
        // the new pick and the add tile.
        screen.pause().resume();
        assertEquals(3, grid.getAdapter().getItemCount());

        LoginTest.later(100);
        publish.findViewById(R.id.btnPublish).performClick();
        TestServer.await(() -> !server.get().uploads.batches.isEmpty());
        JSONObject batch = server.get().uploads.batches.values().iterator().next();
        // Two resources: the shot and the picked photo.
        assertEquals(2, batch.getJSONArray("resources").size());
        assertEquals(friends, batch.getString("circleId"));
        assertEquals("周末野餐", batch.getString("description"));
        // The subject just created is read back from the server, and the batch must carry its id.
        JSONObject subject = server.call(token, "/api/subject/getSubjects", new JSONObject().fluentPut("circleId", friends))
                .getJSONArray("subjects").getJSONObject(0);
        assertEquals("野餐", subject.getString("name"));
        assertEquals(subject.getString("subjectId"), batch.getString("subjectId"));
    }

    @Test
    public void pickedPhotosGoUpInTheBackgroundWhileHomeShowsProgress() throws Exception {
        String token = server.token(PHONE);
        String family = circle(token, "家");
        photo(Color.RED);
        photo(Color.BLUE);
        // the app's start makes the device id the uploads are known by (the rule cleared what it stored)
        RuntimeEnvironment.getApplication().onCreate();
        HomeActivity home = home();
        List<String> shown = new ArrayList<>();
        ((TextView) home.findViewById(R.id.tvState)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        NewOriginPublishActivity publish = pick(home, 2);
        RecyclerView circles = publish.findViewById(R.id.rv_circles);
        // With one circle the screen needs no circle tap before publishing.
        TestServer.await(() -> circles.getAdapter() != null && circles.getAdapter().getItemCount() == 1);
        publish.findViewById(R.id.btnPublish).performClick();
        assertTrue(publish.isFinishing());

        TestServer.await(() -> "发布成功".equals(pill(home)));
        assertTrue(shown.get(0).startsWith("上传中"));
        JSONObject batch = server.get().uploads.batches.values().iterator().next();
        assertEquals(family, batch.getString("circleId"));
        assertEquals(2, batch.getJSONArray("resources").size());
        assertTrue(PublishHelpUtil.getInstance().getPublishWrapperList().isEmpty());
        // and it is in its circle's feed
        JSONObject feed = server.call(token, "/api/dynamicBatch/list", new JSONObject().fluentPut("queryType", 1)
                .fluentPut("circleId", family).fluentPut("pageInfo", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10)));
        // The newest dynamic in the circle's feed, at index 0, is the batch just published.
        assertEquals(batch.getString("batchId"), feed.getJSONArray("dynamics").getJSONObject(0).getJSONObject("batchDetail").getString("batchId"));
        // Home keeps the map of this device's uploaded files from the server
        String path = batch.getJSONArray("resources").getJSONObject(0).getString("localIdentifier");
        // The stored map goes from a local file path to the uploaded resource id; until it is
        // filled, String.valueOf(null) gives "null", which is no resource key, so the await keeps
        // polling.
        TestServer.await(() -> server.get().uploads.resources.containsKey(
                String.valueOf(PublishHelpUtil.getInstance().getUploadedResources().get(path))));
    }

    @Test
    public void anEditModifiesTheDynamicAndUploadsOnlyWhatIsNew() throws Exception {
        String token = server.token(PHONE);
        String family = circle(token, "家");
        HomeActivity home = home();
        // A first publish of one photo gives the batch that is then edited.
        PublishTaskManager.getInstance().addPublishDyns(task(family, photo(Color.RED)));
        TestServer.await(() -> "发布成功".equals(pill(home)));
        JSONObject batch = server.get().uploads.batches.values().iterator().next();

        // as the feed's edit opens the publish screen
        JSONObject answer = server.call(SpDataManager.getToken(), "/api/dynamic/getBatch",
                new JSONObject().fluentPut("dynamicId", batch.getString("batchId")));
        // The server's answer is parsed as the feed would parse it, and the result is marked as a
        // batch before it goes under the edit key.
        Dynamic dynamic = GsonUtils.parserJsonToObject(answer.toJSONString(), DynamicInfoResponse.class).getDynamic();
        dynamic.setBatch(true);
        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamic);
        NewOriginPublishActivity publish = Robolectric.buildActivity(NewOriginPublishActivity.class).setup().get();
        RecyclerView grid = publish.findViewById(R.id.rv_resources);
        // The already uploaded photo plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        ((EditText) publish.findViewById(R.id.etTitle)).setText("改过的描述");
        LoginTest.later(100);
        publish.findViewById(R.id.btnPublish).performClick();

        // batch is the server's live record of the batch, so polling it sees the edited
        // description arrive.
        TestServer.await(() -> "改过的描述".equals(batch.getString("description")));
        assertEquals(1, server.get().uploads.batches.size());
        // Still one stored file: the photo already on the server is not uploaded again, and the
        // edit adds no second batch.
        assertEquals(1, server.get().uploads.files.size());
        assertEquals(1, batch.getJSONArray("resources").size());
    }

    @Test
    public void legacyPublishScreensQueueTheirDynamics() throws Exception {
        String family = circle(server.token(PHONE), "家");
        home();
        // Each older screen gets a new two-photo selection and must queue a batch with both photos
        // in the default circle.
        for (Class<? extends Activity> screen : Arrays.asList(PublishActivity.class, OriginPublishActivity.class)) {
            // as the host opens one after the picker
            DataHolder.getInstance().setData("data_selected_upload", task(family, photo(Color.RED), photo(Color.BLUE)).getPreviewBeanList());
            Activity publish = Robolectric.buildActivity(screen).setup().get();
            View decor = publish.getWindow().getDecorView();
            // The circle label fills asynchronously with the default circle's name.
            TestServer.await(() -> "家".equals(((TextView) all(decor, R.id.tvCircle, new ArrayList<>()).get(0)).getText().toString()));
            ((EditText) all(decor, R.id.etTitle, new ArrayList<>()).get(0)).setText(screen.getSimpleName());
            LoginTest.later(100);
            publish.findViewById(R.id.btnPublish).performClick();
            assertTrue(publish.isFinishing());
            TestServer.await(() -> server.get().uploads.batches.values().stream().anyMatch(b ->
                    screen.getSimpleName().equals(b.getString("description")) && b.getJSONArray("resources").size() == 2
                            && family.equals(b.getString("circleId"))));
        }
    }

    @Test
    public void sourceSheetAndWebPickerHandOnTheirChoice() throws Exception {
        home();
        photo(Color.RED);
        photo(Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the source sheet as the host opens it: "capture" opens the picker, "scan" the invite page
        ChooseSourceActivity sheet = Robolectric.buildActivity(ChooseSourceActivity.class).setup().get();
        // The sheet's a_sc_week label must not be empty.
        assertFalse(((TextView) sheet.findViewById(R.id.a_sc_week)).getText().toString().isEmpty());
        sheet.findViewById(R.id.a_sc_capture).performClick();
        assertTrue(sheet.isFinishing());
        // Capture finishes the sheet and starts the media chooser.
        assertEquals(ChooseUploadMediaActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        LoginTest.later(100);
        // The first sheet finished, so a new one is built for the scan button.
        sheet = Robolectric.buildActivity(ChooseSourceActivity.class).setup().get();
        sheet.findViewById(R.id.a_sc_scan).performClick();
        // The scan entry opens a web page whose URL carries the current user's token.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("intent_WEB_URL")
                .contains("userToken=" + SpDataManager.getToken()));
        LoginTest.later(100);

        // a web page's file input, with a publish's pick still in the shared selection
        DataHolder.getInstance().setData("data_selected_upload", task("c1", photo(Color.GREEN)).getPreviewBeanList());
        // WebTest.web opens the page in the app's web view screen.
        NewWebViewActivity page = WebTest.web("https://h5.app.example/apph5/help");
        WebView view = page.findViewById(R.id.webView);
        List<Uri> given = new ArrayList<>();
        // The chrome client's file chooser is called directly, with a callback that collects the
        // returned uris and parameters asking for several images.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> given.addAll(Arrays.asList(uris)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // The web picker is built from the intent the page started, and its controller is kept for
        // the lifecycle round trip.
        ActivityController<ChooseWebMediaActivity> picker = Robolectric.buildActivity(ChooseWebMediaActivity.class, asked).setup();
        ChooseWebMediaActivity web = picker.get();
        TestServer.await(() -> all(web.getWindow().getDecorView(), R.id.check_view, new ArrayList<>()).size() >= 2);
        for (int i = 0; i < 2; i++) {
            all(web.getWindow().getDecorView(), R.id.check_view, new ArrayList<>()).get(i).performClick();
        }
        // the user leaves the app and comes back: the picks stay
        picker.pause().stop().restart().start().resume();
        web.findViewById(R.id.tvNext).performClick();
        shadowOf(page).receiveResult(asked, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Only the two picks made here are returned; the green photo left in the shared selection
        // is not added.
        assertEquals(2, given.size());
    }

    @Test
    public void anUploadedVideoPlaysThroughTheCacheProxy() throws Exception {
        HomeActivity home = home();
        Item video = video();
        PublishTaskManager.getInstance().addPublishDyns(task("c1", video));
        TestServer.await(() -> "发布成功".equals(pill(home)));
        JSONObject uploaded = server.get().uploads.resources.values().iterator().next();
        // a task whose video went up but whose publish failed, as the waiting list shows it
        Publish failed = task("c1");
        PreviewBean bean = new PreviewBean();
        bean.setType(1);
        bean.setResource(GsonUtils.parserJsonToObject(uploaded.toJSONString(), Resource.class));
        failed.setPreviewBeanList(new ArrayList<>(Arrays.asList(bean)));
        failed.setState(2);
        PublishHelpUtil.getInstance().setPublishWrapperList(new ArrayList<>(Arrays.asList(failed)));
        WaitPublishActivity wait = Robolectric.buildActivity(WaitPublishActivity.class).setup().get();
        // The player's URL is where the waiting list plays the video from.
        String url = ((JzvdGz) all(wait.getWindow().getDecorView(), R.id.jzView, new ArrayList<>()).get(0)).jzDataSource.getCurrentUrl();
        byte[] sent = Files.readAllBytes(new File(video.path).toPath());
        // The played bytes equal the original file's.
        assertArrayEquals(sent, get(url));
        // the first play keeps a copy; once it is kept the server may drop the file and it plays again
        TestServer.await(() -> !url.equals(AppApplication.getProxy(wait).getProxyUrl(url)));
        // With the server's copies cleared, a second waiting list can only play from the cache.
        server.get().uploads.files.clear();
        WaitPublishActivity replay = Robolectric.buildActivity(WaitPublishActivity.class).setup().get();
        JzvdGz again = (JzvdGz) all(replay.getWindow().getDecorView(), R.id.jzView, new ArrayList<>()).get(0);
        assertArrayEquals(sent, get(again.jzDataSource.getCurrentUrl()));
    }

    @Test
    public void homeHearsTheNetworkComeBackAndChecksTheFailedUploads() throws Exception {
        HomeActivity home = home();
        Publish failed = task("c1", photo(Color.RED));
        failed.setState(2);
        PublishHelpUtil.getInstance().setPublishWrapperList(new ArrayList<>(Arrays.asList(failed)));
        // Home's registered NetworkCallbackImpl is found among the shadow connectivity manager's
        // callbacks; findFirst().get() throws if none was registered.
        ConnectivityManager.NetworkCallback callback = shadowOf(home.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().stream().filter(c -> c instanceof NetworkCallbackImpl).findFirst().get();
        // The callback is called directly, as if a network had come up.
        callback.onAvailable(ShadowNetwork.newInstance(1));
        assertTrue(home.hasUploadFailedAndCompleted());
    }

    @Test
    public void aPromotionSendsTheShotToTheRemotePublishScreenAndItsCircle() throws Exception {
        String token = server.token(PHONE);
        circle(token, "家");
        String spring = circle(token, "春游");
        String outing = server.call(token, "/api/subject/create", new JSONObject().fluentPut("subject", new JSONObject()
                .fluentPut("circleId", spring).fluentPut("name", "踏青"))).getJSONObject("subject").getString("subjectId");
        // The promotion is set on the server before Home loads, so Home reads it at start.
        server.get().home.promote.put("circleId", spring);
        server.get().home.promote.put("subjectId", outing);
        server.get().home.promote.put("activity", "spring");
        server.get().home.promote.put("publishHint", "晒晒春游照片");
        HomeActivity home = home();
        // A longer pause gives Home time to take up the promotion before the camera opens.
        LoginTest.later(500);
        described(camera(home), "拍照").performClick();
        // With a promotion active, the shot opens NewPublishActivity rather than
        // NewOriginPublishActivity.
        NewPublishActivity publish = LoginTest.next(NewPublishActivity.class);
        RecyclerView circles = publish.findViewById(R.id.rv_circles);
        TestServer.await(() -> circles.getAdapter() != null && circles.getAdapter().getItemCount() == 2);
        // The promotion's publish hint becomes the description field's hint.
        assertEquals("晒晒春游照片", ((EditText) publish.findViewById(R.id.etTitle)).getHint().toString());
        // the promoted circle's subjects: its one subject and the create entry
        RecyclerView subjects = publish.findViewById(R.id.rv_subjects);
        TestServer.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2);
        LoginTest.later(100);
        publish.findViewById(R.id.btnPublish).performClick();
        TestServer.await(() -> "发布成功".equals(pill(home)));
        assertEquals(spring, server.get().uploads.batches.values().iterator().next().getString("circleId"));
        // and, with no subject tapped, in the promoted subject
        assertEquals(outing, server.get().uploads.batches.values().iterator().next().getString("subjectId"));
    }

    @Test
    public void aShotFromACircleHomeIsPublishedInThatCircle() throws Exception {
        String token = server.token(PHONE);
        circle(token, "家");
        String friends = circle(token, "朋友");
        HomeActivity home = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the circle home as the circle list opens it
        Circle circle = new Circle();
        circle.setCircleId(friends);
        // The circle home is opened with a circle that carries only its id; the screen loads the
        // rest from the server.
        DataHolder.getInstance().setData("data_circle", circle);
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class).setup().get();
        // The name shows once the server's circle details have loaded.
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_circle_name)).getText().length() > 0);
        LoginTest.later(100);
        // The circle home's upload button opens the camera.
        detail.findViewById(R.id.img_create_upload).performClick();
        CameraActivity camera = LoginTest.next(CameraActivity.class);
        described(camera, "拍照").performClick();
        NewOriginPublishActivity publish = LoginTest.next(NewOriginPublishActivity.class);
        LoginTest.later(100);
        publish.findViewById(R.id.btnPublish).performClick();
        TestServer.await(() -> "发布成功".equals(pill(home)));
        // The shot is published in the circle that was open, not in the default one.
        assertEquals(friends, server.get().uploads.batches.values().iterator().next().getString("circleId"));
    }
}
