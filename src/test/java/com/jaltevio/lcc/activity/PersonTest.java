package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.choose_create_person.ChooseCreatePersonActivity;
import com.jaltevio.lcc.activity.choose_create_person_image.ChooseCreatePersonImageActivity;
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
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** F1–F4: persons of a circle, same names, a person's album, a person made from a face. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    private static final String PHONE = "13800138001";

    @Rule
    public TestServer server = new TestServer();

    /** Stores a photo of the user in the circle, as a published dynamic holds it. */
    static String photo(TestServer server, String phone, String circleId) {
        LccServer s = server.get();
        String userId = null;
        for (java.util.Map<String, Object> u : s.users.values()) {
            if (phone.equals(u.get("phone"))) {
                userId = String.valueOf(u.get("userId"));
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        JSONObject r = new JSONObject().fluentPut("resourceId", id).fluentPut("circleId", circleId)
                .fluentPut("userId", userId).fluentPut("url", s.url() + "oss/" + id + ".jpg").fluentPut("type", 0)
                .fluentPut("width", 800).fluentPut("height", 600).fluentPut("batchId", id).fluentPut("dynamicId", id)
                .fluentPut("createTime", "2026-12-14 10:00:" + s.persons.staged.size())
                .fluentPut("shootingTime", "2026-12-14 10:00:00");
        s.persons.staged.put(id, r);
        return id;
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

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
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

    @Test
    public void personMadeFromAFace() {
        HomeActivity home = server.loginToHome(PHONE);
        photo(server, PHONE, "c1");
        String second = photo(server, PHONE, "c1");
        DataHolder.getInstance().setData("data_circle", circle("c1", true));
        ChooseCreatePersonImageActivity images = Robolectric.buildActivity(ChooseCreatePersonImageActivity.class,
                new Intent(home, ChooseCreatePersonImageActivity.class)).setup().get();
        RecyclerView rv = images.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(rv) == 2);
        clickItem(images, rv, 0);
        images.findViewById(R.id.next_tv).performClick();

        ChooseCreatePersonActivity faces = next(ChooseCreatePersonActivity.class);
        RecyclerView list = faces.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(list) == 1);
        clickItem(faces, list, 0);
        faces.findViewById(R.id.next_tv).performClick();
        TestServer.await(faces::isFinishing);

        assertEquals(1, server.get().persons.persons.size());
        String personId = server.get().persons.persons.keySet().iterator().next();
        assertEquals(personId, server.get().persons.faces.get("f" + second).getString("personId"));
    }

    /** Makes a person in the circle as the app's user, with this photo bound to it; returns its id. */
    private String person(String circleId, String name, String resourceId) {
        String token = SpDataManager.getToken();
        List<String> before = new ArrayList<>(server.get().persons.persons.keySet());
        server.call(token, "/api/person/create", new JSONObject().fluentPut("circleId", circleId).fluentPut("name", name));
        List<String> now = new ArrayList<>(server.get().persons.persons.keySet());
        now.removeAll(before);
        String personId = now.get(0);
        server.call(token, "/api/person/personResourceBind", new JSONObject().fluentPut("circleId", circleId)
                .fluentPut("resourceId", resourceId).fluentPut("personId", personId));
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
    private SameNameActivity renameSecondOfTwo(HomeActivity home, String first, String second, String name) {
        List<PersonBean> same = new ArrayList<>();
        same.add(bean(first, "小明", true));
        same.add(bean(first, "小明", false));
        same.add(bean(second, "小明", false));
        DataHolder.getInstance().setData("data_circle", circle("c1", true));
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
        HomeActivity home = server.loginToHome(PHONE);
        String first = person("c1", "小明", photo(server, PHONE, "c1"));
        String second = person("c1", "小明", photo(server, PHONE, "c1"));
        SameNameActivity activity = renameSecondOfTwo(home, first, second, "小刚");
        RecyclerView rv = activity.findViewById(R.id.person_recyclerView);
        TestServer.await(() -> count(rv) == 2);
        assertEquals("小刚", server.get().persons.persons.get(second).getString("name"));
        assertEquals("小明", server.get().persons.persons.get(first).getString("name"));
    }

    @Test
    public void duplicateNameMergesThePersons() {
        HomeActivity home = server.loginToHome(PHONE);
        String first = person("c1", "小明", photo(server, PHONE, "c1"));
        String photo = photo(server, PHONE, "c1");
        String second = person("c1", "小明", photo);
        String red = person("c1", "小红", photo(server, PHONE, "c1"));
        SameNameActivity activity = renameSecondOfTwo(home, first, second, "小红");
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
        HomeActivity home = server.loginToHome(PHONE);
        photo(server, PHONE, "c1");
        String shown = photo(server, PHONE, "c1");
        String ming = person("c1", "小明", photo(server, PHONE, "c2"));
        // the circle's photo grid hands its list to the viewer
        ResourceResponse grid = GsonUtils.parserJsonToObject(server.call(SpDataManager.getToken(), "/api/resource/list",
                new JSONObject().fluentPut("circleId", "c1").fluentPut("size", 30).fluentPut("orderBy", "0")).toJSONString(),
                ResourceResponse.class);
        DataHolder.getInstance().setData("data_resource_list", grid.getResources());
        DataHolder.getInstance().setData("data_circle", circle("c1", true));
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
}
