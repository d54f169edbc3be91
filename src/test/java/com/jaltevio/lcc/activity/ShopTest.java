/*
 * Robolectric tests drive the shop screens against the in-process TestServer rule, from the
 * product list through order submission, WeChat Pay's answer, coupons, addresses, the order list,
 * QR scans and the print upload. Each test starts from a user logged in at home with WeChat
 * installed and the two prepay keys cleared from DataHolder. Static helpers lay out list rows,
 * find views, click, and hand results from one screen to the one that started it, and other tests
 * in the package reuse them. Private helpers place data on the server directly (addresses, orders,
 * scanned coupons) so a test drives only the screens it checks. Assertions read both the screens
 * and the server's shop and upload state.
 */
package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.address_edit.AddressEditActivity;
import com.jaltevio.lcc.activity.address_list.AddressListActivity;
import com.jaltevio.lcc.activity.choose_media_print.ChoosePrintMediaActivity;
import com.jaltevio.lcc.activity.choose_media_forweb.ChooseWebMediaActivity;
import com.jaltevio.lcc.activity.coupon.CouponActivity;
import com.jaltevio.lcc.activity.order.OrderActivity;
import com.jaltevio.lcc.activity.order_submit.OrderSubmitActivity;
import com.jaltevio.lcc.activity.order_upload.OrderUploadActivity;
import com.jaltevio.lcc.activity.pay_state.PayStateActivity;
import com.jaltevio.lcc.activity.print_submit.PrintSubmitActivity;
import com.jaltevio.lcc.activity.product_details.ProductDetailsActivity;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.activity.scan.HMScanActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.ui.PhotoRecyclerView;
import com.jaltevio.lcc.uploadManager.PublishTaskManager;
import com.jaltevio.lcc.uploadManager.UploadResourceManager;
import com.jaltevio.lcc.uploadManager.Uploader;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.popup.PopupCityPickerView;
import com.jaltevio.lcc.view.popup.PopupCouponView;
import com.jaltevio.lcc.view.popup.PopupProductModelView;
import com.jaltevio.lcc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** The print shop, orders, WeChat Pay's answer, addresses, coupons, print upload and QR scan. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The phone number every test logs in with, through the server's loginToHome.
     */
    private static final String PHONE = "13700137000";

    /**
     * A fresh server per test, so its shop and upload stores start empty unless a test fills them.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The home screen of the logged-in user; helpers use it as the context of the intents they
     * build.
     */
    private HomeActivity home;

    /**
     * Runs before each test and fixes the order: log in first, so SpDataManager holds the token
     * that call() and addresses() read, then clear the two DataHolder keys.
     */
    @Before
    public void userAtHomeAndWeChatInstalled() {
        home = server.loginToHome(PHONE);
        WxLoginTest.installWeChat();
        // Tests wait for this key to be non-null as the sign that an order was submitted, so a
        // value left by an earlier test would end those waits at once.
        DataHolder.getInstance().removeData("data_prepay_order_id");
        DataHolder.getInstance().removeData("data_prepay_album_id");
    }

    /** The row at this position of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the row, because lists fill from server answers after the
        // screen is set up.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measures at a phone width of 1080 px, exactly, and up to 20000 px tall, so every row
        // fitting in that height is bound and laid out; a row below that height would not be laid
        // out, and findViewByPosition would return null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Layout at the measured height gives each row its place; without it the layout manager
        // has no views to return.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Depth-first search, the view itself before its children, returning the first view of the
     * type; with no match anywhere it returns null. Tests use it to reach popups added to a
     * window's decor view.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The loop runs only while v is a ViewGroup, so a leaf view that is not of the type ends
        // the search of that branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A click, then what it posted (butterknife takes the next click only after that). */
    static void click(View v) {
        // performClick runs the listener directly, without going through touch events.
        v.performClick();
        // Idling the main looper runs every task the click posted, so the next step sees its
        // effects, such as a started activity or a shown popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        // Reads the view as a TextView; a view of another type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The answer of a path, called as the logged-in user of the app. */
    private JSONObject call(String path, JSONObject body) {
        // Uses the token the app stored at login, so the server answers as it would answer the
        // app.
        return server.call(SpDataManager.getToken(), path, body);
    }

    /**
     * Creates the address on the server, not through the screens, and returns the id the server
     * gives. All addresses share one receiver phone, and the city is set to the province's name.
     */
    private String addAddress(String name, String province, boolean isDefault) {
        return call("/api/address/create", new JSONObject().fluentPut("address", new JSONObject()
                .fluentPut("receiverName", name).fluentPut("receiverPhone", "13600136000").fluentPut("province", province)
                .fluentPut("city", province).fluentPut("county", "东城区").fluentPut("details", "一号院").fluentPut("default", isDefault)))
                .getString("addressId");
    }

    /** Hands an activity the result of the one it started for a result, as Android would. */
    private static void result(Activity caller, Intent request, Activity callee) {
        // Passes the callee's result code and intent as they were when it finished; the callee
        // must have called setResult before this, or the caller gets whatever shadowOf keeps by
        // default.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * Waits for a started activity, then returns its intent without taking it from the queue, so a
     * following next(...) or open(...) still finds the same intent.
     */
    private static Intent peek() {
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The product list as the print entries open it. */
    private ProductListActivity productList() {
        // Built with no extras, which is how this test takes the print entries to open the list.
        return Robolectric.buildActivity(ProductListActivity.class, new Intent(home, ProductListActivity.class)).setup().get();
    }

    /**
     * The spuId extra picks the product; the tests use "photo" and "frame".
     */
    private ProductDetailsActivity details(String spuId) {
        return Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(home, ProductDetailsActivity.class).putExtra("spuId", spuId)).setup().get();
    }

    /** Chooses the SKU with this value in the product's popup (null: the default) and buys count of it. */
    private OrderSubmitActivity buy(ProductDetailsActivity details, String value, int count) {
        // The choice label fills in only once the product's SKUs have loaded, and the buy button
        // needs them.
        TestServer.await(() -> text(details, R.id.tvChoose).length() > 0);
        click(details.findViewById(R.id.tvSubmit));
        // The SKU popup is added under the window's decor view, not the activity's content, so it
        // is searched from there.
        PopupProductModelView popup = find(details.getWindow().getDecorView(), PopupProductModelView.class);
        if (value != null) {
            RecyclerView groups = popup.findViewById(R.id.recyclerView);
            // Only the first group of SKU values is searched, so a value in a later group is never
            // chosen.
            RecyclerView values = row(groups, 0).findViewById(R.id.childRecyclerView);
            // Each chip is laid out and compared; every chip whose text equals the value is
            // clicked, and if none matches the default SKU stays chosen.
            for (int i = 0; i < values.getAdapter().getItemCount(); i++) {
                TextView chip = row(values, i).findViewById(R.id.tvValue);
                if (chip.getText().toString().equals(value)) {
                    click(chip);
                }
            }
        }
        // The popup starts at a quantity of one, so count - 1 taps on plus give count: for count
        // 2, one tap. A count of zero or less taps nothing and buys one.
        for (int i = 1; i < count; i++) {
            click(popup.findViewById(R.id.tvPlus));
        }
        click(popup.findViewById(R.id.tvSubmit));
        return next(OrderSubmitActivity.class);
    }

    /** Chooses the address with this name through the address list, as the submit screen asks for it. */
    private void chooseAddress(OrderSubmitActivity submit, String name) {
        // Tapping the address area starts the address list for a result; the request is kept so
        // the list's answer can be routed back to it.
        click(submit.findViewById(R.id.layoutAddress));
        Intent request = peek();
        AddressListActivity list = next(AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Walks the rows in order until a name starts with the given one; row() waits for each
        // row, so a name that is not listed leaves the wait to run out instead of ending the loop.
        for (int i = 0; ; i++) {
            View r = row(rows, i);
            // startsWith, because the name field shows the receiver's name followed by the phone
            // number.
            if (((TextView) r.findViewById(R.id.tvName)).getText().toString().startsWith(name)) {
                click(r);
                break;
            }
        }
        // Tapping a row must finish the list with a result before it can be handed back.
        assertTrue(list.isFinishing());
        result(submit, request, list);
    }

    /** WeChat Pay's answer, handed to the app as WeChat sends it. */
    static void weChatPays(int errCode) {
        // In WeChat's SDK an errCode of 0 means paid and -2 means the user cancelled; the tests
        // use these two.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response in the form WeChat puts in the intent it sends.
        resp.toBundle(bundle);
        WxLoginTest.weChatSends(bundle, WXPayEntryActivity.class);
        // The pay-result activity must finish itself after taking the answer.
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
    }

    /** An unpaid order of a frame, to Beijing. */
    private void orderFrame() {
        // Beijing is the default address; the order is for one frame of the default SKU.
        addAddress("张三", "北京市", true);
        OrderSubmitActivity submit = buy(details("frame"), null, 1);
        chooseAddress(submit, "张三");
        click(submit.findViewById(R.id.btnSubmitOrder));
        // The submit screen writes the prepay order id once the server has made the order, so this
        // wait ends only after that.
        TestServer.await(() -> DataHolder.getInstance().getData("data_prepay_order_id") != null);
    }

    /** The screen the app started last, with its controller (to leave and come back to it). */
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // Takes the intent from the queue, unlike peek(), so the next look at the queue sees only
        // activities started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test if a screen of another class was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() brings the screen to resumed; the controller is returned so a test can pause and
        // resume it to reload its data.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Fills the address screen and saves it. */
    private static void saveAddress(AddressEditActivity edit, String name, String details, boolean isDefault) {
        ((EditText) edit.findViewById(R.id.etContact)).setText(name);
        ((EditText) edit.findViewById(R.id.etPhone)).setText("13600136000");
        ((EditText) edit.findViewById(R.id.etDetails)).setText(details);
        ((ToggleButton) edit.findViewById(R.id.tbDefault)).setChecked(isDefault);
        // The title bar's more button saves; the wait below ends when the save finishes the
        // screen.
        click(edit.findViewById(R.id.tvMore));
        TestServer.await(edit::isFinishing);
    }

    private List<JSONObject> addresses() {
        // The server's addresses of the logged-in user, in the order the server keeps them.
        return server.get().shop.addresses.get(SpDataManager.getUser().getUserId());
    }

    private JSONObject onlyOrder() {
        // Fails unless exactly one order exists, so every caller also checks that no extra order
        // was made.
        assertEquals(1, server.get().shop.orders.size());
        return server.get().shop.orders.values().iterator().next();
    }

    @Test
    public void productListShowsTheChannelAndOpensProductsAndTheBannerPage() {
        // Opened with no extras, so the list shows the print channel.
        ProductListActivity list = productList();
        RecyclerView groups = list.findViewById(R.id.recyclerView);
        RecyclerView photos = row(groups, 0).findViewById(R.id.recyclerViewChild);
        assertEquals("照片冲印", text(list, R.id.tvTitle));
        // Two groups; the second row of the first group's inner list is the frame product, at
        // ¥39.00.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("相框摆台", ((TextView) row(photos, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("¥39.00", ((TextView) row(photos, 1).findViewById(R.id.tvPrice1)).getText().toString());

        click(row(photos, 1));
        // The tapped product's id travels as the spuId extra; next() then takes the started
        // details screen.
        assertEquals("frame", peek().getStringExtra("spuId"));
        next(ProductDetailsActivity.class);

        RecyclerView banner = list.findViewById(R.id.recyclerViewBanner);
        click(row(banner, 0));
        // The first banner opens its page in the app's web view, with the address in
        // intent_WEB_URL.
        assertEquals("https://h5.app.example/print-guide.html", peek().getStringExtra("intent_WEB_URL"));
        next(NewWebViewActivity.class);
    }

    @Test
    public void productDetailsChooseASkuAndItsQuantity() {
        ProductDetailsActivity details = details("photo");
        // Waits for the SKUs to load, which fills the choice label with the default SKU and
        // quantity.
        TestServer.await(() -> text(details, R.id.tvChoose).length() > 0);
        assertEquals("照片冲印", text(details, R.id.tvName));
        // The price shows the range of the product's SKUs: ¥19.90 for 6寸 and ¥29.90 for 8寸, as the
        // other tests show.
        assertEquals("¥19.90-29.90", text(details, R.id.tvPrice1));
        assertEquals("6寸,20张 1件", text(details, R.id.tvChoose));

        // Choosing 8寸 at a quantity of 2: 2 × 29.90 = 59.80, the order amount the submit screen
        // shows.
        OrderSubmitActivity submit = buy(details, "8寸", 2);
        // The details screen's label follows the popup's last choice.
        assertEquals("8寸,20张 2件", text(details, R.id.tvChoose));
        assertEquals("8寸照片20张", text(submit, R.id.tvProductName));
        assertEquals("2", text(submit, R.id.tvPayCount));
        assertEquals("¥59.80", text(submit, R.id.tvOrderAmount));
    }

    @Test
    public void orderSubmitMakesAnUnpaidOrderAndAsksWeChatToPay() {
        addAddress("张三", "北京市", true);
        // A second, non-default address in a province whose freight the test expects to be ¥20.00.
        addAddress("李四", "新疆维吾尔自治区", false);
        OrderSubmitActivity submit = buy(details("photo"), null, 1);
        // Choosing Li Si's address replaces the default Beijing one, and the freight is fetched
        // anew.
        chooseAddress(submit, "李四");
        TestServer.await(() -> text(submit, R.id.tvFreight).equals("¥20.00"));
        // From one to two of the default 6寸 SKU: 2 × 19.90 + 20.00 freight = 59.80.
        click(submit.findViewById(R.id.btnPlus));
        assertEquals("¥59.80", text(submit, R.id.tvFinalAmount));

        click(submit.findViewById(R.id.btnSubmitOrder));
        TestServer.await(() -> DataHolder.getInstance().getData("data_prepay_order_id") != null);
        JSONObject order = onlyOrder();
        // The order id and album id the app stores for payment must be those of the order the
        // server made.
        assertEquals(order.getString("orderId"), DataHolder.getInstance().getData("data_prepay_order_id"));
        assertEquals(order.getString("albumId"), DataHolder.getInstance().getData("data_prepay_album_id"));
        // Status 0 is unpaid; the other tests show 1 after markPaid.
        assertEquals(0, order.getIntValue("status"));
        assertEquals("59.80", order.getString("dealTotalPrice"));
        // The quantity chosen on the screen is sent to the server with the prepay request.
        assertEquals(2, order.getJSONObject("prepay").getIntValue("quantity"));
    }

    @Test
    public void payResultShowsSuccessOnlyAfterTheServerMarkedItPaid() {
        orderFrame();
        String orderId = onlyOrder().getString("orderId");

        // The server marks the order paid before WeChat answers, so the result screen finds it
        // paid when it asks.
        server.get().shop.markPaid(orderId);
        weChatPays(0);
        PayStateActivity state = next(PayStateActivity.class);
        // The success panel shows and the failure panel stays hidden.
        assertEquals(View.VISIBLE, state.findViewById(R.id.success).getVisibility());
        assertEquals(View.GONE, state.findViewById(R.id.fail).getVisibility());
        // The answer from WeChat does not change the order; the status is the one set by markPaid.
        assertEquals(1, onlyOrder().getIntValue("status"));
        // then the photos of the order
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT);
        // These permissions are granted before the tap so the photo chooser can open; the tap must
        // also finish the result screen.
        click(state.findViewById(R.id.btnState1));
        next(ChoosePrintMediaActivity.class);
        assertTrue(state.isFinishing());
    }

    @Test
    public void cancelledPaymentLeavesTheOrderUnpaidAndCanBeRepaid() {
        orderFrame();

        // -2 is a cancelled payment, so the result screen shows failure and the order stays
        // unpaid.
        weChatPays(-2);
        PayStateActivity state = next(PayStateActivity.class);
        assertEquals(View.VISIBLE, state.findViewById(R.id.fail).getVisibility());
        assertEquals(0, onlyOrder().getIntValue("status"));

        // repay: the same order is asked of WeChat again, and stays unpaid
        click(state.findViewById(R.id.btnState));
        // Paying again finishes the result screen.
        TestServer.await(state::isFinishing);
        assertEquals(0, onlyOrder().getIntValue("status"));
        // No new order is made: the stored prepay id is still that of the only order.
        assertEquals(onlyOrder().getString("orderId"), DataHolder.getInstance().getData("data_prepay_order_id"));
    }

    @Test
    public void couponsAreListedAndTheOneThatFitsIsChosen() {
        // Scanning the app's code for a coupon puts it in the user's wallet; the answer's guide
        // arguments carry the new coupon's id.
        String fits = call("/api/app/scan", new JSONObject().fluentPut("couponId", "photo-10"))
                .getJSONObject("guide").getJSONObject("args").getJSONObject("coupon").getString("couponId");
        // A second coupon, for albums, which a photo order cannot use.
        call("/api/app/scan", new JSONObject().fluentPut("couponId", "album-half"));
        addAddress("张三", "北京市", true);
        OrderSubmitActivity submit = buy(details("photo"), null, 1);
        // The coupon line says a coupon can be used once the screen has loaded the user's coupons.
        TestServer.await(() -> text(submit, R.id.tvCouponMoney).equals("有可用优惠券"));

        click(submit.findViewById(R.id.tvCouponMoney));
        Intent request = peek();
        CouponActivity coupons = next(CouponActivity.class);
        RecyclerView rows = coupons.findViewById(R.id.recyclerView);
        // The album coupon is the second row, so the photo coupon is the first.
        assertEquals("相册五折", ((TextView) row(rows, 1).findViewById(R.id.cNameTV)).getText().toString());
        // the screen's own price, in its choice bar (the rows have theirs)
        TextView price = coupons.findViewById(R.id.chooseLy).findViewById(R.id.tvPrice);
        // The album coupon does not fit this order, so tapping it chooses nothing and the price
        // stays empty.
        click(row(rows, 1));
        assertEquals("", price.getText().toString());
        click(row(rows, 0));
        // The photo coupon takes ¥10 off.
        assertEquals("￥10", price.getText().toString());
        // a tap on the chosen one un-chooses it; the next tap chooses it again
        click(row(rows, 0));
        assertEquals("无", price.getText().toString());
        click(row(rows, 0));
        assertEquals("￥10", price.getText().toString());
        // Tapping the choice bar finishes the screen with the chosen coupon as its result.
        click(coupons.findViewById(R.id.chooseLy));
        // the chosen coupon comes back as the system hands a result over: written to a parcel and read back
        Parcel parcel = Parcel.obtain();
        // Writing the result to a parcel and reading it back checks that everything the result
        // carries survives a parcel round trip.
        shadowOf(coupons).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(submit).receiveResult(request, shadowOf(coupons).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        assertEquals("-￥10", text(submit, R.id.tvCouponMoney));
        // 19.90 - 10.00 = 9.90, before freight.
        assertEquals("¥9.90", text(submit, R.id.tvOrderAmount));

        chooseAddress(submit, "张三");
        click(submit.findViewById(R.id.btnSubmitOrder));
        TestServer.await(() -> !server.get().shop.orders.isEmpty());
        // 15.90 - 9.90 leaves 6.00, the freight to Beijing; the discount holds on the server too.
        assertEquals("15.90", onlyOrder().getString("dealTotalPrice"));
        // The coupon sent with the order is the one the scan gave.
        assertEquals(fits, onlyOrder().getJSONObject("prepay").getJSONArray("couponIds").get(0));
    }

    @Test
    public void theFreightComesBackWhenAFreeShippingCouponIsSwappedForAnother() {
        call("/api/app/scan", new JSONObject().fluentPut("couponId", "all-free"));
        call("/api/app/scan", new JSONObject().fluentPut("couponId", "photo-10"));
        addAddress("张三", "北京市", true);
        OrderSubmitActivity submit = buy(details("photo"), null, 1);
        chooseAddress(submit, "张三");
        String freight = text(submit, R.id.tvFreight);
        // The freight before any coupon, kept to compare with after the swap.
        assertFalse(freight.equals("¥0.00"));
        chooseCoupon(submit, "全场免邮券");
        // The free-shipping coupon brings the freight to zero.
        assertEquals("¥0.00", text(submit, R.id.tvFreight));
        chooseCoupon(submit, "冲印立减10元");
        // Swapping in the ¥10 coupon must bring back the same freight as before.
        assertEquals(freight, text(submit, R.id.tvFreight));
    }

    /** Chooses the coupon of this name on the coupon screen that the submit screen opens. */
    private void chooseCoupon(OrderSubmitActivity submit, String name) {
        // Waits until the submit screen has filled the coupon line, since the coupon screen opens
        // from it.
        TestServer.await(() -> !text(submit, R.id.tvCouponMoney).isEmpty());
        click(submit.findViewById(R.id.tvCouponMoney));
        Intent request = peek();
        CouponActivity coupons = next(CouponActivity.class);
        RecyclerView rows = coupons.findViewById(R.id.recyclerView);
        // both coupons listed and laid out
        row(rows, 1);
        // CircleTest.row finds the row whose cNameTV text equals the name.
        click(CircleTest.row(rows, R.id.cNameTV, name));
        click(coupons.findViewById(R.id.chooseLy));
        result(submit, request, coupons);
    }

    @Test
    public void noOrderWithoutAnAddressAndNoDiscountFromACouponThatDoesNotFit() {
        OrderSubmitActivity submit = buy(details("photo"), null, 1);
        // With no address, submitting only shows a toast and makes no order.
        click(submit.findViewById(R.id.btnSubmitOrder));
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(server.get().shop.orders.isEmpty());

        String albumCoupon = call("/api/app/scan", new JSONObject().fluentPut("couponId", "album-half"))
                .getJSONObject("guide").getJSONObject("args").getJSONObject("coupon").getString("couponId");
        // The order is made through the server directly, with the album coupon attached, to a
        // Shanghai address.
        String orderId = call("/api/pay/prepay", new JSONObject().fluentPut("addressId", addAddress("张三", "上海市", true))
                .fluentPut("templateId", "t-photo-6").fluentPut("skuId", "photo-6").fluentPut("quantity", 1)
                .fluentPut("couponIds", Collections.singletonList(albumCoupon))).getString("orderId");
        // 19.90 + 6.00 freight = 25.90: the album coupon takes nothing off a photo order.
        assertEquals("25.90", onlyOrder().getString("dealTotalPrice"));
        server.get().shop.markPaid(orderId);
        // Even once the order is paid, the unfitting coupon keeps status "0", so it is not used
        // up.
        assertEquals("0", server.get().shop.coupons.get(SpDataManager.getUser().getUserId()).get(0).getString("status"));
    }

    /** An order made as the app makes it, one of this SKU to the user's address. */
    private String order(String skuId, String templateId, String addressId) {
        // Sends the same fields the app sends, with an empty album name and no coupons, and
        // returns the server's order id.
        return call("/api/pay/prepay", new JSONObject().fluentPut("addressId", addressId).fluentPut("albumName", "")
                .fluentPut("templateId", templateId).fluentPut("orderMode", 2).fluentPut("payChannel", 2).fluentPut("quantity", 1)
                .fluentPut("skuId", skuId).fluentPut("couponIds", Collections.emptyList())).getString("orderId");
    }

    @Test
    public void myOrdersPayAgainUploadPhotosAndOpenTheDetail() {
        String address = addAddress("张三", "北京市", true);
        // The unpaid frame order is made first and the paid photo order second; the list shows the
        // later one in row 0.
        String unpaid = order("frame-wood", "t-frame", address);
        String paid = order("photo-6", "t-photo-6", address);
        server.get().shop.markPaid(paid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(home, OrderActivity.class)).setup().get();
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        // Row 1 is the unpaid order, shown by its number with a pay button.
        assertEquals("订单编号：" + unpaid, ((TextView) row(rows, 1).findViewById(R.id.tvOrderNo)).getText().toString());
        assertEquals("去支付", ((TextView) row(rows, 1).findViewById(R.id.tvPay)).getText().toString());
        // A paid order offers a photo upload instead of payment.
        assertEquals("上传照片", ((TextView) row(rows, 0).findViewById(R.id.tvPay)).getText().toString());

        click(row(rows, 1).findViewById(R.id.tvPay));
        // Paying again stores the unpaid order's id for WeChat, and the server still holds only
        // the two orders.
        TestServer.await(() -> unpaid.equals(DataHolder.getInstance().getData("data_prepay_order_id")));
        assertEquals(2, server.get().shop.orders.size());

        click(row(rows, 0).findViewById(R.id.tvPay));
        next(ChoosePrintMediaActivity.class);
        // Uploading for the paid order stores its album id, which the photo chooser then uses.
        assertEquals(server.get().shop.orders.get(paid).getString("albumId"), DataHolder.getInstance().getData("data_prepay_album_id"));

        click(row(rows, 0));
        // Tapping the row opens the order's detail page, whose address ends with the order id, the
        // user's token and client=1.
        assertTrue(next(NewWebViewActivity.class).getIntent().getStringExtra("intent_WEB_URL")
                .endsWith("orderId=" + paid + "&t=" + SpDataManager.getToken() + "&client=1"));
    }

    /** Picks a photo from the album on the scan screen, as the picker answers. */
    private static void pickPhoto(HMScanActivity scan) {
        // The album button opens the web media chooser for a result; the request is kept for the
        // answer.
        click(scan.findViewById(R.id.chooseAlbum));
        Intent request = peek();
        next(ChooseWebMediaActivity.class);
        // Answers as the chooser does: RESULT_OK with a list holding one image address.
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list",
                new ArrayList<>(Collections.singletonList("content://media/external/images/media/1"))));
        // Lets the scan screen finish reading the picked image before the test checks its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HMScanActivity scanScreen() {
        // Opened with no extras, as the home screen's intent here gives it.
        return Robolectric.buildActivity(HMScanActivity.class, new Intent(home, HMScanActivity.class)).setup().get();
    }

    @Test
    public void scanningTheAppsQrCodeGivesACouponAndOpensItsProduct() {
        HMScanActivity scan = scanScreen();
        // The code carries Base64 JSON naming the coupon, NO_WRAP so the URL holds no line breaks.
        String code = Base64.encodeToString("{\"couponId\":\"photo-10\"}".getBytes(), Base64.NO_WRAP);
        // what the camera decodes (Robolectric's album pictures have no pixels to decode)
        scan.dealResult("app.scanapp.example/s?c=" + code);
        // The popup is added to the window when the server's coupon answer arrives, so the test
        // waits for it.
        TestServer.await(() -> find(scan.getWindow().getDecorView(), PopupCouponView.class) != null);
        PopupCouponView popup = find(scan.getWindow().getDecorView(), PopupCouponView.class);
        // The popup shows its message in a web view, loaded as data with a base URL.
        assertEquals("恭喜获得冲印立减10元", shadowOf((WebView) popup.findViewById(R.id.tipsWebView)).getLastLoadDataWithBaseURL().data);
        // Using the coupon opens its product, the photo, and finishes the scan screen.
        click(popup.findViewById(R.id.toUseCL));
        assertEquals("photo", peek().getStringExtra("spuId"));
        assertTrue(scan.isFinishing());
        String held = server.get().shop.coupons.get(SpDataManager.getUser().getUserId()).get(0).getString("couponId");
        // The coupon the server gave is also stored in SpDataManager, where later screens read it.
        assertEquals(held, SpDataManager.getCoupon().getCouponId());

        // the product shows the price the coupon leaves
        ProductDetailsActivity details = next(ProductDetailsActivity.class);
        OrderSubmitActivity submit = buy(details, null, 1);
        // The stored coupon applies on its own: 19.90 - 10.00 = 9.90.
        assertEquals("-￥10.00", text(submit, R.id.tvCouponMoney));
        assertEquals("¥9.90", text(submit, R.id.tvOrderAmount));
    }

    @Test
    public void aPhotoWithoutACodeOrACodeNotOfTheAppIsRefusedAndALinkOpensInTheWebView() {
        HMScanActivity scan = scanScreen();
        // The picked image has no pixels, so no code is found.
        pickPhoto(scan);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        // Text that is neither the app's code nor a web link is refused with its own toast.
        scan.dealResult("WIFI:S:home;T:WPA;P:secret;;");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该二维码无法识别，请重新确认是否为示例App相关二维码", ShadowToast.getTextOfLatestToast());
        String code = Base64.encodeToString("{\"couponId\":\"expired\"}".getBytes(), Base64.NO_WRAP);
        scan.dealResult("app.scanapp.example/s?c=" + code);
        // An expired coupon gets a toast from the server's answer and no popup.
        TestServer.await(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(scan.getWindow().getDecorView(), PopupCouponView.class));

        scan.dealResult("https://www.example.com/page");
        // A web address opens in the app's web view unchanged.
        assertEquals("https://www.example.com/page", next(NewWebViewActivity.class).getIntent().getStringExtra("intent_WEB_URL"));
    }

    /** A photo big enough to print, put in the device's media store. */
    private static Item printPhoto(java.awt.Color color) throws Exception {
        // 1200 by 900 pixels, through PublishTest's helper, which also adds it to the media store.
        return PublishTest.photo(color, 1200, 900);
    }

    /** The upload singletons outlive Robolectric's app between tests, as a process would not: they start afresh. */
    private static void freshUploads() throws Exception {
        // Each row holds a singleton followed by the names of its fields to clear; the loop skips
        // index 0, the instance.
        Object[][] fields = {{Uploader.getInstance(), "auth", "signDate"},
                {UploadResourceManager.getInstance(), "currentResource", "resources", "currentDynamicTask", "lastUUID"},
                {PublishTaskManager.getInstance(), "publishDyns", "currentDynamicTask"}};
        for (Object[] o : fields) {
            for (int i = 1; i < o.length; i++) {
                // getDeclaredField looks only at the runtime class itself, so each name must be
                // declared there, or NoSuchFieldException fails the test.
                Field f = o[0].getClass().getDeclaredField((String) o[i]);
                f.setAccessible(true);
                f.set(o[0], null);
            }
        }
        // publishing is set to false rather than null, since it is set like a primitive flag.
        Field publishing = UploadResourceManager.class.getDeclaredField("publishing");
        publishing.setAccessible(true);
        publishing.set(UploadResourceManager.getInstance(), false);
    }

    @Test
    public void printPhotosFromThePhoneAndACircleAreUploadedAsTheOrdersAlbum() throws Exception {
        // Registers the media store provider under the "media" authority, so printPhoto's pictures
        // can be listed by the chooser.
        Robolectric.setupContentProvider(PublishTest.MediaStoreProvider.class, "media");
        freshUploads();
        String circleId = call("/api/circle/create", new JSONObject().fluentPut("circle", new JSONObject().fluentPut("name", "一家人")))
                .getString("circleId");
        // a photo the user published in the circle before
        PublishTaskManager.getInstance().addPublishDyns(PublishTest.task(circleId, printPhoto(java.awt.Color.RED)));
        // The circle's upload must reach the server before the order starts, or the cloud tab
        // could be empty.
        TestServer.await(() -> !server.get().uploads.batches.isEmpty());
        // The blue photo stays on the phone only, as the second photo on the phone tab.
        printPhoto(java.awt.Color.BLUE);
        String orderId = order("photo-6", "t-photo-6", addAddress("张三", "北京市", true));
        server.get().shop.markPaid(orderId);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(home, OrderActivity.class)).setup().get();
        click(row(orders.findViewById(R.id.recyclerView), 0).findViewById(R.id.tvPay));
        ChoosePrintMediaActivity choose = next(ChoosePrintMediaActivity.class);

        View phone = choose.findViewById(R.id.container);
        // Both pictures in the media store are listed on the phone tab, each with a check view.
        TestServer.await(() -> PublishTest.all(phone, R.id.check_view, new ArrayList<>()).size() == 2);
        click(PublishTest.all(phone, R.id.check_view, new ArrayList<>()).get(0));
        click(choose.findViewById(R.id.tvCloud));
        RecyclerView cloud = choose.findViewById(R.id.cloudContainer).findViewById(R.id.recyclerView);
        click(row(cloud, 0).findViewById(R.id.check_view));
        // One phone photo and one cloud photo are selected, so the button counts 2.
        assertEquals("下一步(2)", text(choose, R.id.tvNext));

        click(choose.findViewById(R.id.tvNext));
        PrintSubmitActivity submit = next(PrintSubmitActivity.class);
        // The confirm button is enabled, so the chosen photos are accepted for printing.
        assertTrue(submit.findViewById(R.id.tvChooseOK).isEnabled());
        click(submit.findViewById(R.id.tvChooseOK));
        OrderUploadActivity upload = next(OrderUploadActivity.class);
        String albumId = server.get().shop.orders.get(orderId).getString("albumId");
        // Waits for an upload batch tagged with this order's album id.
        TestServer.await(() -> server.get().uploads.batches.values().stream().anyMatch(b -> albumId.equals(b.getString("albumId"))));
        JSONObject album = server.get().uploads.batches.values().stream().filter(b -> albumId.equals(b.getString("albumId"))).findFirst().get();
        // the phone's photo is published with the order's album, the circle's one joins the album
        assertEquals(1, album.getJSONArray("resources").size());
        String cloudPhoto = album.getJSONObject("album").getJSONArray("resources").getJSONObject(0).getString("resourceId");
        // The referenced id is the first resource of a batch of another album, the circle's
        // earlier upload.
        assertTrue(server.get().uploads.batches.values().stream().anyMatch(b -> !albumId.equals(b.getString("albumId"))
                && b.getJSONArray("resources").getJSONObject(0).getString("resourceId").equals(cloudPhoto)));
        // the screen looks at the upload every 500 ms
        TestServer.await(() -> {
            // Each poll calls LoginTest.later(500) before reading the text, matching the screen's
            // 500 ms check.
            LoginTest.later(500);
            return text(upload, R.id.tipsTV).startsWith("已上传");
        });
        assertEquals("已上传2个文件到订单相册", text(upload, R.id.tipsTV));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.cl_uploaded).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.cl_uploading).getVisibility());
        // the order goes on to production
        click(upload.findViewById(R.id.btn_success));
        RecyclerView after = next(OrderActivity.class).findViewById(R.id.recyclerView);
        assertEquals("制作中", ((TextView) row(after, 0).findViewById(R.id.tvOrderState)).getText().toString());
    }

    @Test
    public void addressesAddEditDefaultAndDelete() {
        // The address list is opened from the submit screen of a frame order.
        OrderSubmitActivity submit = buy(details("frame"), null, 1);
        click(submit.findViewById(R.id.layoutAddress));
        ActivityController<AddressListActivity> list = open(AddressListActivity.class);
        AddressListActivity screen = list.get();
        // With no addresses the list shows its empty view.
        TestServer.await(() -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        click(screen.findViewById(R.id.tvMore));
        AddressEditActivity add = next(AddressEditActivity.class);
        // The first address is set as default in advance, since no other address exists.
        assertTrue(((ToggleButton) add.findViewById(R.id.tbDefault)).isChecked());
        saveAddress(add, "张三", "一号院", true);
        // Pausing and resuming reloads the list, so the saved address appears.
        list.pause().resume();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        row(rows, 0);
        click(screen.findViewById(R.id.tvMore));
        AddressEditActivity second = next(AddressEditActivity.class);
        // With a default already saved, the next address is not set as default in advance.
        assertFalse(((ToggleButton) second.findViewById(R.id.tbDefault)).isChecked());
        click(second.findViewById(R.id.tvAddress));
        PopupCityPickerView picker = find(second.getWindow().getDecorView(), PopupCityPickerView.class);
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
        click(picker.findViewById(R.id.tv_confirm));
        saveAddress(second, "李四", "二号院", false);
        list.pause().resume();
        // The name field shows the name, four spaces and the phone number.
        assertEquals("李四    13600136000", ((TextView) row(rows, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("广东省 深圳市 南山区二号院", ((TextView) row(rows, 1).findViewById(R.id.tvAddress)).getText().toString());

        // the second becomes the default
        click(row(rows, 1).findViewById(R.id.imgEdit));
        AddressEditActivity edit = next(AddressEditActivity.class);
        assertEquals("二号院", ((EditText) edit.findViewById(R.id.etDetails)).getText().toString());
        // Saving Li Si as default with new details moves the default on the server and in
        // SpDataManager.
        saveAddress(edit, "李四", "三号院", true);
        list.pause().resume();
        // The stored default address is updated after the save, so the test waits for its details
        // to change.
        TestServer.await(() -> SpDataManager.getAddress() != null && "三号院".equals(SpDataManager.getAddress().getDetails()));
        assertFalse(addresses().get(0).getBooleanValue("default"));
        assertTrue(addresses().get(1).getBooleanValue("default"));

        click(row(rows, 0).findViewById(R.id.imgEdit));
        AddressEditActivity delete = next(AddressEditActivity.class);
        // On the edit screen of a saved address, btnSave deletes it, as the count check below
        // shows.
        click(delete.findViewById(R.id.btnSave));
        TestServer.await(delete::isFinishing);
        list.pause().resume();
        // Row 0 was Zhang San's; one address is left, Li Si's.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("李四", addresses().get(0).getString("receiverName"));
    }

    /** A later page of addresses without the default leaves the stored default as it is. */
    @Test
    public void loadingMoreAddressesKeepsTheDefaultOfTheFirstPage() {
        String first = addAddress("张三", "北京市", true);
        // 20 more addresses make 21 in all, more than the 20 rows the first page holds.
        for (int i = 0; i < 20; i++) {
            addAddress("李四" + i, "上海市", false);
        }
        OrderSubmitActivity submit = buy(details("frame"), null, 1);
        click(submit.findViewById(R.id.layoutAddress));
        AddressListActivity list = next(AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 19 is the last of the first page; waiting for it means the page has loaded.
        row(rows, 19);
        assertEquals(first, SpDataManager.getAddress().getAddressId());

        // Dragging the refresh layout 500 px upward loads the next page.
        FeedTest.drag(list.findViewById(R.id.refresh), -500);
        // The next page adds the one address left, 21 rows in all.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 21);
        assertNotNull(SpDataManager.getAddress());
        // The stored default is still the first page's default.
        assertEquals(first, SpDataManager.getAddress().getAddressId());
    }

    /** A still long press on the print screen's cloud photos begins a selection though the finger jitters. */
    @Test
    public void aLongPressOnTheCloudPhotosBeginsASelectionDespiteAJitter() {
        // A paid photo order, so its upload button opens the print chooser.
        server.get().shop.markPaid(order("photo-6", "t-photo-6", addAddress("张三", "北京市", true)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(home, OrderActivity.class)).setup().get();
        click(row(orders.findViewById(R.id.recyclerView), 0).findViewById(R.id.tvPay));
        ChoosePrintMediaActivity choose = next(ChoosePrintMediaActivity.class);
        click(choose.findViewById(R.id.tvCloud));
        PhotoRecyclerView cloud = choose.findViewById(R.id.cloudContainer).findViewById(R.id.recyclerView);
        List<MotionEvent> selecting = new ArrayList<>();
        // The listener records the events the list sends on when it begins a selection.
        cloud.setmOnDispatchTouchListener(selecting::add);

        long t = SystemClock.uptimeMillis();
        // Down at (100, 100), then a move of one pixel 200 ms later.
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 101, 0));
        // 200 ms is too soon for a long press, so no selection begins.
        assertTrue(selecting.isEmpty());
        // The same one-pixel position 1100 ms after the down press is taken as a long press
        // despite the jitter.
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, 100, 101, 0));
        // The one move event that began the selection is recorded.
        assertEquals(1, selecting.size());
    }
}
