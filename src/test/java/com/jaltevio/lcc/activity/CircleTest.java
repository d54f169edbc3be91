/*
 * Robolectric tests of the circle screens: list, create, circle home, manage, members, child
 * circles, recommendations, search, viewing rights, copy targets and sharing. Each test seeds
 * accounts and circles through TestServer's HTTP calls with per-phone tokens, then opens screens
 * from Home or builds them directly, clicks views and checks both the views and the server's
 * stored maps through server.get(). Since network replies arrive asynchronously, the tests wait
 * with TestServer.await, LoginTest.later or settle before each check. The static helpers lay out
 * RecyclerViews so their rows exist, look up rows by the text they show, search the decor view for
 * popups, and pass activity results back by hand where Robolectric does not do so.
 */
package com.jaltevio.lcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.activity.create_success.CreateSuccessActivity;
import com.jaltevio.lcc.activity.child_circles.ChildCirclesActivity;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.circle_detail.fragment.ResourceFragment;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.creat_child_circle.CreatChildCircleActivity;
import com.jaltevio.lcc.activity.creat_success_creatchild.CreatSuccessToCreatChildActivity;
import com.jaltevio.lcc.activity.circle_manage.ChangeFaceActivity;
import com.jaltevio.lcc.activity.circle_manage.CircleManageActivity;
import com.jaltevio.lcc.activity.circle_manage.CircleMembersActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.look_auth.LookAuthActivity;
import com.jaltevio.lcc.activity.recommend_circles.RecommendCircleActivity;
import com.jaltevio.lcc.activity.search_circle.SearchCircleActivity;
import com.jaltevio.lcc.activity.set_lookauth.SetLookAuthActivity;
import com.jaltevio.lcc.activity.set_manager.SetManagerActivity;
import com.jaltevio.lcc.activity.who_look.WhoLookActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.fragment.circle.CircleListActivity;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.jaltevio.lcc.view.popup.CircleCodeCenterView;
import com.jaltevio.lcc.view.popup.NewInvitePopView;
import com.jaltevio.lcc.view.popup.PopupChooseCircleView;
import com.jaltevio.lcc.view.popup.PopupChooseScaleView;
import com.jaltevio.lcc.view.popup.PopupCityPickerView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The circles, from Home, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * The phone of the account the app logs in as; other accounts get tokens from other numbers
     * through server.token.
     */
    private static final String PHONE = "13800138000";

    /**
     * JUnit makes a new test-class instance for each test, so every test starts with its own
     * TestServer and its own empty data.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Makes a circle as the user of this token; its id. */
    private String create(String token, String name, String parent) {
        // Type "0" with a null parent makes a top-level circle, and a parent id makes a child of
        // that circle; the caller gets the new circleId from the reply.
        JSONObject circle = new JSONObject().fluentPut("name", name).fluentPut("type", "0")
                .fluentPut("parentCircleId", parent);
        return server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle", circle))
                .getString("circleId");
    }

    /**
     * Generic so callers get the view already cast to the type they assign it to.
     */
    private static <T extends View> T view(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    private static <T extends View> T view(View v, int id) {
        return v.findViewById(id);
    }

    /** The list's rows, laid out (after a frame, so posted list updates are in). */
    static List<View> rows(RecyclerView list) {
        // Pumps the main looper first so posted adapter updates are applied. The very tall exact
        // height then lets the list lay out every row, since getChildAt sees only laid-out
        // children and rows beyond the height would be missing.
        LoginTest.later(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The texts of the TextViews with this id inside the list's rows. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            TextView t = row.findViewById(id);
            // Rows without this id, such as a header or footer layout, are skipped instead of
            // failing.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The row whose TextView with this id shows this text. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            TextView t = row.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return row;
            }
        }
        // The message lists every text found under the id, which shows at once whether the row is
        // missing or only named differently.
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** The first view of this type in the view tree (a popup shown over the activity). */
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first from the given view, root included, so the first match in child order is
        // returned and null means no view of the type is attached.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the requests a screen sends as it opens come back (each delivery replaces its lists). */
    static void settle() {
        // Runs for about 1.5 seconds of wall-clock time, pumping the looper every 20 ms and
        // sleeping in between so replies from other threads can arrive and be delivered.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            LoginTest.later(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A field of a screen that no view shows (a list it keeps until a popup needs it). */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the field must be
            // declared there and not in a superclass.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks, then lets the main looper run (ButterKnife drops a click until the one before is done). */
    static void click(View v) {
        v.performClick();
        // Without this pause a second click that follows at once could be dropped.
        LoginTest.later(100);
    }

    /** The view with this id that is not in a list's rows. */
    static View outside(View v, int id) {
        // Like find by id, but it does not enter RecyclerViews, so an id also used inside rows
        // (tvName on the manage screen) matches only the header view.
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = outside(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T popup(Activity a, Class<T> type) {
        // Popups are added to the activity's window, so the search starts at its decor view.
        return find(a.getWindow().getDecorView(), type);
    }

    /** Mine's circle count opens the circle list. */
    private CircleListActivity circleList(HomeActivity home) {
        // The tab bar's third child is the one with the circle count.
        click(((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2));
        click(home.findViewById(R.id.ll_circle_count));
        // LoginTest.next returns the activity that the click started, as the given type.
        return LoginTest.next(CircleListActivity.class);
    }

    @Test
    public void myCirclesAreListedFromMine() {
        HomeActivity home = server.loginToHome(PHONE);
        String other = server.token("13900139000");
        // One top-level circle of mine and one child under it; the child should show only inside
        // its parent's card.
        String mine = create(SpDataManager.getToken(), "大一班", null);
        create(SpDataManager.getToken(), "美术组", mine);
        // A circle of the other account that this user joins, followed by one that is not joined
        // and must not be listed.
        String garden = create(other, "阳光幼儿园", null);
        server.call(SpDataManager.getToken(), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", garden));
        create(other, "别人的圈", null);
        CircleListActivity list = circleList(home);
        RecyclerView rows = view(list, R.id.recyclerView);
        // Two top-level rows: my own circle and the joined one; the child and the unjoined circle
        // are absent.
        TestServer.await(() -> texts(rows, R.id.tvHomeName).size() == 2);
        assertEquals(Arrays.asList("大一班", "阳光幼儿园"), texts(rows, R.id.tvHomeName));
        // a card lists its child circles
        assertEquals(Arrays.asList("美术组"), texts(view(row(rows, R.id.tvHomeName, "大一班"), R.id.recyclerView), R.id.tvHomeName));
        // pulling up for more brings nothing twice
        View refresh = view(list, R.id.refresh);
        // A drag from y 1500 up to 100 on the refresh layout acts as a pull-up that asks for the
        // next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        // Lets the load-more reply arrive and be applied before the list is read again.
        settle();
        // The same two rows after loading more, so the next page did not append copies.
        assertEquals(Arrays.asList("大一班", "阳光幼儿园"), texts(rows, R.id.tvHomeName));
    }

    @Test
    public void createACircleWithTypeScaleAndAddress() {
        HomeActivity home = server.loginToHome(PHONE);
        CircleListActivity list = circleList(home);
        RecyclerView rows = view(list, R.id.recyclerView);
        ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayout().getChildAt(0).performClick();
        CreatCircleActivity create = LoginTest.next(CreatCircleActivity.class);
        // The name label comes from the loaded circle type, so the test waits for it before
        // checking it.
        TestServer.await(() -> ((TextView) view(create, R.id.name_sub)).getText().length() > 0);
        assertEquals("班级名称", ((TextView) view(create, R.id.name_sub)).getText().toString());
        ((EditText) view(create, R.id.name_et)).setText("小二班");

        // The scale popup is built from the screen's scaleModels list, so opening it before that
        // list is loaded would show nothing.
        TestServer.await(() -> field(create, "scaleModels") != null);
        click(view(create, R.id.scale_ll));
        PopupChooseScaleView scales = popup(create, PopupChooseScaleView.class);
        // Picking a row closes the popup and copies its text into scale_tv.
        row(scales.findViewById(R.id.recyclerView), R.id.text, "50-200人").performClick();
        assertEquals("50-200人", ((TextView) view(create, R.id.scale_tv)).getText().toString());

        click(view(create, R.id.address_ll));
        PopupCityPickerView picker = popup(create, PopupCityPickerView.class);
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("广东省 深圳市 南山区", ((TextView) view(create, R.id.address_tv)).getText().toString());

        click(view(create, R.id.sure_tv));
        CreateSuccessActivity success = LoginTest.next(CreateSuccessActivity.class);
        assertEquals("小二班创建成功", ((TextView) view(success, R.id.success_tv)).getText().toString());
        // This is the only circle on the server, so the first value of the map is the one just
        // made.
        JSONObject made = server.get().circles.circles.values().iterator().next();
        // The type and the picked scale reach the server as the ids asserted here.
        assertEquals("1", made.getString("typeId"));
        assertEquals("2", made.getString("scaleId"));
        assertEquals("广东省 深圳市 南山区", made.getString("address"));
        // the list it came from takes the new circle
        shadowOf(list).receiveResult(new Intent(list, CreatCircleActivity.class), 101, new Intent());
        // Time for the reload request and its reply before the list is read.
        LoginTest.later(1000);
        TestServer.await(() -> texts(rows, R.id.tvHomeName).contains("小二班"));
        // on to the new circle's home
        click(view(success, R.id.sure_tv));
        CircleDetailActivity detail = LoginTest.next(CircleDetailActivity.class);
        TestServer.await(() -> "小二班".contentEquals(((TextView) view(detail, R.id.tv_circle_name)).getText()));
    }

    @Test
    public void circleHomeShowsInfoAndMembers() {
        HomeActivity home = server.loginToHome(PHONE);
        String other = server.token("13900139000");
        String mine = create(SpDataManager.getToken(), "大一班", null);
        create(SpDataManager.getToken(), "美术班", null);
        // The other account joins, so the circle has two members: the creator and the one who
        // joined.
        server.call(other, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", mine));
        CircleListActivity list = circleList(home);
        RecyclerView rows = view(list, R.id.recyclerView);
        // Two rows appear, since both circles are top-level and both are mine.
        TestServer.await(() -> texts(rows, R.id.tvHomeName).size() == 2);
        click(row(rows, R.id.tvHomeName, "大一班"));
        CircleDetailActivity detail = LoginTest.next(CircleDetailActivity.class);
        TestServer.await(() -> "大一班".contentEquals(((TextView) view(detail, R.id.tv_circle_name)).getText()));
        assertEquals("2个成员", ((TextView) view(detail, R.id.tv_circle_member_count)).getText().toString());
        // The members strip's adapter data; index 0 is this user, index 1 the member who joined.
        List<User> members = ((BaseQuickAdapter<User, ?>) ((RecyclerView) view(detail, R.id.rv_circle_members)).getAdapter()).getData();
        assertEquals("用户9000", members.get(1).getNickName());
        // A member sees no join button on a circle already joined.
        assertEquals(View.GONE, view(detail, R.id.tv_circle_action).getVisibility());
    }

    @Test
    public void joinFromTheCircleHome() {
        server.loginToHome(PHONE);
        String garden = create(server.token("13900139000"), "阳光幼儿园", null);
        Circle c = new Circle();
        c.setCircleId(garden);
        // The circle home is given the circle through DataHolder under data_circle, so it is set
        // before the activity is built.
        DataHolder.getInstance().setData("data_circle", c);
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class).setup().get();
        TextView action = view(detail, R.id.tv_circle_action);
        // The button reads the join label only once the circle's details have come back for a user
        // who is not a member.
        TestServer.await(() -> "加入".contentEquals(action.getText()));
        click(action);
        // The member count rising to 2 shows the join went through and the screen reloaded.
        TestServer.await(() -> "2个成员".contentEquals(((TextView) view(detail, R.id.tv_circle_member_count)).getText()));
        assertEquals(View.GONE, action.getVisibility());
        // The server's member map of that circle now holds this user's id.
        assertTrue(server.get().circles.members.get(garden).containsKey(SpDataManager.getUser().getUserId()));
    }

    /** Opens the circle home as the circle list does, once it has loaded. */
    private CircleDetailActivity detail(String circleId) {
        Circle c = new Circle();
        c.setCircleId(circleId);
        DataHolder.getInstance().setData("data_circle", c);
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class).setup().get();
        // A non-empty name shows that the circle's details have loaded.
        TestServer.await(() -> ((TextView) view(detail, R.id.tv_circle_name)).getText().length() > 0);
        return detail;
    }

    /** Types into the edit popup shown over the activity and confirms. */
    private static void edit(Activity a, String text) {
        PopupEditView popup = popup(a, PopupEditView.class);
        ((EditText) popup.findViewById(R.id.editText)).setText(text);
        // Confirming closes the popup and sends the new text; the caller waits for the result.
        click(popup.findViewById(R.id.tvConfirm));
    }

    /** Answers yes in the confirm popup shown over the activity (its buttons may be swapped). */
    static void confirm(Activity a) {
        PopupConfirmView popup = popup(a, PopupConfirmView.class);
        TextView yes = popup.findViewById(R.id.tvConfirm);
        // If the confirm id carries the cancel label, the buttons are swapped in this popup, so
        // the other one is the yes.
        click("取消".contentEquals(yes.getText()) ? popup.findViewById(R.id.tvCancel) : yes);
    }

    @Test
    public void manageRenameNicknameLiveAndFaceThreshold() {
        server.loginToHome(PHONE);
        String id = create(SpDataManager.getToken(), "大一班", null);
        // A second member makes the count line read two members, which the test later waits for.
        server.call(server.token("13900139000"), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", id));
        click(view(detail(id), R.id.img_more));
        CircleManageActivity manage = LoginTest.next(CircleManageActivity.class);
        // the threshold row shows for a manager until the circle's details come
        click(view(manage, R.id.btnChangeFacePara));
        ChangeFaceActivity face = LoginTest.next(ChangeFaceActivity.class);
        // The third option of the threshold list; the lines below show it stored as facePersent 3
        // and shown as the label asserted.
        click(rows(view(face, R.id.recyclerView)).get(2));
        click(view(face, R.id.sure_tv));
        confirm(face);
        // The member count line filling in shows the manage screen has its circle's details.
        TestServer.await(() -> "圈子成员(2)".contentEquals(((TextView) view(manage, R.id.tvMemberCount)).getText()));
        // The threshold screen's result is passed back to the manage screen by hand, using the
        // intent it was started with.
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        TestServer.await(() -> "高".contentEquals(((TextView) view(manage, R.id.tvFacePara)).getText()));
        assertEquals(3, server.get().circles.circles.get(id).getIntValue("facePersent"));

        click(view(manage, R.id.btnChangeName));
        edit(manage, "大一班甲");
        // outside skips the member rows, which reuse tvName, so only the circle name at the top
        // matches.
        TestServer.await(() -> "大一班甲".contentEquals(((TextView) outside(manage.getWindow().getDecorView(), R.id.tvName)).getText()));
        click(view(manage, R.id.btnChangeNickName));
        edit(manage, "王老师");
        TestServer.await(() -> "王老师".contentEquals(((TextView) view(manage, R.id.tvNickName)).getText()));
        // Turning the live switch on must set isOpenLive on the server's copy of the circle.
        click(view(manage, R.id.tbLive));
        TestServer.await(() -> server.get().circles.circles.get(id).getBooleanValue("isOpenLive"));

        // Reads the circle back from the server to show both edits were stored, not only shown.
        JSONObject now = server.call(SpDataManager.getToken(), "/api/circle/get", new JSONObject().fluentPut("circleId", id))
                .getJSONObject("circle");
        assertEquals("大一班甲", now.getString("name"));
        assertEquals("王老师", now.getString("nickName"));
    }

    private CircleManageActivity manage(String circleId) {
        click(view(detail(circleId), R.id.img_more));
        CircleManageActivity manage = LoginTest.next(CircleManageActivity.class);
        // A filled member count shows the manage screen's circle details have arrived.
        TestServer.await(() -> ((TextView) view(manage, R.id.tvMemberCount)).getText().length() > 0);
        return manage;
    }

    @Test
    public void quitAndDissolveFromManage() {
        server.loginToHome(PHONE);
        String me = SpDataManager.getUser().getUserId();
        // The first circle this user makes is the default one, which has neither quit nor
        // dissolve.
        String first = create(SpDataManager.getToken(), "大一班", null);
        String art = create(SpDataManager.getToken(), "美术班", null);
        String garden = create(server.token("13900139000"), "阳光幼儿园", null);
        server.call(SpDataManager.getToken(), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", garden));

        // the default circle: its manager may neither quit nor dissolve it
        CircleManageActivity manage = manage(first);
        assertEquals(View.GONE, view(manage, R.id.tvQuit).getVisibility());
        assertEquals(View.GONE, view(manage, R.id.tvDelete).getVisibility());

        // In a circle made by another account, this user may quit but not dissolve.
        manage = manage(garden);
        assertEquals(View.GONE, view(manage, R.id.tvDelete).getVisibility());
        click(view(manage, R.id.tvQuit));
        confirm(manage);
        // A lambda can capture only an effectively final local, and manage is reassigned later, so
        // each wait uses its own copy.
        CircleManageActivity quitting = manage;
        TestServer.await(quitting::isFinishing);
        // Quitting removed this user from the server's member map of that circle.
        assertFalse(server.get().circles.members.get(garden).containsKey(me));

        manage = manage(art);
        click(view(manage, R.id.tvDelete));
        confirm(manage);
        CircleManageActivity deleting = manage;
        TestServer.await(deleting::isFinishing);
        // Dissolving removed only the chosen circle; the default circle is still stored.
        assertFalse(server.get().circles.circles.containsKey(art));
        assertTrue(server.get().circles.circles.containsKey(first));
    }

    @Test
    public void quitAndDissolveRights() {
        // Both accounts act only through tokens; no screen is opened in this test.
        String owner = server.token("13900139000");
        String member = server.token("13700137000");
        String home = create(owner, "家", null);
        String garden = create(owner, "阳光幼儿园", null);
        JSONObject body = new JSONObject().fluentPut("circleId", garden);
        // not in it: no quitting
        assertEquals(1001, server.call(member, "/api/circle/quit", body).getIntValue("code"));
        server.call(member, "/api/circle/joinCircle", body);
        // a plain member may not dissolve, nor remove anyone
        assertEquals(1001, server.call(member, "/api/circle/cancel", body).getIntValue("code"));
        assertEquals(1001, server.call(member, "/api/circle/user/remove", new JSONObject().fluentPut("circleId", garden)
                .fluentPut("userIds", Arrays.asList(server.get().tokens.get(owner)))).getIntValue("code"));
        assertTrue(server.get().circles.circles.containsKey(garden));
        // a manager may not quit the default circle
        assertEquals(1001, server.call(owner, "/api/circle/quit", new JSONObject().fluentPut("circleId", home))
                .getIntValue("code"));
        // After joining, the member may quit, and the owner may dissolve the circle.
        assertEquals(0, server.call(member, "/api/circle/quit", body).getIntValue("code"));
        assertEquals(0, server.call(owner, "/api/circle/cancel", body).getIntValue("code"));
        // Once the circle is dissolved, a read of it answers 4001 instead of 0.
        assertEquals(4001, server.call(owner, "/api/circle/get", body).getIntValue("code"));
    }

    @Test
    public void childCirclesListCreateAndJoin() {
        HomeActivity home = server.loginToHome(PHONE);
        String other = server.token("13900139000");
        String garden = create(SpDataManager.getToken(), "阳光幼儿园", null);
        create(SpDataManager.getToken(), "美术班", null);
        server.call(other, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", garden));
        String small = create(other, "小一班", garden);
        RecyclerView rows = view(circleList(home), R.id.recyclerView);
        // Only the two top-level circles are rows; the child stays in the card.
        TestServer.await(() -> texts(rows, R.id.tvHomeName).size() == 2);
        click(row(rows, R.id.tvHomeName, "阳光幼儿园").findViewById(R.id.more_ll));
        ChildCirclesActivity children = LoginTest.next(ChildCirclesActivity.class);
        RecyclerView kids = view(children, R.id.recyclerView);
        // The child list holds just the other account's class so far.
        TestServer.await(() -> texts(kids, R.id.tvHomeName).equals(Arrays.asList("小一班")));

        // a new child from the footer
        click(((BaseQuickAdapter<?, ?>) kids.getAdapter()).getFooterLayout().getChildAt(0));
        CreatChildCircleActivity make = LoginTest.next(CreatChildCircleActivity.class);
        // The create screen shows the parent's name it was opened for.
        assertEquals("阳光幼儿园", ((TextView) view(make, R.id.super_tv)).getText().toString());
        ((EditText) view(make, R.id.name_et)).setText("大一");
        // The clear icon empties the name field before the real name is typed.
        click(view(make, R.id.clear_iv));
        assertEquals("", ((EditText) view(make, R.id.name_et)).getText().toString());
        ((EditText) view(make, R.id.name_et)).setText("大一班");
        click(view(make, R.id.sure_tv));
        // The create screen finishes itself once the server has made the circle.
        TestServer.await(make::isFinishing);
        // Passing the result back by hand makes the child list reload; the new class is added
        // after the existing one.
        shadowOf(children).receiveResult(shadowOf(children).getNextStartedActivityForResult().intent,
                shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        LoginTest.later(1000);
        TestServer.await(() -> texts(kids, R.id.tvHomeName).equals(Arrays.asList("小一班", "大一班")));

        // joining a child not yet joined
        click(row(kids, R.id.tvHomeName, "小一班"));
        // Tapping a child not yet joined asks first; confirming sends the join, and the toast
        // reports success.
        confirm(children);
        TestServer.await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.get().circles.members.get(small).containsKey(SpDataManager.getUser().getUserId()));
    }

    @Test
    public void switchCircleInTheFeedDrawer() {
        // The circles are made before logging in so that the drawer already gets them with its
        // first load.
        String mine = server.token(PHONE);
        create(mine, "大一班", null);
        String art = create(mine, "美术班", null);
        HomeActivity home = server.loginToHome(PHONE);
        RecyclerView drawer = view(home, R.id.rv_drawer_list);
        // The drawer lists an all-circles entry first and then my circles in the order made.
        TestServer.await(() -> texts(drawer, R.id.tv_drawer_item_title).equals(Arrays.asList("全部", "大一班", "美术班")));
        TextView shown = view(home, R.id.tv_dynamic_desc);
        // With the all entry chosen, the feed title reads the all-feeds label.
        assertEquals("全部动态", shown.getText().toString());
        // the back key opens the drawer
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Choosing a circle in the drawer changes the feed title to its name and stores it as the
        // current circle.
        click(row(drawer, R.id.tv_drawer_item_title, "美术班").findViewById(R.id.ll_drawer_item_container));
        assertEquals("美术班", shown.getText().toString());
        assertEquals(art, SpDataManager.getCircle().getCircleId());
    }

    @Test
    public void recommendedCirclesAndJoin() {
        String other = server.token("13900139000");
        // Four circles of another account, none joined, so all can be recommended.
        for (String name : Arrays.asList("阳光幼儿园", "星星幼儿园", "月亮幼儿园", "彩虹幼儿园")) {
            create(other, name, null);
        }
        HomeActivity home = server.loginToHome(PHONE);
        // the feed's card: the first card is "more" when there are more than it shows
        RecyclerView feed = view(home.findViewById(R.id.home_container), R.id.recyclerView);
        TestServer.await(() -> rows(feed).size() > 0 && home.findViewById(R.id.rv_recommend) != null
                && texts(view(home, R.id.rv_recommend), R.id.tv_circle_name).contains("阳光幼儿园"));
        RecyclerView cards = view(home, R.id.rv_recommend);
        // Replies may still replace the card's list, which would throw away rows fetched before
        // they came.
        settle();
        // Joining from the card turns its button to the joined label once the server agrees.
        click(row(cards, R.id.tv_circle_name, "阳光幼儿园").findViewById(R.id.tv_circle_action));
        TestServer.await(() -> "已加入".contentEquals(((TextView) row(cards, R.id.tv_circle_name, "阳光幼儿园")
                .findViewById(R.id.tv_circle_action)).getText()));
        // The first card is the more entry, which opens the full recommendation screen.
        click(rows(cards).get(0).findViewById(R.id.cv_item));
        RecommendCircleActivity all = LoginTest.next(RecommendCircleActivity.class);
        RecyclerView list = view(all, R.id.recyclerView);
        TestServer.await(() -> texts(list, R.id.tv_circle_name).size() == 3);
        // The circle just joined is no longer recommended, leaving the other three in the order
        // made.
        assertEquals(Arrays.asList("星星幼儿园", "月亮幼儿园", "彩虹幼儿园"), texts(list, R.id.tv_circle_name));
        TextView action = row(list, R.id.tv_circle_name, "月亮幼儿园").findViewById(R.id.tv_action);
        click(action);
        TestServer.await(() -> "已加入".contentEquals(((TextView) row(list, R.id.tv_circle_name, "月亮幼儿园")
                .findViewById(R.id.tv_action)).getText()));
        // The user's circle list on the server now holds the two joined circles.
        assertEquals(2, server.call(SpDataManager.getToken(), "/api/circle/list", new JSONObject())
                .getJSONArray("circles").size());
    }

    @Test
    public void searchMyCirclesLocally() {
        String mine = server.token(PHONE);
        for (String name : Arrays.asList("大一班", "美术班", "大二班")) {
            // Three circles, two of which contain the character searched for below.
            create(mine, name, null);
        }
        CircleListActivity list = circleList(server.loginToHome(PHONE));
        TestServer.await(() -> texts(view(list, R.id.recyclerView), R.id.tvHomeName).size() == 3);
        // a pull-up first: the list holds them all, and the search still finds them
        View refresh = view(list, R.id.refresh);
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
        click(view(list, R.id.search_iv));
        SearchCircleActivity search = LoginTest.next(SearchCircleActivity.class);
        RecyclerView found = view(search, R.id.recyclerView);
        ((EditText) view(search, R.id.et_search)).setText("大");
        // The search filters the circles already on the list screen, so the matches show without
        // waiting for a reply.
        assertEquals(Arrays.asList("大一班", "大二班"), texts(found, R.id.tvHomeName));
        ((EditText) view(search, R.id.et_search)).setText("音乐");
        // No match shows the empty view.
        assertEquals(View.VISIBLE, view(search, R.id.tv_empty).getVisibility());
        ((EditText) view(search, R.id.et_search)).setText("美");
        // A found row opens that circle's home.
        click(row(found, R.id.tvHomeName, "美术班"));
        CircleDetailActivity detail = LoginTest.next(CircleDetailActivity.class);
        TestServer.await(() -> "美术班".contentEquals(((TextView) view(detail, R.id.tv_circle_name)).getText()));
    }

    @Test
    public void aKindergartenGoesOnToItsChildCircles() {
        HomeActivity home = server.loginToHome(PHONE);
        // The third tab holds the button that makes a new circle.
        click(((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2));
        click(home.findViewById(R.id.tv_create_circle));
        CreatCircleActivity create = LoginTest.next(CreatCircleActivity.class);
        TagFlowLayout types = view(create, R.id.flowLayout);
        // The type list loads three types; the wait ends once all three are shown.
        TestServer.await(() -> types.getChildCount() == 3);
        // The second type is the kindergarten, which changes the name label to the one asserted.
        click(types.getChildAt(1));
        assertEquals("幼儿园名称", ((TextView) view(create, R.id.name_sub)).getText().toString());
        ((EditText) view(create, R.id.name_et)).setText("阳光幼儿园");
        TestServer.await(() -> field(create, "scaleModels") != null);
        click(view(create, R.id.scale_ll));
        // Any scale will do, so the first row is picked.
        click(rows(popup(create, PopupChooseScaleView.class).findViewById(R.id.recyclerView)).get(0));
        click(view(create, R.id.address_ll));
        // Confirming the picker without moving a wheel gives the first entries, shown as the
        // address asserted.
        click(popup(create, PopupCityPickerView.class).findViewById(R.id.tv_confirm));
        assertEquals("北京市 东城区", ((TextView) view(create, R.id.address_tv)).getText().toString());
        click(view(create, R.id.sure_tv));

        // A kindergarten goes to a different success screen, which leads on to making its classes.
        CreatSuccessToCreatChildActivity success = LoginTest.next(CreatSuccessToCreatChildActivity.class);
        assertEquals("幼儿园创建成功", ((TextView) view(success, R.id.success_tv)).getText().toString());
        click(view(success, R.id.sure_tv));
        ChildCirclesActivity children = LoginTest.next(ChildCirclesActivity.class);
        assertEquals("阳光幼儿园", ((TextView) view(children, R.id.tvTitle)).getText().toString());
        // The kindergarten type is stored on the server as typeId "2".
        assertEquals("2", server.get().circles.circles.values().iterator().next().getString("typeId"));
    }

    @Test
    public void membersViewRemoveAndInvite() {
        server.loginToHome(PHONE);
        String id = create(SpDataManager.getToken(), "大一班", null);
        for (String phone : Arrays.asList("13900139000", "13700137000")) {
            // Two more accounts join, making three members.
            server.call(server.token(phone), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", id));
        }
        click(view(detail(id), R.id.ll_more_circle_member));
        CircleMembersActivity members = LoginTest.next(CircleMembersActivity.class);
        RecyclerView grid = view(members, R.id.recyclerView);
        // Five tiles: the three members, then an invite tile and a manage tile at the end.
        TestServer.await(() -> texts(grid, R.id.tvName).size() == 5);
        assertEquals(Arrays.asList("用户8000", "用户9000", "用户7000"), texts(grid, R.id.tvName).subList(0, 3));
        // the last tile manages, then a member's tile removes them
        click(rows(grid).get(4));
        click(row(grid, R.id.tvName, "用户9000"));
        confirm(members);
        TestServer.await(() -> texts(grid, R.id.tvName).size() == 4);
        // The removed member is gone from the grid, and the two left keep their order.
        assertEquals(Arrays.asList("用户8000", "用户7000"), texts(grid, R.id.tvName).subList(0, 2));
        // The server's member map of the circle lost the removed member as well.
        assertEquals(2, server.get().circles.members.get(id).size());

        // the tile before it invites: the code card of the circle
        click(rows(grid).get(2));
        click(popup(members, NewInvitePopView.class).findViewById(R.id.ll_dimensional_code));
        // The code card is shown in a popup a moment after the invite popup's option is tapped.
        TestServer.await(() -> popup(members, CircleCodeCenterView.class) != null);
        assertEquals("大一班", ((TextView) popup(members, CircleCodeCenterView.class).findViewById(R.id.tv_name))
                .getText().toString());
    }

    @Test
    public void setManagers() {
        server.loginToHome(PHONE);
        String id = create(SpDataManager.getToken(), "大一班", null);
        String other = server.token("13900139000");
        server.call(other, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", id));
        CircleManageActivity manage = manage(id);
        click(view(manage, R.id.setManageCL));
        SetManagerActivity set = LoginTest.next(SetManagerActivity.class);
        RecyclerView people = view(set, R.id.recyclerView);
        // The list shows this user first, then the member who joined.
        assertEquals(Arrays.asList("用户8000", "用户9000"), texts(people, R.id.name_tv));
        // Tapping a person marks them, and tvMore saves the choice and finishes the screen.
        click(row(people, R.id.name_tv, "用户9000"));
        click(view(set, R.id.tvMore));
        TestServer.await(set::isFinishing);
        // The chosen member's stored roleId is now 1.
        assertEquals(1, server.get().circles.members.get(id).get(server.get().tokens.get(other)).getIntValue("roleId"));
        // the new manager may now manage: rename
        assertEquals(0, server.call(other, "/api/circle/modify", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("circleId", id).fluentPut("name", "大一班甲"))).getIntValue("code"));
    }

    @Test
    public void whoMaySeeAPerson() {
        server.loginToHome(PHONE);
        String id = create(SpDataManager.getToken(), "大一班", null);
        String other = server.token("13900139000");
        String third = server.token("13700137000");
        for (String token : Arrays.asList(other, third)) {
            server.call(token, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", id));
        }
        for (String name : Arrays.asList("小明", "小红")) {
            // Two persons in the circle; whose are seen is what the settings below change.
            server.call(SpDataManager.getToken(), "/api/person/create", new JSONObject().fluentPut("circleId", id)
                    .fluentPut("name", name));
        }
        click(view(manage(id), R.id.lookCL));
        // The viewing-rights screen is started as an intent; the test builds it by hand so it
        // keeps a controller for pausing and resuming later.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<LookAuthActivity> controller = Robolectric.buildActivity(LookAuthActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        LookAuthActivity look = controller.get();
        RecyclerView persons = view(look, R.id.recyclerView);
        TestServer.await(() -> texts(persons, R.id.seted_tv).size() == 2);
        // Neither person has viewers chosen yet.
        assertEquals(Arrays.asList("未设置", "未设置"), texts(persons, R.id.seted_tv));
        // The default switch must set ivStatus on the server's copy of the circle.
        click(view(look, R.id.tbDefault));
        TestServer.await(() -> server.get().circles.circles.get(id).getBooleanValue("ivStatus"));

        click(row(persons, R.id.name_tv, "小明"));
        SetLookAuthActivity set = LoginTest.next(SetLookAuthActivity.class);
        RecyclerView users = view(set, R.id.recyclerView);
        // All three members are listed as possible viewers.
        TestServer.await(() -> texts(users, R.id.name_tv).size() == 3);
        // a refresh that cannot reach the server still ends its spinner
        System.setProperty("lcc.server", "http://127.0.0.1:1/");
        SmartRefreshLayout refresh = view(set, R.id.refresh);
        assertTrue(refresh.autoRefresh());
        TestServer.await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("lcc.server", server.get().url());
        LoginTest.later(100);
        // After the failure the refresh layout is back in state None, so its spinner did not keep
        // running.
        assertEquals(RefreshState.None, refresh.getState());
        // Only the member with this name is chosen as a viewer of the first person.
        click(row(users, R.id.name_tv, "用户9000"));
        click(view(set, R.id.tvMore));
        TestServer.await(set::isFinishing);
        // A pause and resume of the viewing-rights screen makes it reload, so the first person's
        // row shows the set label.
        controller.pause().resume();
        TestServer.await(() -> "已设置".contentEquals(((TextView) row(persons, R.id.name_tv, "小明").findViewById(R.id.seted_tv)).getText()));

        // with the switch on, 小明 is shown only to those chosen
        assertEquals(2, server.call(other, "/api/iv/listPerson", new JSONObject().fluentPut("circleId", id))
                .getJSONArray("persons").size());
        assertEquals(1, server.call(third, "/api/iv/listPerson", new JSONObject().fluentPut("circleId", id))
                .getJSONArray("persons").size());

        // the person's page lists who may see them (as PersonDetailActivity opens it)
        Intent who = new Intent(look, WhoLookActivity.class).putExtra("personName", "小明").putExtra("personId",
                server.get().persons.persons.values().stream().filter(p -> "小明".equals(p.getString("name")))
                        .findFirst().get().getString("personId"));
        WhoLookActivity whoLook = Robolectric.buildActivity(WhoLookActivity.class, who).setup().get();
        // The page lists this user and the chosen member.
        TestServer.await(() -> texts(view(whoLook, R.id.recyclerView), R.id.name_tv).size() == 2);
        assertEquals(Arrays.asList("用户8000", "用户9000"), texts(view(whoLook, R.id.recyclerView), R.id.name_tv));
    }

    @Test
    public void chooseTheCircleToCopyTo() {
        String mine = server.token(PHONE);
        // typeId "2" makes this circle a kindergarten, with a class under it.
        String garden = server.call(mine, "/api/circle/create", new JSONObject().fluentPut("circle", new JSONObject()
                .fluentPut("name", "阳光幼儿园").fluentPut("type", "0").fluentPut("typeId", "2"))).getString("circleId");
        create(mine, "大一班", garden);
        String art = create(mine, "美术班", null);
        HomeActivity home = server.loginToHome(PHONE);
        // as the circle home's copy button opens it
        ActivityController<ChooseCopyCircleActivity> controller = Robolectric.buildActivity(ChooseCopyCircleActivity.class,
                new Intent(home, ChooseCopyCircleActivity.class)).setup();
        ChooseCopyCircleActivity choose = controller.get();
        RecyclerView list = view(choose, R.id.recyclerView);
        // a kindergarten itself is no target, its classes are
        TestServer.await(() -> texts(list, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("大一班", "美术班"), texts(list, R.id.tv_name));
        click(row(list, R.id.tv_name, "美术班"));
        click(view(choose, R.id.tvMore));
        // The chosen circle is returned with result code 101 and its id in the circleId extra.
        assertEquals(101, shadowOf(choose).getResultCode());
        assertEquals(art, shadowOf(choose).getResultIntent().getStringExtra("circleId"));
    }

    @Test
    public void legacyCircleHomeOpensTheFaceServiceWithACode() {
        HomeActivity home = server.loginToHome(PHONE);
        String garden = create(SpDataManager.getToken(), "阳光幼儿园", null);
        create(SpDataManager.getToken(), "大一班", garden);
        RecyclerView rows = view(circleList(home), R.id.recyclerView);
        // The class is a child, so the list shows a single row.
        TestServer.await(() -> texts(rows, R.id.tvHomeName).size() == 1);
        click(row(rows, R.id.tvHomeName, "阳光幼儿园").findViewById(R.id.more_ll));
        ChildCirclesActivity children = LoginTest.next(ChildCirclesActivity.class);
        // The kindergarten card on the child list opens the older circle info screen.
        click(view(children, R.id.card));
        // on a device the screen is laid out long before the circle comes back; here that is done by hand
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The activity is stopped short of becoming visible so its list can be measured and laid
        // out by hand first.
        ActivityController<CircleInfoActivity> controller = Robolectric.buildActivity(CircleInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().resume();
        CircleInfoActivity info = controller.get();
        View sections0 = view(info, R.id.recyclerView);
        sections0.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sections0.layout(0, 0, 1080, 1920);
        controller.visible();
        RecyclerView sections = view(info, R.id.recyclerView);
        // A section naming the kindergarten shows the circle has loaded into the list.
        TestServer.await(() -> texts(sections, R.id.tvFamilyName).contains("阳光幼儿园"));

        // the persons tab asks for the code of the face service first
        click(rows(sections).get(0).findViewById(R.id.people_ll));
        // Without the face service, the persons tab shows the area for entering an opening code.
        assertEquals(View.VISIBLE, view(info, R.id.unOpen_ll).getVisibility());
        ((EditText) view(info, R.id.open_ed)).setText("A1B2C3");
        click(view(info, R.id.sure_ll));
        // An unknown code is refused with a toast and nothing is stored on the circle.
        TestServer.await(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.get().circles.circles.get(garden).containsKey("service"));

        // Registering the code on the server makes the same code valid for the second try.
        server.get().circles.serviceCodes.put("A1B2C3", "face");
        click(view(info, R.id.sure_ll));
        // The code area hides once the service is open, and a hint popup confirms it.
        TestServer.await(() -> view(info, R.id.unOpen_ll).getVisibility() == View.GONE);
        assertEquals("开通成功", ((TextView) popup(info, PopupHintView.class).findViewById(R.id.title)).getText().toString());
        // The server's copy of the circle now has faceRecognition set to 1.
        assertEquals(1, server.call(SpDataManager.getToken(), "/api/circle/get", new JSONObject().fluentPut("circleId", garden))
                .getJSONObject("circle").getIntValue("faceRecognition"));
    }

    @Test
    public void shareSelectedPhotosOfACircle() {
        server.loginToHome(PHONE);
        String id = create(SpDataManager.getToken(), "大一班", null);
        String other = server.token("13900139000");
        server.call(other, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", id));
        // Two photos posted by the other member, whose ids are compared with the share below.
        String first = PersonTest.photo(server, other, id);
        String second = PersonTest.photo(server, other, id);
        CircleDetailActivity detail = detail(id);
        // The photo and feed counts on the circle home both read 2.
        assertEquals("2", ((TextView) view(detail, R.id.tv_circle_img_count)).getText().toString());
        assertEquals("2", ((TextView) view(detail, R.id.tv_circle_dynamic_count)).getText().toString());
        ResourceFragment photos = PersonTest.tab(detail, ResourceFragment.class);
        // The photo tab holds both photos before anything is selected.
        TestServer.await(() -> photos.getAllResources().size() == 2);
        click(view(detail, R.id.ll_circle_select));
        // Select all marks every loaded photo, and the count text says two.
        click(view(detail, R.id.select_all_tv));
        assertEquals("已选择2个", ((TextView) view(detail, R.id.selected_tv)).getText().toString());
        click(view(detail, R.id.sharell));
        // Sharing to a friend stores one share record on the server.
        click(popup(detail, PopupShare.class).findViewById(R.id.friendll));
        TestServer.await(() -> server.get().circles.shares.size() == 1);
        JSONObject shared = server.get().circles.shares.values().iterator().next();
        assertEquals(id, shared.getString("circleId"));
        // Compared as sets, since the order of the shared ids is not fixed.
        assertEquals(new java.util.HashSet<>(Arrays.asList(first, second)),
                new java.util.HashSet<>(shared.getJSONArray("resourceIds").toJavaList(String.class)));
    }

    @Test
    public void moveAChildCircleToAnotherParent() {
        String mine = server.token(PHONE);
        String sun = create(mine, "阳光幼儿园", null);
        String star = create(mine, "星星幼儿园", null);
        // A class under the first kindergarten, which is then moved to the second one.
        String kid = create(mine, "大一班", sun);
        server.loginToHome(PHONE);
        CircleManageActivity manage = manage(kid);
        assertEquals("阳光幼儿园", ((TextView) view(manage, R.id.tvSupCircle)).getText().toString());
        click(view(manage, R.id.btnChangeSupCircle));
        // The parent popup appears only once its list of possible parents has loaded.
        TestServer.await(() -> popup(manage, PopupChooseCircleView.class) != null);
        PopupChooseCircleView parents = popup(manage, PopupChooseCircleView.class);
        RecyclerView list = parents.findViewById(R.id.recyclerView);
        // Both kindergartens are offered, the current parent included, in the order made.
        assertEquals(Arrays.asList("阳光幼儿园", "星星幼儿园"), texts(list, R.id.text));
        click(row(list, R.id.text, "星星幼儿园"));
        click(parents.findViewById(R.id.sure_tv));
        // The new parent's name shows on the manage screen and is stored as the class's
        // parentCircleId.
        TestServer.await(() -> "星星幼儿园".contentEquals(((TextView) view(manage, R.id.tvSupCircle)).getText()));
        assertEquals(star, server.get().circles.circles.get(kid).getString("parentCircleId"));
    }

    @Test
    public void joiningACircleAlreadyJoinedIsRefused() {
        server.loginToHome(PHONE);
        String garden = create(server.token("13900139000"), "阳光幼儿园", null);
        Circle c = new Circle();
        c.setCircleId(garden);
        DataHolder.getInstance().setData("data_circle", c);
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class).setup().get();
        TextView action = view(detail, R.id.tv_circle_action);
        // The screen shows the join label, since the user was not a member when it loaded.
        TestServer.await(() -> "加入".contentEquals(action.getText()));
        // joined meanwhile on another screen
        server.call(SpDataManager.getToken(), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", garden));
        click(action);
        // The second join is refused with a toast, and the member map still has only the owner and
        // this user.
        TestServer.await(() -> "你已经在这个圈子里了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.get().circles.members.get(garden).size());
    }

    @Test
    public void aCircleNeedsAName() {
        HomeActivity home = server.loginToHome(PHONE);
        click(((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2));
        click(home.findViewById(R.id.tv_create_circle));
        CreatCircleActivity create = LoginTest.next(CreatCircleActivity.class);
        TestServer.await(() -> ((TagFlowLayout) view(create, R.id.flowLayout)).getChildCount() == 3);
        ((EditText) view(create, R.id.name_et)).setText("   ");
        click(view(create, R.id.sure_tv));
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(create.isFinishing());
        // nor does the server take one without a name
        assertEquals(1001, server.call(SpDataManager.getToken(), "/api/circle/create", new JSONObject()
                .fluentPut("circle", new JSONObject().fluentPut("name", " ").fluentPut("type", "0"))).getIntValue("code"));
        assertTrue(server.get().circles.circles.isEmpty());
    }

    @Test
    public void createAChildFromTheCircleHome() {
        String mine = server.token(PHONE);
        // Made directly through the server with typeId "2", so the circle home treats it as a
        // kindergarten.
        String garden = server.call(mine, "/api/circle/create", new JSONObject().fluentPut("circle", new JSONObject()
                .fluentPut("name", "阳光幼儿园").fluentPut("type", "0").fluentPut("typeId", "2"))).getString("circleId");
        server.loginToHome(PHONE);
        CircleDetailActivity detail = detail(garden);
        // Only a kindergarten's home shows the button for making a related circle.
        assertEquals(View.VISIBLE, view(detail, R.id.tv_create_related_circle).getVisibility());
        click(view(detail, R.id.tv_create_related_circle));
        CreatChildCircleActivity make = LoginTest.next(CreatChildCircleActivity.class);
        assertEquals("阳光幼儿园", ((TextView) view(make, R.id.super_tv)).getText().toString());
        ((EditText) view(make, R.id.name_et)).setText("大一班");
        click(view(make, R.id.sure_tv));
        TestServer.await(make::isFinishing);
        // Passing the create result back makes the circle home reload its related circles.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        // The related list filling with a TextView shows the reload has been applied.
        TestServer.await(() -> find(view(detail, R.id.ll_related_circle_list), TextView.class) != null);
        assertEquals("大一班", ((TextView) view(detail, R.id.tv_class_name)).getText().toString());
    }
}
