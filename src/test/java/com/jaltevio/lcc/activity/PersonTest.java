package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.choose_create_person.ChooseCreatePersonActivity;
import com.jaltevio.lcc.activity.choose_create_person_image.ChooseCreatePersonImageActivity;
import com.jaltevio.lcc.activity.choose_create_person_image.ChooseImageAdapter;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.circle_detail.fragment.PersonFragment;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.resource_info.ResourceInfoActivity;
import com.jaltevio.lcc.activity.same_name.SameNameActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.server.LccServer;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.view.popup.PopupChoosePersonView;
import com.jaltevio.lcc.view.popup.PopupDelConfirm;
import com.jaltevio.lcc.view.popup.PopupDelPerpsonView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/** F1–F4: persons of a circle, same names, a person's album, a person made from a face. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    private static final String PHONE = "13800138001";

    @Rule
    public TestServer server = new TestServer();

    /** Uploads a photo as the user of this token through the server's upload path (the OSS PutObject and its
     * callback), published to the circle; its resourceId. */
    static String photo(TestServer server, String token, String circleId) {
        JSONObject auth = server.call(token, "/api/resource/auth", new JSONObject());
        String userId = server.get().tokens.get(token);
        String body = "{\"resource\":{\"circleId\":\"" + circleId + "\",\"userId\":\"" + userId + "\",\"uri\":${object},"
                + "\"mimeType\":${mimeType},\"width\":${imageInfo.width},\"type\":0,\"size\":${size},\"bucket\":${bucket},"
                + "\"format\":${imageInfo.format},\"height\":${imageInfo.height},\"md5\":${etag},"
                + "\"shootingTime\":\"2026-12-01 10:00:00\"}}";
        JSONObject callback = new JSONObject().fluentPut("callbackUrl", auth.getString("callbackUrl"))
                .fluentPut("callbackBody", body).fluentPut("callbackBodyType", auth.getString("callbackBodyType"));
        try {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            HttpURLConnection c = (HttpURLConnection) new URL(auth.getString("endpoint") + auth.getString("bucket")
                    + "/resource/" + userId + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg").openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "image/jpeg");
            c.setRequestProperty("x-oss-callback", Base64.getEncoder().encodeToString(
                    callback.toJSONString().getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = c.getOutputStream()) {
                out.write(jpeg.toByteArray());
            }
            String id;
            try (InputStream in = c.getInputStream()) {
                id = JSON.parseObject(new String(LccServer.readAll(in), StandardCharsets.UTF_8)).getString("resourceId");
            }
            JSONObject dynamic = new JSONObject().fluentPut("circleId", circleId).fluentPut("description", "")
                    .fluentPut("visibleRange", 0).fluentPut("resources", new JSONArray().fluentAdd(
                            new JSONObject().fluentPut("resourceId", id)));
            server.call(token, "/api/dynamic/publish", new JSONObject().fluentPut("dynamic", dynamic).fluentPut("deviceId", "test"));
            return id;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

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
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The items the list's adapter holds (headers and footers aside). */
    static int count(RecyclerView rv) {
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
        photo();
        photo();
        DataHolder.getInstance().setData("data_circle", circle(circleId, true));
        ChooseCreatePersonImageActivity images = Robolectric.buildActivity(ChooseCreatePersonImageActivity.class,
                new Intent(home, ChooseCreatePersonImageActivity.class)).setup().get();
        RecyclerView rv = images.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(rv) == 2);
        clickItem(images, rv, 0);
        String chosen = ((ChooseImageAdapter) rv.getAdapter()).getItem(0).getResourceId();
        images.findViewById(R.id.next_tv).performClick();

        ChooseCreatePersonActivity faces = next(ChooseCreatePersonActivity.class);
        RecyclerView list = faces.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(list) == 1);
        clickItem(faces, list, 0);
        faces.findViewById(R.id.next_tv).performClick();
        TestServer.await(faces::isFinishing);

        assertEquals(1, server.get().persons.persons.size());
        String personId = server.get().persons.persons.keySet().iterator().next();
        assertEquals(personId, server.get().persons.faces.get("f" + chosen).getString("personId"));
    }

    /** Makes a person in the circle as the app's user, with this photo (if any) bound to it; returns its id. */
    private String person(String name, String resourceId) {
        List<String> before = new ArrayList<>(server.get().persons.persons.keySet());
        server.call(token, "/api/person/create", new JSONObject().fluentPut("circleId", circleId).fluentPut("name", name));
        List<String> now = new ArrayList<>(server.get().persons.persons.keySet());
        now.removeAll(before);
        String personId = now.get(0);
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
        TestServer.await(() -> count(rv) == 2);
        assertEquals("小刚", server.get().persons.persons.get(second).getString("name"));
        assertEquals("小明", server.get().persons.persons.get(first).getString("name"));
    }

    @Test
    public void duplicateNameMergesThePersons() {
        start();
        String first = person("小明", photo());
        String photo = photo();
        String second = person("小明", photo);
        String red = person("小红", photo());
        SameNameActivity activity = renameSecondOfTwo(first, second, "小红");
        TestServer.await(() -> popup(activity, PopupDuplicatView.class) != null);
        popup(activity, PopupDuplicatView.class).findViewById(R.id.sureTV).performClick();
        RecyclerView rv = activity.findViewById(R.id.person_recyclerView);
        TestServer.await(() -> count(rv) == 2);
        // the second 小明 and his photo went to 小红
        assertEquals(3 - 1, server.get().persons.persons.size());
        assertEquals(red, server.get().persons.faces.get("f" + photo).getString("personId"));
    }

    @Test
    public void photoTaggedWithAPersonInTheViewer() {
        start();
        photo();
        photo();
        // the circle's photo grid hands its list to the viewer
        ResourceResponse grid = GsonUtils.parserJsonToObject(server.call(token, "/api/resource/list",
                new JSONObject().fluentPut("circleId", circleId).fluentPut("size", 30).fluentPut("orderBy", "0")).toJSONString(),
                ResourceResponse.class);
        String shown = grid.getResources().get(0).getResourceId();
        String ming = person("小明", null);
        DataHolder.getInstance().setData("data_resource_list", grid.getResources());
        DataHolder.getInstance().setData("data_circle", circle(circleId, true));
        Intent intent = new Intent(home, ResourceInfoActivity.class).putExtra("intentPOSITION", 0)
                .putExtra("intentORDERBY", "0").putExtra("intentqueryType", "2").putExtra("intentresourceType", "")
                .putExtra("intentlastid", grid.getLastId());
        ResourceInfoActivity viewer = Robolectric.buildActivity(ResourceInfoActivity.class, intent).setup().get();
        viewer.findViewById(R.id.btnConnect).performClick();
        TestServer.await(() -> popup(viewer, PopupChoosePersonView.class) != null);
        PopupChoosePersonView choose = popup(viewer, PopupChoosePersonView.class);
        RecyclerView persons = choose.findViewById(R.id.recyclerView);
        clickItem(viewer, persons, 0);
        choose.findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> ming.equals(server.get().persons.faces.get("f" + shown).getString("personId")));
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
        CircleDetailActivity detail = openCircle(home, circleId, true);
        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(1);
        RecyclerView rv = tab(detail, PersonFragment.class).getView().findViewById(R.id.rv);
        // 小明 and the tile that creates a person
        TestServer.await(() -> count(rv) == 2);

        item(detail, rv, 1).findViewById(R.id.img_avatar).performClick();
        PopupEditView edit = popup(detail, PopupEditView.class);
        ((EditText) edit.findViewById(R.id.editText)).setText("小红");
        edit.findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> count(rv) == 3);
        assertEquals(2, server.get().persons.persons.size());

        item(detail, rv, 0).findViewById(R.id.tvName).performClick();
        PopupMatchPersonView match = popup(detail, PopupMatchPersonView.class);
        ((EditText) match.findViewById(R.id.editNameTv)).setText("小刚");
        match.findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> "小刚".equals(server.get().persons.persons.get(ming).getString("name")));

        item(detail, rv, 0).findViewById(R.id.img_avatar).performLongClick();
        popup(detail, PopupDelPerpsonView.class).findViewById(R.id.delll).performClick();
        popup(detail, PopupDelConfirm.class).findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> count(rv) == 2);
        assertTrue(!server.get().persons.persons.containsKey(ming));
    }
}
