/*
 * Robolectric tests of the persons of a circle, same-name handling, a person's album, photo
 * tagging and the media viewers, driven against the TestServer rule. Static helpers make server
 * data the way the app would. upload PUTs a generated JPEG with an OSS-style callback header, and
 * the server answers with a resourceId. publish groups resource ids into one dynamic. Screens are
 * then built with the circle placed in DataHolder under "data_circle" and driven through their
 * lists and popups. Lists are reached through item, which lays the whole window out at 1080x1920
 * first, because RecyclerView view holders exist only after layout. The fields home, token and
 * circleId hold the session for one test and are set by start, or directly in
 * onlyManagersAndOwnersDelete.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.choose_create_person.ChooseCreatePersonActivity;
import com.jaltevio.lcc.activity.choose_create_person_image.ChooseCreatePersonImageActivity;
import com.jaltevio.lcc.activity.choose_create_person_image.ChooseImageAdapter;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.circle_detail.fragment.PersonFragment;
import com.jaltevio.lcc.activity.circle_detail.fragment.ResourceFragment;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.media.MediaActivity;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.activity.resource_info.ResourceInfoActivity;
import com.jaltevio.lcc.activity.same_name.SameNameActivity;
import com.jaltevio.lcc.activity.who_look.WhoLookActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.jaltevio.lcc.server.LccServer;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.popup.CircleDetailFilterPopup;
import com.jaltevio.lcc.view.popup.PopupChooseCircleView;
import com.jaltevio.lcc.view.popup.PopupChoosePersonView;
import com.jaltevio.lcc.view.popup.PopupChooseSubjectView;
import com.jaltevio.lcc.view.popup.PopupDelConfirm;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupDelPerpsonView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.jaltevio.lcc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** Persons of a circle, same names, a person's album, a person made from a face. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    /**
     * Login number for the app's user; onlyManagersAndOwnersDelete adds a second number as the
     * circle's owner.
     */
    private static final String PHONE = "13800138001";

    @Rule
    public TestServer server = new TestServer();

    /** A bound click keeps the next one out until the main loop turns: let it turn before the test ends. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Uploads a photo as the user of this token through the server's upload path (the OSS PutObject and its
     * callback), published to the circle; its resourceId. */
    static String photo(TestServer server, String token, String circleId) {
        // A null subject is sent as such in the publish request.
        return photo(server, token, circleId, null);
    }

    /** The same, published under this subject. */
    static String photo(TestServer server, String token, String circleId, String subjectId) {
        // Uploading and publishing are separate calls; mediaViewerOpenedFromADynamicTagsAPerson
        // calls them apart to put two photos in one dynamic.
        String id = upload(server, token, circleId);
        publish(server, token, circleId, subjectId, id);
        return id;
    }

    /** Publishes uploaded photos to the circle as one dynamic; its batchId. */
    static String publish(TestServer server, String token, String circleId, String subjectId, String... ids) {
        // Each id becomes its own {"resourceId": id} entry, in argument order.
        JSONArray resources = new JSONArray();
        for (String id : ids) {
            resources.add(new JSONObject().fluentPut("resourceId", id));
        }
        // An empty description, visibleRange 0 and the given subject; deviceId "test" is sent
        // beside the dynamic.
        JSONObject dynamic = new JSONObject().fluentPut("circleId", circleId).fluentPut("description", "")
                .fluentPut("subjectId", subjectId).fluentPut("visibleRange", 0).fluentPut("resources", resources);
        return server.call(token, "/api/dynamic/publish", new JSONObject().fluentPut("dynamic", dynamic)
                .fluentPut("deviceId", "test")).getString("batchId");
    }

    /** Uploads a photo as the user of this token through the OSS PutObject and its callback; its resourceId. */
    static String upload(TestServer server, String token, String circleId) {
        // The auth answer gives the endpoint, bucket, callback URL and callback body type used
        // below.
        JSONObject auth = server.call(token, "/api/resource/auth", new JSONObject());
        // The user id is read from the server's token map rather than asked for over the API.
        String userId = server.get().tokens.get(token);
        // The ${...} names are OSS callback variables, which the receiving side fills from the
        // stored object. The circle, user, type and shooting time are fixed by the test.
        String body = "{\"resource\":{\"circleId\":\"" + circleId + "\",\"userId\":\"" + userId + "\",\"uri\":${object},"
                + "\"mimeType\":${mimeType},\"width\":${imageInfo.width},\"type\":0,\"size\":${size},\"bucket\":${bucket},"
                + "\"format\":${imageInfo.format},\"height\":${imageInfo.height},\"md5\":${etag},"
                + "\"shootingTime\":\"2026-12-01 10:00:00\"}}";
        JSONObject callback = new JSONObject().fluentPut("callbackUrl", auth.getString("callbackUrl"))
                .fluentPut("callbackBody", body).fluentPut("callbackBodyType", auth.getString("callbackBodyType"));
        try {
            // A blank 320x240 RGB image encoded to JPEG on the JVM, so every upload has real image
            // bytes.
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            // The object key is "resource/<userId>/<uuid without dashes>.jpg", so repeated uploads
            // never collide.
            HttpURLConnection c = (HttpURLConnection) new URL(auth.getString("endpoint") + auth.getString("bucket")
                    + "/resource/" + userId + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg").openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "image/jpeg");
            // The callback JSON travels Base64-encoded (UTF-8) in the x-oss-callback header, which
            // is where the upload path reads it from.
            c.setRequestProperty("x-oss-callback", Base64.getEncoder().encodeToString(
                    callback.toJSONString().getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = c.getOutputStream()) {
                out.write(jpeg.toByteArray());
            }
            // Reading the response completes the request; the callback's answer carries the new
            // resourceId.
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(LccServer.readAll(in), StandardCharsets.UTF_8)).getString("resourceId");
            }
        } catch (IOException e) {
            // Any I/O failure fails the calling test directly, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Only the id and the manager flag are set; this is all the screens in this class read from
     * "data_circle".
     */
    static Circle circle(String circleId, boolean manager) {
        Circle c = new Circle();
        c.setCircleId(circleId);
        c.setManager(manager);
        return c;
    }

    /** Lays out the list and clicks its item at this position. */
    static void clickItem(Activity activity, RecyclerView rv, int position) {
        item(activity, rv, position).performClick();
    }

    /** Lays out the screen; the list's item at this position. */
    static View item(Activity activity, RecyclerView rv, int position) {
        layout(activity);
        // findViewHolderForAdapterPosition gives null for a position not bound within the
        // 1080x1920 layout, which would throw here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs make every list measure to the same fixed screen, whatever the window
        // reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The items the list's adapter holds (headers and footers aside). */
    static int count(RecyclerView rv) {
        // Counts the adapter's data list, so header and footer rows are never counted. With no
        // adapter set yet it gives 0, so await conditions can poll before the list is ready.
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The popup of this class shown on the activity, or null. */
    static <T extends View> T popup(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first, so when popups of one class stack, the one
            // added last is found first, unlike HomeTest.find.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private HomeActivity home;
    private String token;
    private String circleId;

    /** Logs in through the screens; the user makes a circle. */
    private void start() {
        // Must run first in a test: the helpers photo, person and subject read token and circleId
        // set here.
        home = server.loginToHome(PHONE);
        token = SpDataManager.getToken();
        circleId = createCircle(token, "大一班");
    }

    private String photo() {
        return photo(server, token, circleId);
    }

    @Test
    public void personMadeFromAFace() {
        start();
        // Two photos, so the picker below must show two items before the first is chosen.
        photo();
        photo();
        DataHolder.getInstance().setData("data_circle", circle(circleId, true));
        ChooseCreatePersonImageActivity images = Robolectric.buildActivity(ChooseCreatePersonImageActivity.class,
                new Intent(home, ChooseCreatePersonImageActivity.class)).setup().get();
        RecyclerView rv = images.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(rv) == 2);
        clickItem(images, rv, 0);
        // The chosen photo's id is kept to check that the new person owns its face.
        String chosen = ((ChooseImageAdapter) rv.getAdapter()).getItem(0).getResourceId();
        images.findViewById(R.id.next_tv).performClick();

        ChooseCreatePersonActivity faces = next(ChooseCreatePersonActivity.class);
        RecyclerView list = faces.findViewById(R.id.recyclerView);
        // The chosen photo gives one face to pick.
        TestServer.await(() -> count(list) == 1);
        clickItem(faces, list, 0);
        faces.findViewById(R.id.next_tv).performClick();
        // The face screen finishes once the server has made the person.
        TestServer.await(faces::isFinishing);

        assertEquals(1, server.get().persons.persons.size());
        String personId = server.get().persons.persons.keySet().iterator().next();
        // The server holds one person, and the chosen photo's face points at it.
        assertEquals(personId, personOf(chosen));
    }

    /** Makes a person in the circle as the app's user, with this photo (if any) bound to it; returns its id. */
    private String person(String name, String resourceId) {
        // The new id is the difference between the key sets before and after the call. get(0)
        // throws if the call made none.
        List<String> before = new ArrayList<>(server.get().persons.persons.keySet());
        server.call(token, "/api/person/create", new JSONObject().fluentPut("circleId", circleId).fluentPut("name", name));
        List<String> now = new ArrayList<>(server.get().persons.persons.keySet());
        now.removeAll(before);
        String personId = now.get(0);
        // Binding is skipped for a null resource, leaving a person with no photo.
        if (resourceId != null) {
            server.call(token, "/api/person/personResourceBind", new JSONObject().fluentPut("circleId", circleId)
                    .fluentPut("resourceId", resourceId).fluentPut("personId", personId));
        }
        return personId;
    }

    private static PersonBean bean(String personId, String name, boolean group) {
        PersonBean b = new PersonBean();
        b.setPersonId(personId);
        b.setName(name);
        b.setGroup(group);
        return b;
    }

    /** Opens the same-name list of two persons called 小明, as the persons tab does; renames the second to name. */
    private SameNameActivity renameSecondOfTwo(String first, String second, String name) {
        // The first row is the group header (group true), followed by one row per person. That is
        // three rows, and the second person is at position 2.
        List<PersonBean> same = new ArrayList<>();
        same.add(bean(first, "小明", true));
        same.add(bean(first, "小明", false));
        same.add(bean(second, "小明", false));
        DataHolder.getInstance().setData("data_circle", circle(circleId, true));
        DataHolder.getInstance().setData("mhi_samename", same);
        SameNameActivity activity = Robolectric.buildActivity(SameNameActivity.class,
                new Intent(home, SameNameActivity.class)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.person_recyclerView);
        assertEquals(3, count(rv));
        item(activity, rv, 2).findViewById(R.id.tvName).performClick();
        // The match popup opens asynchronously, so it is awaited before its name field is filled.
        TestServer.await(() -> popup(activity, PopupMatchPersonView.class) != null);
        PopupMatchPersonView match = popup(activity, PopupMatchPersonView.class);
        ((EditText) match.findViewById(R.id.editNameTv)).setText(name);
        match.findViewById(R.id.btnConfirm).performClick();
        return activity;
    }

    @Test
    public void sameNamePersonRenamed() {
        start();
        String first = person("小明", photo());
        String second = person("小明", photo());
        SameNameActivity activity = renameSecondOfTwo(first, second, "小刚");
        RecyclerView rv = activity.findViewById(R.id.person_recyclerView);
        // After the rename only the header and the first person remain: two rows.
        TestServer.await(() -> count(rv) == 2);
        assertEquals("小刚", server.get().persons.persons.get(second).getString("name"));
        assertEquals("小明", server.get().persons.persons.get(first).getString("name"));
        // the group's album holds the photos of every 小明 left
        person("小明", photo());
        clickItem(activity, rv, 0);
        PersonDetailActivity album = next(PersonDetailActivity.class);
        TestServer.await(() -> shown(album, 2));
        // a long press deletes the first 小明 (the popup's right button confirms)
        item(activity, rv, 1).performLongClick();
        popup(activity, PopupDelPerpsonView.class).findViewById(R.id.delll).performClick();
        popup(activity, PopupConfirmView.class).findViewById(R.id.tvCancel).performClick();
        // The list shrinks to one row, and the server no longer has the first person.
        TestServer.await(() -> count(rv) == 1);
        assertTrue(!server.get().persons.persons.containsKey(first));
    }

    @Test
    public void duplicateNameMergesThePersons() {
        start();
        String first = person("小明", photo());
        // The second person's photo is kept to check where it goes after the merge.
        String photo = photo();
        String second = person("小明", photo);
        String red = person("小红", photo());
        SameNameActivity activity = renameSecondOfTwo(first, second, "小红");
        // Renaming to a name another person has brings up the duplicate popup; sureTV merges
        // instead of creating a new name.
        TestServer.await(() -> popup(activity, PopupDuplicatView.class) != null);
        popup(activity, PopupDuplicatView.class).findViewById(R.id.sureTV).performClick();
        RecyclerView rv = activity.findViewById(R.id.person_recyclerView);
        TestServer.await(() -> count(rv) == 2);
        // the second 小明 and his photo went to 小红
        assertEquals(3 - 1, server.get().persons.persons.size());
        assertEquals(red, personOf(photo));
    }

    /** The person the photo's face belongs to, or null. */
    private String personOf(String resourceId) {
        // The server keys each face as "f" plus the resource id, one face per photo.
        JSONObject face = server.get().persons.faces.get("f" + resourceId);
        return face == null ? null : face.getString("personId");
    }

    /** The resource the viewer opened on. */
    private String viewed;

    /** Opens the first photo of the circle page's photo grid in the viewer. */
    private ResourceInfoActivity openViewer() {
        // Opens as manager so the photo grid offers every action.
        CircleDetailActivity detail = openCircle(home, circleId, true);
        ResourceFragment photos = tab(detail, ResourceFragment.class);
        TestServer.await(() -> !photos.getAllResources().isEmpty());
        // The id of the first resource in the fragment's list is taken as the one the first grid
        // cell opens.
        viewed = photos.getAllResources().get(0).getResourceId();
        firstCell(detail, photos.getView().findViewById(R.id.rv)).findViewById(R.id.img_resource).performClick();
        ResourceInfoActivity viewer = next(ResourceInfoActivity.class);
        layout(viewer);
        return viewer;
    }

    @Test
    public void photoTaggedWithAPersonInTheViewer() {
        start();
        photo();
        photo();
        // A person with no photo is the only one, so it is item 0 in the chooser.
        String ming = person("小明", null);
        ResourceInfoActivity viewer = openViewer();
        viewer.findViewById(R.id.btnConnect).performClick();
        TestServer.await(() -> popup(viewer, PopupChoosePersonView.class) != null);
        PopupChoosePersonView choose = popup(viewer, PopupChoosePersonView.class);
        RecyclerView persons = choose.findViewById(R.id.recyclerView);
        clickItem(viewer, persons, 0);
        choose.findViewById(R.id.btnConfirm).performClick();
        // The viewed photo's face ends up bound to that person.
        TestServer.await(() -> ming.equals(personOf(viewed)));
    }

    /** Makes a circle as the user of this token; its id. */
    private String createCircle(String token, String name) {
        return server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", name).fluentPut("type", "0"))).getString("circleId");
    }

    /** Opens the circle's page as the drawer's circle list does. */
    static CircleDetailActivity openCircle(Activity from, String circleId, boolean manager) {
        DataHolder.getInstance().setData("data_circle", circle(circleId, manager));
        from.startActivity(new Intent(from, CircleDetailActivity.class));
        return next(CircleDetailActivity.class);
    }

    /** The circle page's tab of this class, once the page has loaded. */
    static <T extends Fragment> T tab(CircleDetailActivity detail, Class<T> type) {
        // Waits until the fragment is attached; the loop then returns it, giving null only if it
        // has left again.
        TestServer.await(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void personsOfACircleCreatedRenamedDeleted() {
        start();
        String ming = person("小明", photo());
        // Tab page 1 is the persons tab.
        CircleDetailActivity detail = openCircle(home, circleId, true);
        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(1);
        RecyclerView rv = tab(detail, PersonFragment.class).getView().findViewById(R.id.rv);
        // 小明 and the tile that creates a person
        TestServer.await(() -> count(rv) == 2);

        // Position 1 is the create tile, which opens a name editor; after confirming, three rows
        // and two persons on the server.
        item(detail, rv, 1).findViewById(R.id.img_avatar).performClick();
        PopupEditView edit = popup(detail, PopupEditView.class);
        ((EditText) edit.findViewById(R.id.editText)).setText("小红");
        edit.findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> count(rv) == 3);
        assertEquals(2, server.get().persons.persons.size());

        // Position 0 is still the first person, so renaming it changes that id's name on the
        // server.
        item(detail, rv, 0).findViewById(R.id.tvName).performClick();
        PopupMatchPersonView match = popup(detail, PopupMatchPersonView.class);
        ((EditText) match.findViewById(R.id.editNameTv)).setText("小刚");
        match.findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> "小刚".equals(server.get().persons.persons.get(ming).getString("name")));

        // A long press on a manager's avatar offers delete, and PopupDelConfirm's confirm removes
        // the person.
        item(detail, rv, 0).findViewById(R.id.img_avatar).performLongClick();
        popup(detail, PopupDelPerpsonView.class).findViewById(R.id.delll).performClick();
        popup(detail, PopupDelConfirm.class).findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> count(rv) == 2);
        assertTrue(!server.get().persons.persons.containsKey(ming));
    }

    /** The grid cell of the first photo of the circle page's photo tab. */
    private static View firstCell(Activity activity, RecyclerView sections) {
        // Each section row holds its own nested grid. The first section with any cells supplies
        // the first cell, and null is returned when every section is empty.
        for (int i = 0; i < count(sections); i++) {
            RecyclerView cells = item(activity, sections, i).findViewById(R.id.rv_resources);
            if (cells != null && count(cells) > 0) {
                return item(activity, cells, 0);
            }
        }
        return null;
    }

    @Test
    public void circlePhotosFilteredSelectedDeleted() {
        start();
        String tagged = photo();
        photo();
        photo();
        // One of three photos is bound to a person, so the filter has something to leave out.
        person("小明", tagged);
        CircleDetailActivity detail = openCircle(home, circleId, true);
        ResourceFragment photos = tab(detail, ResourceFragment.class);
        TestServer.await(() -> photos.getAllResources().size() == 3);

        // the filter: only the photos that are not related to a person, by shooting time
        layout(detail);
        // The filter opens from the page's filter button; the two tab strips pick their second
        // choice before confirming.
        detail.findViewById(R.id.ll_circle_filter).performClick();
        // the header folds away, then the filter opens under the tabs
        LoginTest.later(2000);
        TestServer.await(() -> popup(detail, CircleDetailFilterPopup.class) != null);
        CircleDetailFilterPopup filter = popup(detail, CircleDetailFilterPopup.class);
        ((ViewGroup) filter.findViewById(R.id.tl_related)).getChildAt(1).performClick();
        ((ViewGroup) filter.findViewById(R.id.tl_sort)).getChildAt(1).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // With the bound photo filtered out, two photos remain.
        TestServer.await(() -> photos.getAllResources().size() == 2);
        assertTrue(photos.getAllResources().stream().noneMatch(r -> r.getResourceId().equals(tagged)));

        detail.findViewById(R.id.ll_circle_select).performClick();
        RecyclerView sections = photos.getView().findViewById(R.id.rv);
        firstCell(detail, sections).findViewById(R.id.cb).performClick();
        // the bound clicks let one through per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();
        // One photo selected and deleted: one left on screen, and two resources left on the server
        // out of three.
        detail.findViewById(R.id.deletell).performClick();
        TestServer.await(() -> photos.getAllResources().size() == 1);
        assertEquals(2, server.get().uploads.resources.size());
    }

    private String subject(String name) {
        // The created subject comes back nested, and its subjectId is what photo and the album
        // use.
        return server.call(token, "/api/subject/create", new JSONObject().fluentPut("subject", new JSONObject()
                .fluentPut("circleId", circleId).fluentPut("name", name))).getJSONObject("subject").getString("subjectId");
    }

    /** The views with this id under the root, in layout order. */
    static List<View> all(View root, int id, List<View> out) {
        // Pre-order walk that appends to out and returns it, so callers can index the list
        // directly.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /** Opens the person's album from the persons tab of the circle page. */
    private PersonDetailActivity openPerson(int position) {
        CircleDetailActivity detail = openCircle(home, circleId, true);
        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(1);
        RecyclerView rv = tab(detail, PersonFragment.class).getView().findViewById(R.id.rv);
        // The list ends with the create tile, so the person at this position is shown once there
        // are more than position+1 items; for position 0 that means at least 2.
        TestServer.await(() -> count(rv) > position + 1);
        item(detail, rv, position).findViewById(R.id.img_avatar).performClick();
        return next(PersonDetailActivity.class);
    }

    /** Whether the album says it shows this many photos. */
    private static boolean shown(PersonDetailActivity album, int photos) {
        // The "张" after the number keeps a count of 1 from matching a label that says 12.
        return ((TextView) album.findViewById(R.id.count_tv)).getText().toString().startsWith("已显示" + photos + "张");
    }

    /** Enters the album's select mode and checks its first photo. */
    private static void selectFirst(PersonDetailActivity album) {
        // tvMore enters select mode, and the window is laid out again so the new check boxes exist
        // before the first is pressed.
        album.findViewById(R.id.tvMore).performClick();
        layout(album);
        all(album.findViewById(R.id.recyclerView), R.id.cb, new ArrayList<>()).get(0).performClick();
        // the bound clicks let one through per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personAlbumBySubjectRenamedMovedDeleted() {
        start();
        String sports = subject("运动会");
        String spring = subject("春游");
        // Three photos are bound to one person: two under the first subject and one under the
        // second.
        String ming = person("小明", photo(server, token, circleId, sports));
        server.call(token, "/api/person/personResourceBind", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("resourceId", photo(server, token, circleId, sports)).fluentPut("personId", ming));
        server.call(token, "/api/person/personResourceBind", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("resourceId", photo(server, token, circleId, spring)).fluentPut("personId", ming));
        PersonDetailActivity album = openPerson(0);
        // the whole album of 小明 first, then the subjects
        TestServer.await(() -> shown(album, 3));
        ViewGroup subjects = album.findViewById(R.id.flowLayout);
        // Tag 0 is the whole album with its count; tag 1 is the first subject, which narrows the
        // album to its 2 photos.
        assertEquals("全部(3)", ((TextView) ((ViewGroup) subjects.getChildAt(0)).getChildAt(0)).getText().toString());
        subjects.getChildAt(1).performClick();
        TestServer.await(() -> shown(album, 2));

        album.findViewById(R.id.name_cl).performClick();
        TestServer.await(() -> popup(album, PopupMatchPersonView.class) != null);
        PopupMatchPersonView match = popup(album, PopupMatchPersonView.class);
        ((EditText) match.findViewById(R.id.editNameTv)).setText("小刚");
        match.findViewById(R.id.btnConfirm).performClick();
        // The album title and the server both show the new name.
        TestServer.await(() -> "小刚".equals(((TextView) album.findViewById(R.id.name_tv)).getText().toString()));
        assertEquals("小刚", server.get().persons.persons.get(ming).getString("name"));
        // a name another person has, answered 不是: the name the server gives instead
        person("小红", null);
        album.findViewById(R.id.name_cl).performClick();
        TestServer.await(() -> popup(album, PopupMatchPersonView.class) != null);
        ((EditText) popup(album, PopupMatchPersonView.class).findViewById(R.id.editNameTv)).setText("小红");
        popup(album, PopupMatchPersonView.class).findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> popup(album, PopupDuplicatView.class) != null);
        // Declining the match and confirming makes the server pick another name: the wanted name
        // with "1" added.
        popup(album, PopupDuplicatView.class).findViewById(R.id.creatTV).performClick();
        popup(album, PopupConfirmView.class).findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> "小红1".equals(((TextView) album.findViewById(R.id.name_tv)).getText().toString()));
        assertEquals("小红1", server.get().persons.persons.get(ming).getString("name"));

        selectFirst(album);
        album.findViewById(R.id.change_theme_ll).performClick();
        PopupChooseSubjectView move = popup(album, PopupChooseSubjectView.class);
        // The subject chooser lists the first subject at 0, and position 1 moves the photo to the
        // other subject.
        assertEquals("运动会", ((TextView) item(album, move.findViewById(R.id.recyclerView), 0).findViewById(R.id.text)).getText().toString());
        clickItem(album, move.findViewById(R.id.recyclerView), 1);
        move.findViewById(R.id.sure_tv).performClick();
        // Still filtered by the first subject, the album drops from 2 photos to 1.
        TestServer.await(() -> shown(album, 1));

        // a copy into another circle of the user's
        String other = createCircle(token, "小班");
        selectFirst(album);
        album.findViewById(R.id.copyll).performClick();
        // The copy screen is started for a result, so its Intent is kept for receiveResult below.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChooseCopyCircleActivity circles = Robolectric.buildActivity(ChooseCopyCircleActivity.class, pick).setup().get();
        RecyclerView list = circles.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(list) == 2);
        // The list has the two circles; whichever row holds the other circle's id is picked.
        int at = ((Circle) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getCircleId().equals(other) ? 0 : 1;
        clickItem(circles, list, at);
        circles.findViewById(R.id.tvMore).performClick();
        // The pick screen's result is delivered to the album by hand; the copy then shows as a
        // batch in the other circle.
        shadowOf(album).receiveResult(pick, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
        TestServer.await(() -> server.get().uploads.batches.values().stream().anyMatch(b -> other.equals(b.getString("circleId"))));
        // then a move there: the photo leaves this circle's subject
        selectFirst(album);
        album.findViewById(R.id.change_circle_ll).performClick();
        TestServer.await(() -> popup(album, PopupChooseCircleView.class) != null);
        PopupChooseCircleView to = popup(album, PopupChooseCircleView.class);
        RecyclerView targets = to.findViewById(R.id.recyclerView);
        // The chooser's order is not fixed, so the other circle's row is picked by id, as above.
        clickItem(album, targets, ((Circle) ((BaseQuickAdapter<?, ?>) targets.getAdapter()).getItem(0)).getCircleId().equals(other) ? 0 : 1);
        to.findViewById(R.id.sure_tv).performClick();
        // The move takes the first subject's last photo away, leaving 0 shown under that filter.
        TestServer.await(() -> shown(album, 0));
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < subjects.getChildCount(); i++) {
            tags.add(((TextView) ((ViewGroup) subjects.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        // Worked count: 3 photos, 1 moved from the first subject to the second (2 and 1 left
        // there), then 1 moved to the other circle. That gives 2 in all, 0 and 2. The copy left
        // this circle unchanged.
        assertEquals(Arrays.asList("全部(2)", "运动会(0)", "春游(2)"), tags);

        subjects.getChildAt(0).performClick();
        // Tag 0 shows all 2, and deleting one leaves 1.
        TestServer.await(() -> shown(album, 2));
        selectFirst(album);
        album.findViewById(R.id.deletell).performClick();
        TestServer.await(() -> shown(album, 1));
        // who can see 小红1: the circle's manager
        album.findViewById(R.id.setLookll).performClick();
        WhoLookActivity who = next(WhoLookActivity.class);
        RecyclerView users = who.findViewById(R.id.recyclerView);
        // The only user listed for the person is the circle's one member, its manager.
        TestServer.await(() -> count(users) == 1);
    }

    @Test
    public void photoSavedToTheGallery() {
        start();
        photo();
        ResourceInfoActivity viewer = openViewer();
        // Granted on the viewer's application before the press, since the save writes to external
        // storage.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.btnDownload).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "mhi");
        // The saved file appears in "mhi" under external storage, and its bytes equal the single
        // file the server stored.
        TestServer.await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        byte[] stored = server.get().uploads.files.values().iterator().next();
        assertArrayEquals(stored, FileIOUtils.readFile2BytesByStream(dir.listFiles()[0]));
    }

    @Test
    public void circlePhotosSharedAsACard() {
        start();
        // WeChat is there once the user is in
        WxLoginTest.installWeChat();
        photo();
        photo();
        CircleDetailActivity detail = openCircle(home, circleId, true);
        ResourceFragment photos = tab(detail, ResourceFragment.class);
        // Both photos are loaded before the first is selected and shared.
        TestServer.await(() -> photos.getAllResources().size() == 2);
        String first = photos.getAllResources().get(0).getResourceId();
        detail.findViewById(R.id.ll_circle_select).performClick();
        firstCell(detail, photos.getView().findViewById(R.id.rv)).findViewById(R.id.cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.sharell).performClick();
        popup(detail, PopupShare.class).findViewById(R.id.friendll).performClick();
        // The share is recorded once a feed event count goes above zero; the stored card names
        // only the selected photo.
        TestServer.await(() -> server.get().feed.events.values().stream().anyMatch(n -> n > 0));
        JSONObject card = server.get().circles.shares.values().iterator().next();
        assertEquals(Collections.singletonList(first), card.getJSONArray("resourceIds").toJavaList(String.class));

        // WeChat answers that the card was sent
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // WeChat's answer reaches WXEntryActivity, which finishes once it has read it.
        WxLoginTest.weChatSends(bundle, WXEntryActivity.class);
        assertTrue(next(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void mediaViewerOpenedFromADynamicTagsAPerson() {
        start();
        String first = upload(server, token, circleId);
        String second = upload(server, token, circleId);
        // Both uploads go into one dynamic, so the detail screen has two pages.
        String batch = publish(server, token, circleId, null, first, second);
        String ming = person("小明", null);
        // as the feed opens a dynamic on its second photo
        Intent intent = new Intent(home, DynamicDetailActivity.class).putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC")
                .putExtra("dynamic_id", batch).putExtra("dynamic_type", 0).putExtra("dynamic_comment_mode", false)
                .putExtra("source_position", 1);
        // source_position 1 opens the detail on the second photo, which the await below confirms
        // through the pager's current item.
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        TestServer.await(() -> detail.findViewById(R.id.vp_medias) != null
                && ((ViewPager2) detail.findViewById(R.id.vp_medias)).getCurrentItem() == 1);
        // A ViewPager2's first child is its inner RecyclerView, whose holders give the page views.
        RecyclerView pages = (RecyclerView) ((ViewPager2) detail.findViewById(R.id.vp_medias)).getChildAt(0);
        item(detail, pages, 1).findViewById(R.id.pt_media_img).performClick();

        MediaActivity media = next(MediaActivity.class);
        layout(media);
        // The viewer opens on the second of two items.
        assertEquals("2/2", ((TextView) media.findViewById(R.id.tvTitle)).getText().toString());
        media.findViewById(R.id.btnConnect).performClick();
        TestServer.await(() -> popup(media, PopupChoosePersonView.class) != null);
        PopupChoosePersonView choose = popup(media, PopupChoosePersonView.class);
        clickItem(media, choose.findViewById(R.id.recyclerView), 0);
        choose.findViewById(R.id.btnConfirm).performClick();
        // The tag lands on the second photo, the one shown.
        TestServer.await(() -> ming.equals(personOf(second)));
    }

    /**
     * The viewer plays only the video of the page shown: not the next page laid out beside it, and the later page it opens on.
     * A resized player keeps the picture inside it.
     */
    @Test
    public void mediaViewerPlaysOnlyTheVideoShown() {
        start();
        // One dynamic with two videos, opened once from each page.
        String batch = FeedTest.publish(server, token, circleId, "两段视频", null, 1, 1);
        for (int page = 0; page < 2; page++) {
            // A copy the await lambda can capture, since page changes on each pass.
            int at = page;
            // as the feed opens a dynamic on its video, then the detail opens the viewer from that video
            Intent intent = new Intent(home, DynamicDetailActivity.class).putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC")
                    .putExtra("dynamic_id", batch).putExtra("dynamic_type", 1).putExtra("dynamic_comment_mode", false)
                    .putExtra("source_position", page);
            // source_position decides which page the detail opens on and which video the viewer
            // starts.
            DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
            TestServer.await(() -> detail.findViewById(R.id.vp_medias) != null
                    && ((ViewPager2) detail.findViewById(R.id.vp_medias)).getCurrentItem() == at);
            RecyclerView pages = (RecyclerView) ((ViewPager2) detail.findViewById(R.id.vp_medias)).getChildAt(0);
            item(detail, pages, page).findViewById(R.id.fullscreen).performClick();
            MediaActivity media = next(MediaActivity.class);
            layout(media);
            RecyclerView videos = media.findViewById(R.id.recyclerViewChild);
            Jzvd shown = videos.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.jzView);
            // Jzvd.CURRENT_JZVD is the static current player, and it must be the shown page's
            // player.
            assertSame(shown, Jzvd.CURRENT_JZVD);
            if (page == 0) {
                // the next page comes into view during a swipe that has not settled
                videos.scrollBy(100, 0);
                assertNotNull(videos.findViewHolderForAdapterPosition(1));
                assertSame(shown, Jzvd.CURRENT_JZVD);
                // the video reports its size, then the player is resized: the picture still fits inside, keeping its shape
                ((JzvdGz) shown).onVideoSizeChanged(300, 200);
                ((JzvdGz) shown).setRatio(0.5f);
                // Worked case: a 300x200 video has a 3:2 shape, so after the resize the picture
                // fills the container's height with a width 1.5 times that height.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(shown.textureViewContainer.getHeight(), shown.textureView.getHeight());
                assertEquals(shown.textureView.getHeight() * 3 / 2, shown.textureView.getWidth());
            }
        }
        // The current player is static, so releasing it keeps it from reaching the next test.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void aRemovedFaceLeavesThePersonsAlbum() {
        start();
        String kept = photo();
        String removed = photo();
        String ming = person("小明", kept);
        server.call(token, "/api/person/personResourceBind", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("resourceId", removed).fluentPut("personId", ming));
        // "not this person", as the album sends it for the photo's face
        server.call(token, "/api/person/blacklist", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("personId", ming).fluentPut("faceIds", new JSONArray().fluentAdd("f" + removed)));
        PersonDetailActivity album = openPerson(0);
        TestServer.await(() -> shown(album, 1));
        // The API agrees with the album: only the kept photo is listed.
        List<String> listed = server.call(token, "/api/person/get", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("personId", ming)).getJSONArray("resources").stream()
                .map(r -> ((JSONObject) r).getString("resourceId")).collect(Collectors.toList());
        assertEquals(Collections.singletonList(kept), listed);
    }

    @Test
    public void onlyManagersAndOwnersDelete() {
        // A second user owns the circle, its photo and its person; the app's user only joins it.
        String owner = server.token("13900139001");
        circleId = createCircle(owner, "大一班");
        String photo = photo(server, owner, circleId);
        server.call(owner, "/api/person/create", new JSONObject().fluentPut("circleId", circleId).fluentPut("name", "小明"));
        home = server.loginToHome(PHONE);
        token = SpDataManager.getToken();
        server.call(token, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", circleId));
        // a member's long press offers no delete
        CircleDetailActivity detail = openCircle(home, circleId, false);
        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(1);
        RecyclerView rv = tab(detail, PersonFragment.class).getView().findViewById(R.id.rv);
        TestServer.await(() -> count(rv) == 2);
        item(detail, rv, 0).findViewById(R.id.img_avatar).performLongClick();
        // A member's long press shows no delete popup.
        assertEquals(null, popup(detail, PopupDelPerpsonView.class));
        // and the server refuses a member's deletes
        String personId = server.get().persons.persons.keySet().iterator().next();
        // Code 1001 for both deletes, and the counts below show nothing was removed.
        assertEquals(1001, server.call(token, "/api/person/deletePerson", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("personId", personId)).getIntValue("code"));
        assertEquals(1001, server.call(token, "/api/resource/delete", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("resourceIds", new JSONArray().fluentAdd(photo))).getIntValue("code"));
        assertEquals(1, server.get().persons.persons.size());
        assertEquals(1, server.get().uploads.resources.size());
    }

    @Test
    public void unnamedPersonsStaySeparate() {
        start();
        // two persons made from faces have no name yet
        for (String id : new String[]{photo(), photo()}) {
            // Reading a photo's faces before createPerson makes a person from that face with no
            // name.
            server.call(token, "/api/face/getResourceFaceMata", new JSONObject().fluentPut("resourceId", id));
            server.call(token, "/api/face/createPerson", new JSONObject().fluentPut("faceId", "f" + id));
        }
        // A name of one space is refused with 1001, so persons are only left unnamed when made
        // from faces.
        assertEquals(1001, server.call(token, "/api/person/create", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("name", " ")).getIntValue("code"));
        // Two unnamed persons plus the tile; position 1 opens the second, titled with the unnamed
        // placeholder.
        PersonDetailActivity album = openPerson(1);
        assertEquals("这是谁？", ((TextView) album.findViewById(R.id.name_tv)).getText().toString());
        TestServer.await(() -> shown(album, 1));
    }

    /** The laid-out views with this id in the screen. */
    private static List<View> shown(Activity activity, int id) {
        // Lays out first so views inside lists are bound before the tree is collected.
        layout(activity);
        return all(activity.getWindow().getDecorView(), id, new ArrayList<>());
    }

    @Test
    public void circleInfoPersonsListedAndCreated() {
        start();
        person("小明", photo());
        // as a child circle's card opens it
        // the face service is opened with a code (only a test hands one out)
        server.get().circles.serviceCodes.put("P1", "face");
        server.call(token, "/api/vas/openService", new JSONObject().fluentPut("circleId", circleId).fluentPut("authorizationCode", "P1"));
        DataHolder.getInstance().setData("data_circle", circle(circleId, true));
        // Created, started and resumed but not yet visible, so the header can be laid out before
        // the window is shown.
        org.robolectric.android.controller.ActivityController<CircleInfoActivity> controller = Robolectric.buildActivity(
                CircleInfoActivity.class, new Intent(home, CircleInfoActivity.class)).create().start().resume();
        CircleInfoActivity info = controller.get();
        // its first frame binds the header before the circle's answer comes
        layout(info);
        controller.visible();
        // The people entry shows once the circle's answer has bound the header.
        TestServer.await(() -> !shown(info, R.id.people_ll).isEmpty());
        // the user turns to the persons once the photos are in: a later photos answer would fill the persons tab
        TestServer.await(() -> info.getVM().getResources().size() == 1);
        shown(info, R.id.people_ll).get(0).performClick();
        // 小明 and the tile that creates a person
        TestServer.await(() -> shown(info, R.id.imgHead).size() == 2);
        shown(info, R.id.imgHead).get(1).performClick();
        PopupEditView edit = popup(info, PopupEditView.class);
        ((EditText) edit.findViewById(R.id.editText)).setText("小红");
        edit.findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> shown(info, R.id.imgHead).size() == 3);
        assertEquals(2, server.get().persons.persons.size());
    }
}
