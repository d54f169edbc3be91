/*
 * Tests the message centre and push handling. Most tests seed the server through server.call as
 * other users before logging in: they join a circle, comment, like, order or scan a coupon. They
 * then open the message tab and check unread counts, row text and where each row leads. Push tests
 * broadcast the push SDK's intents to the app's receiver or start SystemPushActivity directly. The
 * JPush receiver and service are checked in the manifest. Shared helpers come from LoginTest,
 * MineTest, ShopTest, PersonTest and WebTest, and order is static so other classes can make an
 * order too.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_message.CircleMessageActivity;
import com.jaltevio.lcc.activity.circle_message.CircleMessageResponse;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.msg_list.MessageListActivity;
import com.jaltevio.lcc.activity.msg_list.MessageListAdapter;
import com.jaltevio.lcc.view.popup.PopDynamicEditBottomView;
import com.jaltevio.lcc.activity.coupon.CouponActivity;
import com.jaltevio.lcc.activity.order.OrderActivity;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.fragment.message.MessageFragment;
import com.jaltevio.lcc.net.MyMessageReceiver;
import com.jaltevio.lcc.push.SystemPushActivity;
import com.jaltevio.lcc.service.XmhPushService;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Messages, push registration and notification taps. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static final String PHONE = "13500135000";
    /**
     * The router URL sent in push extras. The app opens it with the stored token appended as
     * userToken.
     */
    private static final String PAGE = "https://h5.app.example/apph5/notice";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void pushDeviceIsReportedOnceAUserExists() {
        server.loginToHome(PHONE);
        String userId = SpDataManager.getUser().getUserId();
        // registration ran at start, before the login: the report is retried every 5 s
        for (int i = 0; i < 3 && !server.get().pushTokens.containsKey(userId); i++) {
            LoginTest.later(5000);
            TestServer.await(() -> true);
        }
        TestServer.await(() -> server.get().pushTokens.containsKey(userId));
        // The value reported is the push service's own device id.
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), server.get().pushTokens.get(userId));
    }

    @Test
    public void notificationTapsOpenThePageOrHandTheEventToHome() throws Exception {
        server.loginToHome(PHONE);
        Context app = RuntimeEnvironment.getApplication();
        // the push service delivers a notification without an action to the app's receiver, then its tap
        for (String action : new String[]{MessageReceiver.ACTION_RECEIVE, MessageReceiver.ACTION_OPENED}) {
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(MessageReceiver.EXTRA_TITLE, "通知")
                    .putExtra(MessageReceiver.EXTRA_SUMMARY, "新活动").putExtra(MessageReceiver.EXTRA_EXTRAS, "{\"router\":\"" + PAGE + "\"}")
                    .putExtra(MessageReceiver.EXTRA_OPEN_TYPE, MessageReceiver.OPEN_NO_ACTION));
        }
        // The receiver routes the tap through SystemPushActivity, which opens the page in the web
        // view.
        next(SystemPushActivity.class);
        assertEquals(PAGE + "?userToken=" + SpDataManager.getToken(), WebTest.loaded(next(NewWebViewActivity.class)));

        // a system channel's notice opens the popup activity
        Intent opened = new Intent(app, SystemPushActivity.class).putExtra(MessageReceiver.EXTRA_TITLE, "通知")
                .putExtra(MessageReceiver.EXTRA_SUMMARY, "新活动").putExtra(MessageReceiver.EXTRA_EXTRAS, "{\"router\":\"" + PAGE + "\"}");
        // Started directly with only the title, summary and extras, the activity routes at once
        // and finishes itself.
        assertTrue(Robolectric.buildActivity(SystemPushActivity.class, opened).setup().get().isFinishing());
        assertEquals(PAGE + "?userToken=" + SpDataManager.getToken(), WebTest.loaded(next(NewWebViewActivity.class)));

        // the popup activity started with the app's own extra (extraMap): the message tab
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), SystemPushActivity.class);
        // Here tab is a JSON string nested inside the JSON, hence the escaped quotes; it still
        // selects index 1.
        notice.putExtra(SystemPushActivity.EXTRA_KEY, "{\"tab\":\"{\\\"index\\\":1}\"}");
        SystemPushActivity push = Robolectric.buildActivity(SystemPushActivity.class, notice).setup().get();
        assertTrue(push.isFinishing());
        HomeActivity home = next(HomeActivity.class);
        MineTest.shown(home, MessageFragment.class);
    }

    @Test
    public void jPushReceiverAndServiceAreDeclared() {
        Context app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, which the receiver's intent filter must match
        // for the query to find it.
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
        assertEquals(MyMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ResolveInfo service = app.getPackageManager()
                .resolveService(new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0);
        assertEquals(XmhPushService.class.getName(), service.serviceInfo.name);
        // The broadcast and a create and destroy of the service check that both run without
        // throwing.
        app.sendBroadcast(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Robolectric.buildService(XmhPushService.class).create().destroy();
    }

    /** The user's own circle, which two others join; its id. */
    private String othersJoinMyCircle() {
        String token = server.token(PHONE);
        // typeId 3 is sent as a plain value; the joins below each add a message to the owner's
        // circle group.
        String circleId = server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", "大二班").fluentPut("typeId", "3"))).getString("circleId");
        // Two joins, so the circle group starts with 2 unread.
        for (String other : new String[]{"13500135001", "13500135002"}) {
            server.call(server.token(other), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", circleId));
        }
        return circleId;
    }

    /** The message tab of Home, its group list loaded. */
    private RecyclerView messageTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(1).performClick();
        MessageFragment tab = MineTest.shown(home, MessageFragment.class);
        RecyclerView groups = tab.getView().findViewById(R.id.recyclerView);
        // Fetching row 4, the fifth group (the likes row in the tests below), is how this helper
        // makes sure the group list is loaded.
        ShopTest.row(groups, 4);
        return groups;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageTabShowsUnreadGroupsAndTheBadge() {
        othersJoinMyCircle();
        HomeActivity home = server.loginToHome(PHONE);
        LottieAnimationView messageIcon = ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(1).findViewById(R.id.imgBottom);
        // The badge shows as the tab icon's drawable switching to the has-message resource once
        // unread counts arrive.
        TestServer.await(() -> shadowOf(messageIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_tab_has_msg_normal);

        RecyclerView groups = messageTab(home);
        View circle = ShopTest.row(groups, 0);
        assertEquals("圈子动态", text(circle, R.id.tv_name));
        assertEquals("2", text(circle, R.id.tv_unread));
        assertEquals("加入了圈子「大二班」", text(circle, R.id.tv_content));
        // Row 3 has nothing unread, so its count is GONE rather than showing 0.
        assertEquals(View.GONE, ShopTest.row(groups, 3).findViewById(R.id.tv_unread).getVisibility());

        ShopTest.click(circle);
        CircleMessageActivity list = next(CircleMessageActivity.class);
        RecyclerView messages = list.findViewById(R.id.recyclerView);
        // Fetching row 1 makes sure both join messages are in the list before the count is read.
        ShopTest.row(messages, 1);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("用户5002", text(ShopTest.row(messages, 0), R.id.tvNameType0));
        // what was shown is read
        assertEquals(0, server.call(SpDataManager.getToken(), "/api/message/group", new JSONObject())
                .getJSONArray("messageGroups").getJSONObject(0).getIntValue("unReadCount"));
    }

    @Test
    public void commentsOfOthersAreRepliedLikedAndOpened() {
        String token = server.token(PHONE);
        String circleId = server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle",
                new JSONObject().fluentPut("name", "大二班").fluentPut("typeId", "3"))).getString("circleId");
        String friend = server.token("13500135001");
        server.call(friend, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", circleId));
        // PersonTest.photo publishes a dynamic in the circle; the only upload batch is the one the
        // comments and likes target.
        PersonTest.photo(server, token, circleId);
        String batchId = server.get().uploads.batches.keySet().iterator().next();
        for (String text : new String[]{"好可爱", "真好看"}) {
            server.call(friend, "/api/comment/add", new JSONObject().fluentPut("batchId", batchId).fluentPut("commentType", 0)
                    .fluentPut("commentContent", text));
        }
        // two like the dynamic
        String other = server.token("13500135002");
        server.call(other, "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", circleId));
        for (String liker : new String[]{friend, other}) {
            server.call(liker, "/api/like/add", new JSONObject().fluentPut("batchId", batchId).fluentPut("likeType", 0));
        }

        HomeActivity home = server.loginToHome(PHONE);
        RecyclerView groups = messageTab(home);
        // Row 3 groups the two comments and row 4 the two likes; each shows 2 unread.
        assertEquals("2", text(ShopTest.row(groups, 3), R.id.tv_unread));
        assertEquals("2", text(ShopTest.row(groups, 4), R.id.tv_unread));
        assertEquals("赞了你的动态", text(ShopTest.row(groups, 4), R.id.tv_content));
        ShopTest.click(ShopTest.row(groups, 3));
        MessageListActivity comments = next(MessageListActivity.class);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        ShopTest.row(list, 1);
        // Comments are listed newest first, so row 0 holds the second comment sent.
        View newest = ShopTest.row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("用户5001", text(newest, R.id.tv_name));
        assertEquals("真好看", text(newest, R.id.tv_content));

        // a reply goes to the friend's comment, and tells the friend
        ShopTest.click(newest.findViewById(R.id.ll_reply));
        View reply = PersonTest.popup(comments, PopDynamicEditBottomView.class);
        ((EditText) reply.findViewById(R.id.etComment)).setText("谢谢");
        reply.findViewById(R.id.btnConfirm).performClick();
        // The reply is stored as a third comment.
        TestServer.await(() -> server.get().feed.comments.size() == 3);
        String friendId = server.get().tokens.get(friend);
        // The friend receives the reply as a message with subType 2.
        TestServer.await(() -> "谢谢".equals(server.get().messages.messages.get(friendId).get(0).getString("content")));
        assertEquals(2, server.get().messages.messages.get(friendId).get(0).getIntValue("subType"));

        // a like of the comment, taken back in the same visit
        ShopTest.click(newest.findViewById(R.id.ll_praise));
        TestServer.await(() -> server.get().feed.likes.size() == 3);
        TestServer.await(() -> ((CircleMessageResponse.Message) ((MessageListAdapter) list.getAdapter()).getData().get(0)).isLike());
        ShopTest.click(ShopTest.row(list, 0).findViewById(R.id.ll_praise));
        TestServer.await(() -> server.get().feed.likes.size() == 2);
        TestServer.await(() -> !((CircleMessageResponse.Message) ((MessageListAdapter) list.getAdapter()).getData().get(0)).isLike());

        // the dynamic opens
        ShopTest.click(ShopTest.row(list, 0).findViewById(R.id.ll_display));
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(batchId, detail.getStringExtra("dynamic_id"));
    }

    /** An unpaid order of 6-inch photos to the user's address, made as the app makes it; its id. */
    static String order(TestServer server, String token) {
        // A default address is created first, because prepay needs an address id.
        String address = server.call(token, "/api/address/create", new JSONObject().fluentPut("address", new JSONObject()
                .fluentPut("receiverName", "张三").fluentPut("receiverPhone", PHONE).fluentPut("province", "北京市")
                .fluentPut("city", "北京市").fluentPut("county", "东城区").fluentPut("details", "一号院").fluentPut("default", true)))
                .getString("addressId");
        // One 6-inch photo print, with payChannel 2 and orderMode 2 and no coupons. The order
        // stays unpaid until the caller marks it paid.
        return server.call(token, "/api/pay/prepay", new JSONObject().fluentPut("addressId", address)
                .fluentPut("templateId", "t-photo-6").fluentPut("orderMode", 2).fluentPut("payChannel", 2).fluentPut("quantity", 1)
                .fluentPut("skuId", "photo-6").fluentPut("couponIds", new JSONArray())).getString("orderId");
    }

    @Test
    public void groupedMessagesOpenTheDynamicTheOrderTheCouponAndThePage() {
        // a member of the user's circle publishes in it
        PersonTest.photo(server, server.token("13500135001"), othersJoinMyCircle());
        HomeActivity home = server.loginToHome(PHONE);
        String token = SpDataManager.getToken();
        // Scanning adds a coupon, and markPaid moves the order to paid; both post messages into
        // group row 2.
        server.call(token, "/api/app/scan", new JSONObject().fluentPut("couponId", "photo-10"));
        server.get().shop.markPaid(order(server, token));

        RecyclerView groups = messageTab(home);
        ShopTest.click(ShopTest.row(groups, 0));
        RecyclerView circle = next(CircleMessageActivity.class).findViewById(R.id.recyclerView);
        assertEquals("发布了新动态", text(ShopTest.row(circle, 0), R.id.tvType0Dynamic));
        // The new-dynamic row opens the detail of the dynamic the friend published.
        ShopTest.click(ShopTest.row(circle, 0));
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.get().uploads.batches.values().iterator().next().getString("dynamicId"), detail.getStringExtra("dynamic_id"));

        ShopTest.click(ShopTest.row(groups, 2));
        CircleMessageActivity list = next(CircleMessageActivity.class);
        RecyclerView messages = list.findViewById(R.id.recyclerView);
        // Fetching row 2 makes sure all three messages of the group have loaded.
        ShopTest.row(messages, 2);
        assertEquals("订单已支付，请上传照片", text(ShopTest.row(messages, 0), R.id.tvType0Dynamic));
        ShopTest.click(ShopTest.row(messages, 0));
        next(OrderActivity.class);
        ShopTest.click(ShopTest.row(messages, 1));
        next(CouponActivity.class);
        ShopTest.click(ShopTest.row(messages, 2));
        // Unlike the push router, this page is loaded exactly as given, with no token appended.
        assertEquals("https://h5.app.example/apph5/guide", WebTest.loaded(next(NewWebViewActivity.class)));
    }
}
