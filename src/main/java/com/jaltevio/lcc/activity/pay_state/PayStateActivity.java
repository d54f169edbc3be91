/*
 * Shows the result of an order payment, choosing a success or a failure panel from an int intent
 * extra. On success it reads order text, a coupon list and tips that earlier screens left in the
 * DataHolder singleton, and lists the coupons through CouponAdapter2. Its button requests
 * permissions, opens the print media picker and closes. On failure its button retries payment in
 * two chained requests: getPrepay loads the stored order and builds a prepay body, and prepayPay
 * sends it. prepayPay then passes the signature to WxShareUtil, stores the returned order id,
 * posts a type 99 MessageEvent and finishes.
 */
package com.jaltevio.lcc.activity.pay_state;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.activity.order_submit.PrepayResponse;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Order;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GradientDrawableUtil;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.WxShareUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayStateActivity extends AgentVMActivity<BaseViewModel> {

    @BindView(R.id.success)
    ConstraintLayout success;
    @BindView(R.id.fail)
    ConstraintLayout fail;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvDis)
    TextView tvDis;
    @BindView(R.id.btnState1)
    TextView btnState1;
    @BindView(R.id.btnState)
    TextView btnState;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CouponAdapter2 adapter;
    @BindView(R.id.tips)
    TextView tipsTV;
    /**
     * Intent extra key read in initViews, where 0 selects the success panel and any other value
     * selects the failure panel.
     */
    public static final String STATE = "state";

    private int state;
    /**
     * 50dp converted to pixels with the display density, used as every corner radius of the button
     * backgrounds.
     */
    private int cornerRadius = ConvertUtils.dp2px(50);

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_state;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("订单支付");
        // A missing extra defaults to 0, so the success panel is shown.
        state = getIntent().getIntExtra(STATE, 0);


        // GradientDrawable corner radii take eight values, an x and y radius for each of four
        // corners; equal values round all corners alike.
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        if (state == 0) {//成功
            success.setVisibility(View.VISIBLE);
            fail.setVisibility(View.GONE);
            // These casts assume the values were stored under these exact keys with these types
            // before launch; a different type throws ClassCastException.
            String orderId= (String) DataHolder.getInstance().getData("data_prepay_order_tips");
            List<Coupon> coupons= (List<Coupon>) DataHolder.getInstance().getData("data_prepay_coupons");
            String tips= (String) DataHolder.getInstance().getData("data_prepay_tips");
            tvDis.setText(orderId);
            tipsTV.setText(tips);
            int color = Color.parseColor("#34BB23");
            GradientDrawable gd = GradientDrawableUtil.getCornerGD(radii, color);
            btnState1.setBackground(gd);
            LinearLayoutManager manager=new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            adapter=new CouponAdapter2();
            // The adapter is attached to the list before setNewData replaces its contents with the
            // stored coupons.
            adapter.bindToRecyclerView(recyclerView);
            adapter.setNewData(coupons);
        } else {
            success.setVisibility(View.GONE);
            fail.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#FF7E00");
            GradientDrawable gd = GradientDrawableUtil.getCornerGD(radii, color);
            btnState.setBackground(gd);
        }
        // Both listeners are set whatever the state; only the panel visibility differs.
        btnState1.setOnClickListener(v -> {
            new RxPermissions(this)
                    .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.FLASHLIGHT
                    )
                    .subscribe(aBoolean -> {
                        // RxPermissions emits true only when every requested permission is
                        // granted, so a single denial leaves the screen open and the picker
                        // closed.
                        if (aBoolean) {
                            getMedia();
                            finish();
                        }
                    });
        });

        btnState.setOnClickListener(v -> {
            // Retry needs a non-empty stored order id; otherwise the tap does nothing.
            String orderId= (String) DataHolder.getInstance().getData("data_prepay_order_id");
            if (ObjectUtils.isNotEmpty(orderId)){
                getPrepay(orderId);
            }

        });
    }


    @Override
    protected void subscribe() {
        super.subscribe();
    }

    private void getMedia() {
        // Clears any earlier print selection so the picker starts empty.
        DataHolder.getInstance().setData("data_selected_print", null);
        MediaSelectorHelper.choosePrintMedia(this);
    }


    private void getPrepay(String orderId) {

        JSONObject object=new JSONObject();
        object.put("orderId",orderId);

        RetrofitManager.getApiService().getOrderInfo(object).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        // The fetched order must contain a prepay part, whose fields are copied
                        // into the new request body.
                        OrderInfoResponse orderInfoRes= GsonUtils.parserJsonToObject(data,OrderInfoResponse.class);
                        Order.PrepayOrder order = orderInfoRes.getOrder().getPrepay();
                        JSONObject object=new JSONObject();
                        object.put("addressId",order.getAddressId());
                        object.put("albumName",order.getAlbumName());
                        object.put("templateId",order.getTemplateId());
                        // orderMode and payChannel are sent as fixed values rather than copied
                        // from the order.
                        object.put("orderMode",2);
                        object.put("payChannel",2);
                        object.put("quantity",order.getQuantity());
                        object.put("skuId",order.getSkuId());
                        object.put("couponIds",order.getCouponIds());
                        object.put("orderId",order.getOrderId());
                        // The second request is only made from this success callback, so it never
                        // runs if the order lookup fails.
                        prepayPay(object);

                    }

                    @Override
                    public void error(ApiException ex) {

                    }
                }));

    }
    void prepayPay(JSONObject object){
        RetrofitManager.getApiService().prepayPay(object).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        PrepayResponse prepayResponse= GsonUtils.parserJsonToObject(data,PrepayResponse.class);
                        WxShareUtil.getInstance().wxPay(prepayResponse.getSignature());
                        // Overwrites the stored order id with the one returned, so a later retry
                        // loads this newer order.
                        DataHolder.getInstance().setData("data_prepay_order_id",prepayResponse.getOrderId());
                        MessageEvent messageEvent=new MessageEvent();
                        // Subscribers tell this event apart by type 99; the activity closes right
                        // after posting it.
                        messageEvent.setType(99);
                        EventBus.getDefault().post(messageEvent);
                        finish();
                    }

                    @Override
                    public void error(ApiException ex) {

                    }
                }));
    }



}
