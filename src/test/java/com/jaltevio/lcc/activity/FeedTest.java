/*
 * Robolectric tests drive the app's feed, dynamic detail, mine, subject, person and dynamic-info
 * screens against the in-process server held by the TestServer rule, then check both what the
 * views show and what the server stored. Helpers first build data through direct server calls:
 * circles, joins, published dynamics with uploaded photo bytes, subjects, persons and tags. Each
 * test then logs in as ME, waits for asynchronous loads with TestServer.await, and clicks views or
 * dispatches touch events. Assertions read adapter data and the collections under s().feed,
 * s().uploads and s().persons. The fields other, family and batches carry state between steps of a
 * single test, and the @After hook unregisters every listed activity from the default EventBus.
 */
package com.jaltevio.lcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_info.DynamicInfoActivity;
import com.jaltevio.lcc.activity.home.DrawerListAdapter;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.circle_manage.CircleManageActivity;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.activity.person_subject.PersonSubjectActivity;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.set_subject.SetSubjectActivity;
import com.jaltevio.lcc.activity.set_subject.SetSubjectAdapter;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.view.popup.PopupChooseSubjectView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupCreatSubjectView;
import com.jaltevio.lcc.activity.subject_detail.activity.SubjectDetailActivity;
import com.jaltevio.lcc.activity.subject_detail.fragment.SubjectDetailFragment;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.fragment.dynamic.DynamicAdapter;
import com.jaltevio.lcc.fragment.dynamic.DynamicFragment;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.fragment.mine.MineFragment;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.server.LccServer;
import com.jaltevio.lcc.view.popup.PopDynamicDeleteView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.jaltevio.lcc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.jaltevio.lcc.view.popup.PopDynamicEditBottomView;
import com.jaltevio.lcc.view.popup.PopDynamicEditView;
import com.jaltevio.lcc.view.popup.PopupCommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/** The feed, likes, comments, sharing, editing and deleting dynamics, subjects. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Account names handed to server.token and server.loginToHome; every UI test here logs in as
     * ME, and OTHER owns or joins the circles whose content ME sees.
     */
    private static final String ME = "13700137001";
    private static final String OTHER = "13700137002";

    /**
     * The rule's server.get() yields the LccServer whose feed, uploads and persons collections the
     * assertions read, and server.call posts JSON with a token and returns the parsed answer.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The screens a test opened are not destroyed after it (Robolectric), so they leave the shared EventBus here. */
    @After
    public void leaveTheEventBus() {
        // EventBus.getDefault() is a process-wide singleton, so a screen still subscribed from one
        // test would keep receiving events in the next; only activities that are actually
        // registered are unregistered.
        for (android.app.Activity a : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(a)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(a);
            }
        }
    }

    /**
     * Shortcut for the server object whose stored state the assertions inspect.
     */
    private LccServer s() {
        return server.get();
    }

    /**
     * Creates a circle of type "3" owned by the token's user and returns the circleId from the
     * answer.
     */
    private String circle(String token, String name) {
        return server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", name).fluentPut("type", "3"))).getString("circleId");
    }

    /**
     * Adds the token's user to the circle with roleId 0; the answer is not checked.
     */
    private void join(String token, String circleId) {
        server.call(token, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", circleId).fluentPut("roleId", 0));
    }

    /**
     * Reads the token's own userId; the share test builds its event key from it.
     */
    private String userId(String token) {
        return server.call(token, "/api/user/get", new JSONObject()).getJSONObject("user").getString("userId");
    }

    /** Stores a photo on the OSS stand-in (PutObject, then its callback) and publishes it; the batchId. */
    private String publish(String token, String circleId, String text, String subjectId) {
        // One resource of type 0, so every dynamic published this way carries exactly one photo.
        return publish(token, circleId, text, subjectId, 0);
    }

    /** The same with one resource of each type given: 0 a photo, 1 a video of 5 s (its cover the photo's bytes). */
    private String publish(String token, String circleId, String text, String subjectId, int... types) {
        // Delegates to the static overload with this test's rule.
        return publish(server, token, circleId, text, subjectId, types);
    }

    /**
     * For each entry in types, one object is uploaded and registered, so zero types publishes a
     * dynamic with an empty resources array. The upload is an HTTP PUT of JPEG to the server's
     * "lcc-resource/" path, which must answer 200. Then /oss/callback, sent with no token, records
     * it with its bucket, uri, owner, circle, type and size, and returns a resourceId. For types
     * 0, 0, 1 this yields two photos and a video of duration 5, all carrying the same bytes. The
     * publish answer must have code 0, and its batchId is returned.
     */
    static String publish(TestServer server, String token, String circleId, String text, String subjectId, int... types) {
        // The userId is needed both in the object key and in the callback body.
        String userId = server.call(token, "/api/user/get", new JSONObject()).getJSONObject("user").getString("userId");
        JSONArray resources = new JSONArray();
        for (int type : types) {
            // Dashes are stripped from a random UUID, giving a 32-character hex name under
            // resource/<userId>/, so repeated uploads never share a key.
            String key = "resource/" + userId + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(server.get().url() + "lcc-resource/" + key).openConnection();
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(JPEG);
                }
                // Reading the response code completes the exchange after the body stream is closed
                // by the try-with-resources.
                assertEquals(200, c.getResponseCode());
            } catch (IOException e) {
                // Wrapping the checked IOException in an AssertionError fails the test without
                // adding a throws clause to every caller.
                throw new AssertionError(e);
            }
            // The width and height of 300 by 200 match the encoded image, and duration is 5 only
            // for type 1.
            resources.add(new JSONObject().fluentPut("resourceId", server.call(null, "/oss/callback", new JSONObject()
                    .fluentPut("resource", new JSONObject().fluentPut("bucket", "lcc-resource").fluentPut("uri", key)
                            .fluentPut("userId", userId).fluentPut("circleId", circleId).fluentPut("type", type)
                            .fluentPut("duration", type == 1 ? 5 : 0).fluentPut("width", 300).fluentPut("height", 200)
                            .fluentPut("format", "jpg"))).getString("resourceId")));
        }
        // Publishes the collected resourceIds as one dynamic with the given description and
        // subject; a null subjectId leaves the dynamic without a subject.
        JSONObject answer = server.call(token, "/api/dynamic/publish", new JSONObject().fluentPut("deviceId", "0")
                .fluentPut("dynamic", new JSONObject().fluentPut("circleId", circleId).fluentPut("description", text)
                        .fluentPut("subjectId", subjectId).fluentPut("resources", resources)));
        // The whole answer is the failure message, so a non-zero code shows the server's reply.
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
        // The batchId is the key under which s().uploads.batches stores this dynamic.
        return answer.getString("batchId");
    }

    /** A small real photo, so that the card image decodes. */
    private static final byte[] JPEG = jpeg();

    /**
     * A freshly created BufferedImage has all-zero pixels, so this is a black 300 by 200 image
     * encoded by ImageIO as JPEG, small but real enough to decode.
     */
    private static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /**
     * The home screen hosts several fragments; the first DynamicFragment found is the feed.
     * Failing with "no feed" keeps a wrong screen from turning into a NullPointerException later.
     */
    private DynamicFragment feed(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                return (DynamicFragment) f;
            }
        }
        throw new AssertionError("no feed");
    }

    /**
     * Feed, mine tabs, subject tabs and other lists all use the id recyclerView, so this works on
     * any of their root views.
     */
    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /**
     * Unchecked cast: it holds for every list here whose items are DynamicHeaderResponse.
     */
    private static com.chad.library.adapter.base.BaseQuickAdapter<DynamicHeaderResponse, ?> adapter(Fragment f) {
        return (com.chad.library.adapter.base.BaseQuickAdapter<DynamicHeaderResponse, ?>) list(f.getView()).getAdapter();
    }

    /**
     * Only the data items are returned; header views such as the recommend card are not in this
     * list, which is why adapter positions and data indexes can differ by one.
     */
    private static List<DynamicHeaderResponse> rows(Fragment f) {
        return adapter(f).getData();
    }

    /** The row view of a dynamic, bound by the adapter (headers counted). */
    private static View row(RecyclerView rv, int adapterPosition) {
        // A tall exact size of 1080 by 20000, followed by a layout pass, makes the RecyclerView
        // bind many rows at once; without it findViewHolderForAdapterPosition returns null for
        // positions not yet bound. Positions are adapter positions, so with one header, data index
        // 0 is row 1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(adapterPosition);
        // The failure message names the position that has no bound holder.
        assertNotNull("row " + adapterPosition, h);
        return h.itemView;
    }

    /** A drag on the refresh layout: down then up, dy apart (positive pulls down to refresh, negative loads more). */
    static void drag(View refresh, float dy) {
        long t = SystemClock.uptimeMillis();
        // The start point is chosen so the gesture stays on screen: for dy = 1500 it goes from y
        // 10 down to 1510, and for dy = -1500 from y 2000 up to 500.
        float y = dy > 0 ? 10 : 2000;
        // Only DOWN and UP are dispatched, 300 ms apart at the same x, with no MOVE events between
        // them.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /**
     * Matches the first view of the given type, with no further condition.
     */
    static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, x -> true);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, java.util.function.Predicate<T> which) {
        // The type check comes before the cast, so the predicate only ever sees real instances of
        // T.
        if (type.isInstance(v) && which.test((T) v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsTheCirclesDynamicsPagesAndRecommends() {
        String me = server.token(ME);
        String other = server.token(OTHER);
        // ME owns the family circle and OTHER joins it, while OTHER's school circle starts without
        // ME, which is what the recommend card later offers.
        String family = circle(me, "我家");
        join(other, family);
        String school = circle(other, "学校");
        // Eleven dynamics in the family circle: ten of ME's, then OTHER's with two photos and a
        // video. That is one more than a page of ten, so a second page exists.
        for (int i = 1; i <= 10; i++) {
            publish(me, family, "第" + i + "条", null);
        }
        publish(other, family, "别人的", null, 0, 0, 1);
        HomeActivity home = server.loginToHome(ME);
        DynamicFragment feed = feed(home);
        TestServer.await(() -> rows(feed).size() == 10);
        // the first page holds the newest ten of the eleven
        assertEquals(10, rows(feed).size());
        // The other's dynamic, published last, is among the newest ten, so it appears exactly once
        // on the first page.
        assertEquals(1, rows(feed).stream().filter(r -> "别人的".equals(r.getDynamic().getDescription())).count());
        RecyclerView rv = list(feed.getView());
        // the recommend card: the other user's circle that this user is not in
        TestServer.await(() -> adapter(feed).getHeaderLayoutCount() == 1);
        RecyclerView recommend = adapter(feed).getHeaderLayout().findViewById(R.id.rv_recommend);
        assertEquals(1, recommend.getAdapter().getItemCount());
        // With the header at adapter position 0, the first dynamic is row 1; its circle name must
        // be the family circle.
        assertEquals("我家", ((TextView) row(rv, 1).findViewById(R.id.tv_mame)).getText().toString());
        // the other's two photos and a video: the video's cell lays out with its length
        int theirs = 1 + rows(feed).indexOf(rows(feed).stream().filter(r -> "别人的".equals(r.getDynamic().getDescription())).findFirst().get());
        // A video with duration 5 shows its length as "00:05" in a TextView somewhere inside the
        // card.
        assertNotNull(find(row(rv, theirs), TextView.class, t -> t.getId() == R.id.tv_video_time && "00:05".contentEquals(t.getText())));

        // the drawer picks its circle and loads the first page again: both first loads land before paging on
        TestServer.await(() -> loads(feed) == 2);
        // the next page holds the last one
        rv.scrollToPosition(adapter(feed).getItemCount() - 1);
        LoginTest.later(100); // the scroll is laid out before the pull
        // A negative drag asks for the next page.
        drag(feed.getView().findViewById(R.id.refresh), -1500);
        TestServer.await(() -> rows(feed).size() == 11);
        // Eleven distinct batchIds show the one-item second page was appended without repeating
        // first-page rows.
        assertEquals(11, rows(feed).stream().map(r -> r.getDynamic().getBatchId()).distinct().count());
        // past the last page: nothing more is asked for, and the server has no third page
        drag(feed.getView().findViewById(R.id.refresh), -1500);
        LoginTest.later(500);
        assertEquals(11, rows(feed).size());
        // Asked directly, the server's page 3 of size 10 is empty and marked lastPage, confirming
        // there was nothing more to show.
        JSONObject third = server.call(me, "/api/dynamicBatch/list", new JSONObject().fluentPut("queryType", 0)
                .fluentPut("pageInfo", new JSONObject().fluentPut("pageNum", 3).fluentPut("pageSize", 10)));
        assertTrue(third.getJSONArray("dynamics").isEmpty());
        assertTrue(third.getJSONObject("pageInfo").getBooleanValue("lastPage"));

        // scroll to top
        feed.getView().findViewById(R.id.fl_top).performClick();
        // Waits until the scroll-to-top button has brought the first item back to the top.
        TestServer.await(() -> ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        // one circle, picked in the drawer: only its dynamics
        publish(other, school, "学校的", null);
        join(me, school);
        drag(feed.getView().findViewById(R.id.refresh), 1500);
        RecyclerView drawer = home.findViewById(R.id.rv_drawer_list);
        TestServer.await(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 3);
        List<Circle> circles = ((DrawerListAdapter) drawer.getAdapter()).getData();
        // Data index i is used as the drawer's adapter position and clicks the entry whose circle
        // is named "学校".
        for (int i = 0; i < circles.size(); i++) {
            if ("学校".equals(circles.get(i).getName())) {
                row(drawer, i).findViewById(R.id.ll_drawer_item_container).performClick();
            }
        }
        // After the pick the feed holds only the school's single dynamic, and SpDataManager
        // remembers school as the current circle.
        TestServer.await(() -> rows(feed).size() == 1);
        assertEquals("学校的", rows(feed).get(0).getDynamic().getDescription());
        assertEquals(school, SpDataManager.getCircle().getCircleId());
    }

    /** The other user's family circle, joined by me, holding the given dynamics of the other user; Home logged in as me. */
    private HomeActivity homeWithOthersDynamics(String... texts) {
        // Fills the fields other, family and batches, which later steps of the calling test read.
        // Batches keeps the batchIds in publish order. It waits until the feed shows exactly as
        // many rows as texts were given, then lets the drawer's load land.
        other = server.token(OTHER);
        family = circle(other, "我家");
        join(server.token(ME), family);
        for (String text : texts) {
            batches.add(publish(other, family, text, null));
        }
        HomeActivity home = server.loginToHome(ME);
        TestServer.await(() -> rows(feed(home)).size() == texts.length);
        settle(home);
        return home;
    }

    /** Lets the feed's second load (the drawer picking its circle) land before rows are clicked. */
    private static void settle(HomeActivity home) {
        // First waits for the drawer's adapter, then waits until the wall clock passes a deadline
        // 800 ms ahead. The deadline is fixed once before awaiting, and the condition turns true
        // only after it has passed.
        RecyclerView drawer = home.findViewById(R.id.rv_drawer_list);
        TestServer.await(() -> drawer.getAdapter() != null);
        long end = System.currentTimeMillis() + 800;
        TestServer.await(() -> System.currentTimeMillis() > end);
    }

    /** How many lists the feed's view model has handed the screen (LiveData counts its values from -1). */
    private static int loads(DynamicFragment feed) {
        // The view model sits in the private field vm of AgentVMFragment, and LiveData.getVersion
        // is not public, so both are opened by reflection. The version starts at -1 and grows by
        // one with each value set, so version plus one is the number of lists delivered. For
        // example, two first-page loads give version 1 and a result of 2. Any reflection failure
        // becomes an AssertionError.
        try {
            java.lang.reflect.Field vm = com.jaltevio.lcc.base.AgentVMFragment.class.getDeclaredField("vm");
            vm.setAccessible(true);
            java.lang.reflect.Method version = androidx.lifecycle.LiveData.class.getDeclaredMethod("getVersion");
            version.setAccessible(true);
            return (int) version.invoke(((com.jaltevio.lcc.fragment.dynamic.DynamicVM) vm.get(feed)).listLD) + 1;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Set by homeWithOthersDynamics or directly by a test; personsOfASubject declares a local of
     * the same name that hides this field.
     */
    private String other;
    private String family;
    /**
     * JUnit creates a new test instance per test, so this list starts empty each time.
     */
    private final List<String> batches = new java.util.ArrayList<>();

    /**
     * Fills etComment and presses btnConfirm; PopupCommentView and PopDynamicEditBottomView both
     * carry these ids.
     */
    private static void type(View popup, String text) {
        ((android.widget.EditText) popup.findViewById(R.id.etComment)).setText(text);
        popup.findViewById(R.id.btnConfirm).performClick();
    }

    /**
     * Popups are searched for in the activity's decor view. The assertion message is the popup's
     * class name, so a popup that never opened fails clearly.
     */
    private static <T extends View> T popup(android.app.Activity a, Class<T> type) {
        T p = find(a.getWindow().getDecorView(), type);
        assertNotNull(type.getSimpleName(), p);
        return p;
    }

    @Test
    public void likeThenUnlikeAnotherUsersDynamic() {
        HomeActivity home = homeWithOthersDynamics("小明的照片");
        DynamicFragment feed = feed(home);
        RecyclerView rv = list(feed.getView());
        // ME is only in the family circle here, so no recommend header is expected and the dynamic
        // is at position 0.
        row(rv, 0).findViewById(R.id.img_praise).performClick();
        // The server's like store grows first; the row's own status is awaited separately because
        // it updates after the answer arrives.
        TestServer.await(() -> s().feed.likes.size() == 1);
        TestServer.await(() -> rows(feed).get(0).getDynamicStatus().isPraised());
        View row = row(rv, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_praise_count_desc).getVisibility());
        // The like summary line shows the liking user's name followed by "点赞".
        assertEquals("用户7001点赞", ((TextView) row.findViewById(R.id.tv_praise_count_desc)).getText().toString());

        // a second press takes the like back
        row(rv, 0).findViewById(R.id.img_praise).performClick();
        TestServer.await(() -> !rows(feed).get(0).getDynamicStatus().isPraised());
        assertTrue(s().feed.likes.isEmpty());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ll_praise_count_desc).getVisibility());
    }

    @Test
    public void commentReplyAndDeleteInTheFeed() {
        HomeActivity home = homeWithOthersDynamics("小明的照片");
        // OTHER comments through the server only after the feed has loaded, so the downward drag
        // is needed before the row carries the comment.
        server.call(other, "/api/comment/add", new JSONObject().fluentPut("batchId", batches.get(0))
                .fluentPut("commentType", 0).fluentPut("commentContent", "好看吗"));
        DynamicFragment feed = feed(home);
        drag(feed.getView().findViewById(R.id.refresh), 1500);
        TestServer.await(() -> rows(feed).get(0).getComments() != null);
        RecyclerView rv = list(feed.getView());

        // a first-layer comment through PopupCommentView
        row(rv, 0).findViewById(R.id.ll_write_comment).performClick();
        // A first-layer comment from ME makes two comments on the dynamic.
        type(popup(home, PopupCommentView.class), "真好看");
        TestServer.await(() -> rows(feed).get(0).getComments().size() == 2);
        // a reply to the other user's comment
        LinearLayout comments = row(rv, 0).findViewById(R.id.ll_comments_list);
        assertEquals(2, comments.getChildCount());
        // Child 0 is the other user's comment; clicking it opens the reply popup rather than the
        // comment popup.
        assertEquals("用户7002: 好看吗", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        comments.getChildAt(0).performClick();
        type(popup(home, PopDynamicEditBottomView.class), "是的");
        TestServer.await(() -> rows(feed).get(0).getComments().size() == 3);
        // After the reply it becomes child 1, which pushes ME's first comment to child 2; the
        // server then holds all three.
        assertEquals("用户7001 回复 用户7002: 是的", ((TextView) ((LinearLayout) row(rv, 0).findViewById(R.id.ll_comments_list))
                .getChildAt(1).findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(3, s().feed.comments.size());

        // my own first comment: the menu deletes it
        comments = row(rv, 0).findViewById(R.id.ll_comments_list);
        comments.getChildAt(2).performClick();
        // In the menu opened on one's own comment, ll_second deletes it. The server drops it and
        // the row's comment count becomes "2".
        popup(home, PopDynamicEditView.class).findViewById(R.id.ll_second).performClick();
        TestServer.await(() -> rows(feed).get(0).getComments().size() == 2);
        assertEquals(2, s().feed.comments.size());
        assertEquals("2", rows(feed).get(0).getDynamicStatus().getCommentCount());
    }

    @Test
    public void deleteOwnDynamicFromTheFeed() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        publish(me, mine, "第一条", null);
        publish(me, mine, "第二条", null);
        HomeActivity home = server.loginToHome(ME);
        DynamicFragment feed = feed(home);
        TestServer.await(() -> rows(feed).size() == 2);
        settle(home);
        // The first row's batchId is noted before deleting so the server check can name it.
        String gone = rows(feed).get(0).getDynamic().getBatchId();
        row(list(feed.getView()), 0).findViewById(R.id.ll_edit).performClick();
        // In the feed, ll_second deletes at once, while the detail page asks again through
        // PopDynamicDeleteView.
        popup(home, PopDynamicEditView.class).findViewById(R.id.ll_second).performClick();
        TestServer.await(() -> rows(feed).size() == 1);
        // Only the deleted batch is gone; the other one stays on the server.
        assertFalse(s().uploads.batches.containsKey(gone));
        assertEquals(1, s().uploads.batches.size());
    }

    /**
     * Builds the answer WeChat sends after a share, with errCode 0 (the SDK's success code), and
     * delivers it to WXEntryActivity as a Bundle. That activity must finish itself after handling
     * it.
     */
    private static void weChatAnswersTheShare() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WxLoginTest.weChatSends(bundle, WXEntryActivity.class);
        assertTrue(LoginTest.next(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void shareADynamicFromTheFeedToWeChat() {
        HomeActivity home = homeWithOthersDynamics("小明的照片");
        // WeChat has to look installed before the share popup's targets can proceed.
        WxLoginTest.installWeChat();
        DynamicFragment feed = feed(home);
        // session, then timeline: each builds the card from h5/get and reports the share
        row(list(feed.getView()), 0).findViewById(R.id.img_share).performClick();
        popup(home, PopupShare.class).findViewById(R.id.friendll).performClick();
        // Share events are counted per user and kind under the key "<userId>#PHOTO_SHARE".
        String key = userId(server.token(ME)) + "#PHOTO_SHARE";
        // The session target (friendll) makes the count 1, and the timeline target (circlell)
        // makes it 2.
        TestServer.await(() -> s().feed.events.getOrDefault(key, 0) == 1);
        row(list(feed.getView()), 0).findViewById(R.id.img_share).performClick();
        popup(home, PopupShare.class).findViewById(R.id.circlell).performClick();
        TestServer.await(() -> s().feed.events.getOrDefault(key, 0) == 2);
        weChatAnswersTheShare();
        // The card the share is built from, fetched as the other user, carries the dynamic's
        // description as title and a link ending in the batchId.
        JSONObject card = server.call(other, "/api/h5/get", new JSONObject().fluentPut("type", 6)
                .fluentPut("returnType", 0).fluentPut("dynamicId", batches.get(0)).fluentPut("batchDynamic", true));
        assertEquals("小明的照片", card.getJSONObject("card").getString("title"));
        assertTrue(card.getJSONObject("card").getString("link").endsWith(batches.get(0)));
    }

    @Test
    public void dynamicDetailShowsCommentsLikesSharesAndDeletes() {
        // ME owns the circle and the dynamic, and OTHER has already commented and liked it before
        // the detail page opens.
        String me = server.token(ME);
        String mine = circle(me, "我家");
        other = server.token(OTHER);
        join(other, mine);
        String batch = publish(me, mine, "我的照片", null);
        server.call(other, "/api/comment/add", new JSONObject().fluentPut("batchId", batch)
                .fluentPut("commentType", 0).fluentPut("commentContent", "好看"));
        server.call(other, "/api/like/add", new JSONObject().fluentPut("batchId", batch).fluentPut("likeType", 0));
        HomeActivity home = server.loginToHome(ME);
        WxLoginTest.installWeChat();
        DynamicFragment feed = feed(home);
        TestServer.await(() -> rows(feed).size() == 1);
        settle(home);
        row(list(feed.getView()), 0).findViewById(R.id.img_comments).performClick();
        DynamicDetailActivity detail = LoginTest.next(DynamicDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.rv_all_comments);
        // Two items: the header plus the one existing comment.
        TestServer.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        assertEquals("我的照片", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The other's like, made before login, shows as a praise count of "1".
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_praised_num)).getText().toString());

        // a comment, a like, a share to WeChat
        detail.findViewById(R.id.ll_write_comment).performClick();
        type(popup(detail, PopDynamicEditBottomView.class), "谢谢");
        // ME's comment makes three items, and the comment count shown becomes "2".
        TestServer.await(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comments_num)).getText().toString());
        // a finger on the other's comment answers it; each comment then shows in one row only
        tapComment(comments, "好看");
        TestServer.await(() -> find(detail.getWindow().getDecorView(), PopDynamicEditBottomView.class) != null);
        type(popup(detail, PopDynamicEditBottomView.class), "是的");
        TestServer.await(() -> comments.getAdapter().getItemCount() == 4);
        // Each comment text must appear in exactly one row, neither missing nor shown twice.
        for (String words : new String[]{"好看", "是的", "谢谢"}) {
            assertEquals(words, 1, rowsShowing(comments, words));
        }
        // a finger on my own comment deletes it
        tapComment(comments, "谢谢");
        TestServer.await(() -> find(detail.getWindow().getDecorView(), PopDynamicEditView.class) != null);
        popup(detail, PopDynamicEditView.class).findViewById(R.id.ll_second).performClick();
        TestServer.await(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals(0, rowsShowing(comments, "谢谢"));
        assertEquals(1, rowsShowing(comments, "是的"));
        assertEquals(2, s().feed.comments.size());
        // ME's like adds to the other's, so the count reads "2".
        detail.findViewById(R.id.ll_praise).performClick();
        TestServer.await(() -> "2".equals(((TextView) detail.findViewById(R.id.tv_praised_num)).getText().toString()));
        detail.findViewById(R.id.ll_share).performClick();
        popup(detail, PopupShare.class).findViewById(R.id.friendll).performClick();
        // The share is reported once as an event. The shares count for the batch rises only after
        // WeChat's answer is delivered, and the page then shows "1".
        TestServer.await(() -> s().feed.events.size() == 1);
        weChatAnswersTheShare();
        TestServer.await(() -> s().feed.shares.getOrDefault(batch, 0) == 1);
        TestServer.await(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_share_num)).getText().toString()));

        // delete from the more menu
        detail.findViewById(R.id.ll_edit).performClick();
        popup(detail, PopDynamicEditView.class).findViewById(R.id.ll_second).performClick();
        popup(detail, PopDynamicDeleteView.class).findViewById(R.id.tv_delete_confirm).performClick();
        TestServer.await(detail::isFinishing);
        assertTrue(s().uploads.batches.isEmpty());
        assertTrue(s().feed.comments.isEmpty());
    }

    /** Whether v and every view above it up to root are visible. */
    private static boolean shown(View v, View root) {
        // Walks from v up through each parent until root; root's own visibility is not checked.
        // The loop only ends if v lies inside root.
        for (; v != root; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The shown text of a comment row (after the header) that holds these words, or null. */
    private static TextView commentText(RecyclerView rv, int position, String words) {
        // Only a TextView that both contains the words and is visible up to the row counts, so
        // rows that hold the text in a hidden view are not counted.
        View row = row(rv, position);
        return find(row, TextView.class, t -> t.getText().toString().contains(words) && shown(t, row));
    }

    /** How many comment rows show these words. */
    private static int rowsShowing(RecyclerView rv, String words) {
        // Position 0 is the header, so counting starts at 1; each row adds at most one however
        // many of its views match.
        int n = 0;
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            n += commentText(rv, i, words) == null ? 0 : 1;
        }
        return n;
    }

    /** A finger's tap on the comment that shows these words: down and up on the row where the text is. */
    private static void tapComment(RecyclerView rv, String words) {
        // The tap goes to the first row showing the words, starting after the header.
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = commentText(rv, i, words);
            if (t != null) {
                View row = rv.findViewHolderForAdapterPosition(i).itemView;
                // The centre of the text view is moved into the row's coordinates by adding each
                // view's left and top on the way up to the row. For example, a 200 by 40 text at
                // left 16, top 8 inside a container at left 0, top 30 gives x = 116 and y = 58.
                float x = t.getWidth() / 2f;
                float y = t.getHeight() / 2f;
                for (View v = t; v != row; v = (View) v.getParent()) {
                    x += v.getLeft();
                    y += v.getTop();
                }
                long now = SystemClock.uptimeMillis();
                // DOWN and UP are sent at the same point 50 ms apart and dispatched to the row, so
                // the row's own touch routing decides which child handles the tap.
                row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // No row showed the words.
        throw new AssertionError("no comment " + words);
    }

    @Test
    public void editOwnDynamicFromTheFeed() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        String batch = publish(me, mine, "春游", null);
        publish(me, mine, "秋游", null);
        HomeActivity home = server.loginToHome(ME);
        DynamicFragment feed = feed(home);
        TestServer.await(() -> rows(feed).size() == 2);
        settle(home);
        // The order of the two rows comes from the server, so the position of the "春游" batch is
        // found rather than assumed.
        int at = batch.equals(rows(feed).get(0).getDynamic().getBatchId()) ? 0 : 1;
        row(list(feed.getView()), at).findViewById(R.id.ll_edit).performClick();
        // In the own-dynamic menu, rl_first opens the publish screen with the dynamic's text
        // already filled in.
        popup(home, PopDynamicEditView.class).findViewById(R.id.rl_first).performClick();
        NewOriginPublishActivity edit = LoginTest.next(NewOriginPublishActivity.class);
        android.widget.EditText title = edit.findViewById(R.id.etTitle);
        assertEquals("春游", title.getText().toString());
        title.setText("春游（改）");
        edit.findViewById(R.id.btnPublish).performClick();
        // The edit changes the stored description in place: the batch keeps its one resource, and
        // no third batch appears.
        TestServer.await(() -> "春游（改）".equals(s().uploads.batches.get(batch).getString("description")));
        assertEquals(1, s().uploads.batches.get(batch).getJSONArray("resources").size());
        assertEquals(2, s().uploads.batches.size());
    }

    @Test
    public void mineTabsListMyDynamicsAndTheOnesILiked() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        other = server.token(OTHER);
        join(other, mine);
        publish(me, mine, "我的一", null);
        publish(me, mine, "我的二", null);
        // ME likes the other's first two dynamics but not the third, so both mine tabs should hold
        // exactly two rows.
        for (String text : new String[]{"他的一", "他的二", "他的三"}) {
            String batch = publish(other, mine, text, null);
            if (!"他的三".equals(text)) {
                server.call(me, "/api/like/add", new JSONObject().fluentPut("batchId", batch).fluentPut("likeType", 0));
            }
        }
        HomeActivity home = server.loginToHome(ME);
        ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2).performClick();
        MineFragment page = MineTest.shown(home, MineFragment.class);
        TestServer.await(() -> page.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            TestServer.await(() -> f.getView() != null && rows(f).size() == 2);
            // The child fragment with argument type 1 is the liked list. Its rows start with "他"
            // and are praised, while the other list holds ME's own unpraised dynamics starting
            // with "我".
            boolean liked = f.getArguments().getInt("type") == 1;
            for (DynamicHeaderResponse r : rows(f)) {
                assertEquals(liked ? "他" : "我", r.getDynamic().getDescription().substring(0, 1));
                assertEquals(liked, r.getDynamicStatus().isPraised());
            }
        }
    }

    /**
     * Creates a subject in the circle whose descriptionInfo is the name plus "的照片", and returns
     * the subjectId.
     */
    private String subject(String token, String circleId, String name) {
        return server.call(token, "/api/subject/create", new JSONObject().fluentPut("subject", new JSONObject()
                .fluentPut("circleId", circleId).fluentPut("name", name).fluentPut("descriptionInfo", name + "的照片")))
                .getJSONObject("subject").getString("subjectId");
    }

    @Test
    public void subjectPageShowsItsStatisticsAndItsLatestAndPopularDynamics() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        other = server.token(OTHER);
        join(other, mine);
        // Two dynamics go into the subject, ME's (liked by the other) and the other's, plus one
        // without a subject that must not be counted.
        String spring = subject(me, mine, "春游");
        String liked = publish(me, mine, "春游一", spring);
        publish(other, mine, "春游二", spring);
        publish(me, mine, "没有主题", null);
        server.call(other, "/api/like/add", new JSONObject().fluentPut("batchId", liked).fluentPut("likeType", 0));
        HomeActivity home = server.loginToHome(ME);
        DynamicFragment feed = feed(home);
        TestServer.await(() -> rows(feed).size() == 3);
        settle(home);
        int at = 0;
        // Linear search for the liked dynamic's row; it is always present, since the feed holds
        // all three.
        while (!liked.equals(rows(feed).get(at).getDynamic().getBatchId())) {
            at++;
        }
        ((ViewGroup) row(list(feed.getView()), at).findViewById(R.id.tag_flow)).getChildAt(0).performClick();
        SubjectDetailActivity page = LoginTest.next(SubjectDetailActivity.class);
        TestServer.await(() -> "春游".equals(((TextView) page.findViewById(R.id.tv_subject_name)).getText().toString()));
        ViewGroup stats = page.findViewById(R.id.tag_flow);
        assertEquals("动态", ((TextView) stats.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The first statistic shows the subject's two dynamics.
        assertEquals("2", ((TextView) stats.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        List<Fragment> tabs = page.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        for (Fragment f : tabs) {
            TestServer.await(() -> f.getView() != null && rows(f).size() == 2);
        }
        // popular: the liked one first; latest: newest first
        SubjectDetailFragment popular = (SubjectDetailFragment) tabs.get(1);
        // The liked dynamic, with one praise, heads the popular tab.
        assertEquals(liked, rows(popular).get(0).getDynamic().getBatchId());
        assertEquals(1, rows(popular).get(0).getDynamicStatus().getPraisedNumCount());
    }

    private static List<Subject> subjectRows(SetSubjectActivity a) {
        // The subjects in the set-subject screen's adapter, in display order.
        return ((SetSubjectAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** The subject's row, laid out, by name. */
    private static View subjectRow(SetSubjectActivity a, String name) {
        // The data index is used as the adapter position, so this relies on the list having no
        // header. It throws when no subject has the name.
        List<Subject> list = subjectRows(a);
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                return row(a.findViewById(R.id.recyclerView), i);
            }
        }
        throw new AssertionError("no subject " + name);
    }

    /** Feed → the circle's home → manage → subjects: SetSubjectActivity for the first row's circle. */
    private SetSubjectActivity subjectsOfTheFeedsCircle(HomeActivity home) {
        // Each wait, for the feed rows, the circle name and the member count, lets a screen finish
        // loading before the next click, so every click acts on loaded data.
        DynamicFragment feed = feed(home);
        TestServer.await(() -> !rows(feed).isEmpty());
        settle(home);
        // ll_person on the first row opens the detail of that row's circle.
        row(list(feed.getView()), 0).findViewById(R.id.ll_person).performClick();
        CircleDetailActivity circle = LoginTest.next(CircleDetailActivity.class);
        TestServer.await(() -> ((TextView) circle.findViewById(R.id.tv_circle_name)).getText().length() > 0);
        circle.findViewById(R.id.img_more).performClick();
        CircleManageActivity manage = LoginTest.next(CircleManageActivity.class);
        TestServer.await(() -> ((TextView) manage.findViewById(R.id.tvMemberCount)).getText().length() > 0);
        manage.findViewById(R.id.manageSubjectsCL).performClick();
        return LoginTest.next(SetSubjectActivity.class);
    }

    @Test
    public void manageSubjectsAndForceDeleteOneThatHoldsDynamics() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        String spring = subject(me, mine, "春游");
        subject(me, mine, "生日");
        publish(me, mine, "春游一", spring);
        SetSubjectActivity set = subjectsOfTheFeedsCircle(server.loginToHome(ME));
        // Two subjects exist before any change.
        TestServer.await(() -> subjectRows(set).size() == 2);

        // create
        set.findViewById(R.id.creat_tv).performClick();
        // The activity's creat_tv opens the popup, and the popup's own creat_tv confirms it.
        PopupCreatSubjectView create = popup(set, PopupCreatSubjectView.class);
        ((TextView) create.findViewById(R.id.et_name)).setText("运动会");
        ((TextView) create.findViewById(R.id.et_des)).setText("跑步");
        create.findViewById(R.id.creat_tv).performClick();
        TestServer.await(() -> subjectRows(set).size() == 3);
        // The new subject is listed first, and the server now holds three.
        assertEquals("运动会", subjectRows(set).get(0).getName());
        assertEquals(3, s().feed.subjects.size());

        // edit
        subjectRow(set, "生日").findViewById(R.id.edit_iv).performClick();
        // The create popup may still be in the window after dismissal, so the search skips
        // dismissed popups to reach the edit one.
        PopupCreatSubjectView edit = find(set.getWindow().getDecorView(), PopupCreatSubjectView.class, p -> !p.isDismiss());
        ((TextView) edit.findViewById(R.id.et_name)).setText("生日会");
        ((TextView) edit.findViewById(R.id.et_des)).setText("蛋糕");
        edit.findViewById(R.id.creat_tv).performClick();
        TestServer.await(() -> subjectRows(set).stream().anyMatch(x -> "生日会".equals(x.getName())));
        // Both the new name and the new description reach the stored subject.
        assertTrue(s().feed.subjects.values().stream().anyMatch(x -> "生日会".equals(x.getString("name"))
                && "蛋糕".equals(x.getString("descriptionInfo"))));

        // delete an empty one
        subjectRow(set, "运动会").findViewById(R.id.delete_iv).performClick();
        TestServer.await(() -> subjectRows(set).size() == 2);

        // one that holds a dynamic: 1702, then the confirmed delete; the dynamic stays, without subject
        String batch = s().uploads.batches.keySet().iterator().next();
        subjectRow(set, "春游").findViewById(R.id.delete_iv).performClick();
        // The subject holding a dynamic is not deleted at once; a confirm popup appears and the
        // subject stays on the server until it is confirmed.
        TestServer.await(() -> find(set.getWindow().getDecorView(), PopupConfirmView.class, p -> !p.isDismiss()) != null);
        assertTrue(s().feed.subjects.containsKey(spring));
        find(set.getWindow().getDecorView(), PopupConfirmView.class, p -> !p.isDismiss()).findViewById(R.id.tvConfirm).performClick();
        TestServer.await(() -> subjectRows(set).size() == 1);
        assertFalse(s().feed.subjects.containsKey(spring));
        // After the forced delete the dynamic survives, but its subjectId is null.
        assertNull(s().uploads.batches.get(batch).getString("subjectId"));
    }

    /**
     * The create answer is not used for the id: the person is looked up in the server's store by
     * name, and with duplicate names whichever the stream yields first is returned.
     */
    private String person(String token, String circleId, String name) {
        server.call(token, "/api/person/create", new JSONObject().fluentPut("circleId", circleId).fluentPut("name", name));
        return s().persons.persons.values().stream().filter(p -> name.equals(p.getString("name"))).findFirst().get()
                .getString("personId");
    }

    /** Tags the persons on the dynamic's photo. */
    private void tag(String token, String batchId, String... personIds) {
        // Binds all given persons to the first resource of the batch; every batch published here
        // has exactly one.
        server.call(token, "/api/person/personResourceBind", new JSONObject().fluentPut("personId", new JSONArray().fluentAddAll(java.util.Arrays.asList(personIds)))
                .fluentPut("resourceId", s().uploads.batches.get(batchId).getJSONArray("resources").getJSONObject(0).getString("resourceId")));
    }

    @Test
    public void personsOfASubject() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        String spring = subject(me, mine, "春游");
        // Both "春游" dynamics are in the subject, while the third has none. Tags: 小明 on one and the
        // third, 小红 on one and two, 小刚 only on the third. Within the subject, 小明 appears in one
        // photo and 小红 in two, and 小刚 in none, so two person rows are expected.
        String one = publish(me, mine, "春游一", spring);
        String two = publish(me, mine, "春游二", spring);
        String other = publish(me, mine, "别的", null);
        String ming = person(me, mine, "小明");
        String hong = person(me, mine, "小红");
        tag(me, one, ming, hong);
        tag(me, two, hong);
        tag(me, other, ming, person(me, mine, "小刚"));
        SetSubjectActivity set = subjectsOfTheFeedsCircle(server.loginToHome(ME));
        TestServer.await(() -> subjectRows(set).size() == 1);
        subjectRow(set, "春游").findViewById(R.id.detail_iv).performClick();
        PersonSubjectActivity persons = LoginTest.next(PersonSubjectActivity.class);
        RecyclerView rv = persons.findViewById(R.id.recyclerView);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = row(rv, i);
            String name = ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
            // 小明 counts one photo and 小红 two, matching the tags inside the subject only.
            assertEquals("小明".equals(name) ? "照片：1  |  视频：0  |  标星：0" : "照片：2  |  视频：0  |  标星：0",
                    ((TextView) row.findViewById(R.id.count_tv)).getText().toString());
        }
        // a refresh that cannot reach the server still ends its spinner
        server.get().stop();
        SmartRefreshLayout refresh = persons.findViewById(R.id.refresh);
        // autoRefresh returns true when it starts a refresh.
        assertTrue(refresh.autoRefresh());
        TestServer.await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        LoginTest.later(100);
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void movePhotosOfAPersonToAnotherSubject() {
        String me = server.token(ME);
        String mine = circle(me, "我家");
        String spring = subject(me, mine, "春游");
        String birthday = subject(me, mine, "生日");
        // Both dynamics are in "春游" and tagged with 小明, so the person page shows one row with both
        // photos.
        String one = publish(me, mine, "春游一", spring);
        String two = publish(me, mine, "春游二", spring);
        String ming = person(me, mine, "小明");
        tag(me, one, ming);
        tag(me, two, ming);
        SetSubjectActivity set = subjectsOfTheFeedsCircle(server.loginToHome(ME));
        TestServer.await(() -> subjectRows(set).size() == 2);
        subjectRow(set, "春游").findViewById(R.id.detail_iv).performClick();
        PersonSubjectActivity persons = LoginTest.next(PersonSubjectActivity.class);
        RecyclerView rv = persons.findViewById(R.id.recyclerView);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        PersonDetailActivity detail = LoginTest.next(PersonDetailActivity.class);
        RecyclerView photos = detail.findViewById(R.id.recyclerView);
        TestServer.await(() -> photos.getAdapter().getItemCount() > 0);
        // select all, then move them to the other subject
        CircleTest.click(detail.findViewById(R.id.tvMore));
        CircleTest.click(detail.findViewById(R.id.select_all_tv));
        CircleTest.click(detail.findViewById(R.id.change_theme_ll));
        PopupChooseSubjectView choose = popup(detail, PopupChooseSubjectView.class);
        // Row 1 of the chooser is taken; the following wait confirms it is "生日" by checking both
        // batches' stored subjectId.
        row(choose.findViewById(R.id.recyclerView), 1).performClick();
        choose.findViewById(R.id.sure_tv).performClick();
        TestServer.await(() -> birthday.equals(s().uploads.batches.get(one).getString("subjectId"))
                && birthday.equals(s().uploads.batches.get(two).getString("subjectId")));
        // the whole album, then 春游 and 生日
        JSONObject counts = server.call(me, "/api/subject/getPersonSubjects", new JSONObject().fluentPut("circleId", mine).fluentPut("personId", ming));
        // In the per-person subject list, entry 1 (春游) now counts 0 and entry 2 (生日) counts 2.
        assertEquals(0, counts.getJSONArray("subjects").getJSONObject(1).getIntValue("resourceCont"));
        assertEquals(2, counts.getJSONArray("subjects").getJSONObject(2).getIntValue("resourceCont"));
    }

    @Test
    public void dynamicInfoPageLikesUnlikesAndComments() {
        HomeActivity home = homeWithOthersDynamics("小明的照片");
        // The interaction/publish call with type 2 adds the other user's comment "好看吗", which the
        // page lists as its only comment.
        server.call(other, "/api/interaction/publish", new JSONObject().fluentPut("interaction", new JSONObject()
                .fluentPut("dynamicId", batches.get(0)).fluentPut("type", 2).fluentPut("comment", "好看吗")));
        // opened as the media viewer opens it: the dynamic fetched by getDynamicInfo, handed over in DataHolder
        String dynamicId = s().uploads.batches.get(batches.get(0)).getString("dynamicId");
        JSONObject info = server.call(SpDataManager.getToken(), "/api/dynamic/getDynamicInfo", new JSONObject().fluentPut("dynamicId", dynamicId));
        // The parsed dynamic must be in DataHolder under "intent_MODIFY_DYNAMIC" before the
        // activity is built, because setup() creates, starts and resumes it at once.
        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", GsonUtils.parserJsonToObject(info.toJSONString(), DynamicInfoResponse.class).getDynamic());
        DynamicInfoActivity page = org.robolectric.Robolectric.buildActivity(DynamicInfoActivity.class,
                new android.content.Intent(home, DynamicInfoActivity.class).putExtra("dynamicId", dynamicId)).setup().get();
        RecyclerView comments = page.findViewById(R.id.recyclerViewComment);
        assertEquals(1, comments.getAdapter().getItemCount());
        // No one has liked it yet, so the likes block is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.llLikeAll).getVisibility());

        CircleTest.click(page.findViewById(R.id.imgLike));
        // ME's like shows ME's display name in the like list and adds one like on the server.
        TestServer.await(() -> "用户7001".equals(((TextView) page.findViewById(R.id.tvLikePeople)).getText().toString()));
        assertEquals(1, s().feed.likes.size());
        page.findViewById(R.id.llComment).performClick();
        type(popup(page, PopupCommentView.class), "好看");
        // The page's comment goes through PopupCommentView and makes a second comment.
        TestServer.await(() -> ((RecyclerView) page.findViewById(R.id.recyclerViewComment)).getAdapter().getItemCount() == 2);
        // a second press takes the like back
        CircleTest.click(page.findViewById(R.id.imgLike));
        // Unliking hides the likes block and empties the server's likes, while both comments
        // remain stored.
        TestServer.await(() -> page.findViewById(R.id.llLikeAll).getVisibility() == View.GONE);
        assertTrue(s().feed.likes.isEmpty());
        assertEquals(2, s().feed.comments.size());
    }

    @Test
    public void onlyTheOwnerDeletesADynamicAndTheWriterOrOwnerAComment() {
        HomeActivity home = homeWithOthersDynamics("小明的照片");
        // After login the stored token is ME's.
        String me = SpDataManager.getToken();
        String third = server.token("13700137003");
        join(third, family);
        // another user's dynamic offers me no edit or delete, and the server refuses it
        assertEquals(View.GONE, row(list(feed(home).getView()), 0).findViewById(R.id.ll_edit).getVisibility());
        // Even called directly, the delete is refused with code 1001, and the batch stays.
        JSONObject refused = server.call(me, "/api/dynamic/delete", new JSONObject().fluentPut("dynamicId", batches.get(0))
                .fluentPut("circleId", family).fluentPut("batchDelete", true));
        assertEquals(1001, refused.getIntValue("code"));
        assertEquals(1, s().uploads.batches.size());

        // my comment: a third user may not delete it, the dynamic's owner may
        int mine = server.call(me, "/api/comment/add", new JSONObject().fluentPut("batchId", batches.get(0))
                .fluentPut("commentType", 0).fluentPut("commentContent", "我的评论")).getJSONArray("userComments")
                .getJSONObject(0).getIntValue("commentId");
        // A third member who neither wrote the comment nor owns the dynamic gets 1001. The
        // dynamic's owner succeeds, with code 0, and the comment is gone.
        assertEquals(1001, server.call(third, "/api/comment/delete", new JSONObject().fluentPut("commentId", mine)).getIntValue("code"));
        assertEquals(0, server.call(other, "/api/comment/delete", new JSONObject().fluentPut("commentId", mine)).getIntValue("code"));
        assertTrue(s().feed.comments.isEmpty());
    }

    @Test
    public void aBlankCommentIsNotSent() {
        HomeActivity home = homeWithOthersDynamics("小明的照片");
        DynamicFragment feed = feed(home);
        row(list(feed.getView()), 0).findViewById(R.id.ll_write_comment).performClick();
        PopupCommentView popup = popup(home, PopupCommentView.class);
        // Three spaces only: the popup closes and nothing reaches the server.
        type(popup, "   ");
        LoginTest.later(500);
        assertTrue(popup.isDismiss());
        assertTrue(s().feed.comments.isEmpty());
        // nor does the server take one
        assertEquals(1001, server.call(other, "/api/comment/add", new JSONObject().fluentPut("batchId", batches.get(0))
                .fluentPut("commentType", 0).fluentPut("commentContent", " ")).getIntValue("code"));
    }
}
