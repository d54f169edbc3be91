/*
 * Shows the order confirmation screen for one product and submits a prepay request for it. The
 * product comes from DataHolder and the default address from SpDataManager. The view model
 * supplies per-province shipping fees and the prepay result through LiveData. Quantity, address
 * and coupon changes all end in freightCalculate, which sets the freight and then calls
 * amountChange to redraw the store discount, order amount and final total. A paid result starts
 * WeChat Pay; a zero-price result closes the product screens and opens the print media picker.
 */
package com.jaltevio.lcc.activity.order_submit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.address_list.AddressListActivity;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.activity.coupon.CouponActivity;
import com.jaltevio.lcc.activity.coupon.CouponResponse;
import com.jaltevio.lcc.activity.product_details.ProductDetailsActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Its state lives in the fields below. Every change to quantity, address, coupon or shipping table
 * must go through freightCalculate so the totals stay consistent.
 */
public class OrderSubmitActivity extends AgentVMActivity<OrderSubmitVM> {

    @BindView(R.id.layout_storediscount)
    FrameLayout layout_storediscount;
    @BindView(R.id.tv_store_discont)
    TextView tv_store_discont;
    @BindView(R.id.tvPayCount)
    TextView tvPayCount;
    @BindView(R.id.imgProduct)
    ImageView imgProduct;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvProductContent)
    TextView tvProductContent;
    @BindView(R.id.tvProductPage)
    TextView tvProductPage;
    @BindView(R.id.tvProductPrice)
    TextView tvProductPrice;
    @BindView(R.id.tvAddressName)
    TextView tvAddressName;
    @BindView(R.id.tvAddressAddress)
    TextView tvAddressAddress;
    @BindView(R.id.tvFreight)
    TextView tvFreight;
    @BindView(R.id.tvCouponMoney)
    TextView tvCouponMoney;
    @BindView(R.id.tvFinalAmount)
    TextView tvFinalAmount;
    @BindView(R.id.btnSubmitOrder)
    TextView btnSubmitOrder;
    @BindView(R.id.tvPrintType)
    TextView tvPrintType;
    @BindView(R.id.tvOrderAmount)
    TextView tvOrderAmount;

    private ProductIntentBean productIntentBean;
    /**
     * Sent as the album name with the prepay request; only the createAlbumName popup changes it
     * from empty.
     */
    private String albumName = "";
    /**
     * addressId must be non-empty before submitting; skuId and templateId come from the product
     * bean and are also checked on submit.
     */
    private String skuId, templateId, addressId;
    private Address address;
    /**
     * Starts at 1 but is overwritten with the bean's count in initViews. The minus button keeps it
     * at 1 or more.
     */
    private int quantity = 1;
    private float uPrice = 0;//商品单价
    private double freight = 0.0;//运费
    private double discount = 0.0;//优惠的价格
    //店铺优惠
    private double storeDiscount = 0.0;

    public final static String INTENT_ADDRESS = "address";
    /**
     * Request codes that tell onActivityResult whether an address or a coupon came back.
     */
    private final static int CODE_GET_ADDRESS = 0x0101;
    private final static int CODE_GET_COUPON = 0x0102;

    /**
     * Keys are matched as substrings of the address province and values are the freight for that
     * region. It stays null until shippingLD first delivers, so freight is 0 until then.
     */
    private HashMap<String, Integer> shippingMap;

    //当前选择的优惠券
    private Coupon coupun;
    //商品本身是否包邮（不含所选优惠券）
    private boolean baseFree;

    private List<String> couponIds = new ArrayList<>();
    /**
     * Number of usable coupons from the last getCoupon reply. Reused to restore the hint label
     * when a coupon selection is cleared.
     */
    private int couponCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_submit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("打印确认");

        // With no saved address the address line is hidden and addressId stays null, which later
        // blocks submission.
        address = SpDataManager.getAddress();
        if (ObjectUtils.isEmpty(address)) {
            tvAddressAddress.setVisibility(View.GONE);
            tvAddressName.setText("请添加收货地址");
        } else {
            addressId = address.getAddressId();
            tvAddressAddress.setVisibility(View.VISIBLE);
            tvAddressName.setText(String.format("%s    %s", address.getReceiverName(), address.getReceiverPhone()));
            // When province and city are the same text, the province is left out so the region
            // does not appear twice.
            if (address.getProvince().contentEquals(address.getCity()))
                tvAddressAddress.setText(String.format("%s %s%s", address.getCity(), address.getCounty(), address.getDetails()));
            else
                tvAddressAddress.setText(String.format("%s %s %s%s", address.getProvince(), address.getCity(), address.getCounty(), address.getDetails()));
        }

        // The product bean must be stored under this key before the activity starts; every later
        // step reads from it.
        productIntentBean = (ProductIntentBean) DataHolder.getInstance().getData("data_product_bean");
        templateId = productIntentBean.getTemplateId();
        skuId = productIntentBean.getSkuId();
        baseFree = productIntentBean.isFree();

        Glide.with(this).load(productIntentBean.getCover()).centerCrop().into(imgProduct);

        // The real price is the base unit price for all amount math. The text must parse as a
        // number or this line throws.
        uPrice = Float.valueOf(productIntentBean.getRealRrice());//计算商品价格用

        // An empty original price means no store discount, so only the real price is shown and
        // storeDiscount stays 0.
        if (StringUtil.isEmpty(productIntentBean.getOriRrice())) {//没有店铺优惠
            layout_storediscount.setVisibility(View.GONE);
            String realRrice = productIntentBean.getRealRrice();//商品的真实价格
            tvProductPrice.setText("￥" + realRrice);
        } else {//有店铺优惠
            layout_storediscount.setVisibility(View.VISIBLE);
            String oriRrice = productIntentBean.getOriRrice();
            tvProductPrice.setText("￥" + oriRrice);
            storeDiscount = Double.valueOf(productIntentBean.getOriRrice()) - Double.valueOf(productIntentBean.getRealRrice());
            // A product that arrives with its coupon already applied, or with no actual price gap,
            // shows no store discount here; amountChange refreshes this line afterwards.
            if (productIntentBean.isDiscount() || storeDiscount == 0) {//有优惠券或者没有优惠，显示无优惠
                tv_store_discont.setTextColor(Color.parseColor("#b3b3b3"));
                tv_store_discont.setText("无");
            } else {//无优惠券，显示店铺优惠
                tv_store_discont.setTextColor(Color.parseColor("#fd5e4b"));
                tv_store_discont.setText(String.format(Locale.getDefault(), "-¥%.2f", storeDiscount));
            }
        }

        quantity = productIntentBean.getCount();
        tvProductName.setText(productIntentBean.getName());
        if (productIntentBean.getVideoCount() > 0) {
            tvProductContent.setText(String.format("内容：照片%s张/视频%s条", productIntentBean.getImageCountMax(), productIntentBean.getVideoCount()));
        } else {
            tvProductContent.setText(String.format("内容：照片%s张", productIntentBean.getImageCountMax()));
        }
        if (productIntentBean.getPageCount() > 0) {
            tvProductPage.setText(String.format("页数：%s页（含封面）", productIntentBean.getPageCount()));
        } else {
            tvProductPage.setText("");
        }
        tvPayCount.setText(String.format("%s", quantity));
        tvPrintType.setText(productIntentBean.getPrintMethod());

        // Asynchronous; the result arrives in shippingLD, which stores the table and recomputes
        // freight.
        vm.getSpuShipping();

        coupun = productIntentBean.getCoupon();
        // A coupon already applied upstream is shown as a fixed deduction and the label is
        // disabled, so it cannot be changed. Otherwise the label stays clickable and usable
        // coupons are counted.
        if (coupun != null && productIntentBean.isDiscount()) {
            tvCouponMoney.setTextColor(Color.parseColor("#FF4B33"));
            tvCouponMoney.setText("-￥" + productIntentBean.getDiscountPrice());
            tvCouponMoney.setEnabled(false);
            discount = Float.valueOf(productIntentBean.getDiscountPrice());
        } else {
            tvCouponMoney.setEnabled(true);
            //判断是是否有优惠券
            getCoupon();
        }

        freightCalculate();
    }

    /**
     * Asks the API for up to 20 coupons for this SKU and only counts those marked usable. The
     * count sets the coupon hint label; an error leaves both the label and couponCount unchanged.
     */
    public void getCoupon() {
        JSONObject params = new JSONObject();
        params.put("skuId", productIntentBean.getSkuId());
        params.put("size", 20);
        RetrofitManager.getApiService().getCouponList(params)
                .compose(new CommonTransformer())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        List<Coupon> coupons = GsonUtils.parserJsonToObject(json, CouponResponse.class).getCoupons();

                        // Reset before counting so a repeated call does not add to an old total.
                        couponCount = 0;
                        if (coupons != null && coupons.size() > 0) {
                            for (int j = 0; j < coupons.size(); j++) {
                                if (coupons.get(j).getUseable()) {
                                    couponCount++;
                                }
                            }
                        }
                        if (couponCount > 0) {
                            tvCouponMoney.setText("有可用优惠券");
                            tvCouponMoney.setTextColor(Color.parseColor("#ffff7e00"));
                        } else {
                            tvCouponMoney.setText("无可用优惠券");
                            tvCouponMoney.setTextColor(Color.parseColor("#ffb3b3b3"));
                        }
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.layoutAddress, R.id.btnPlus, R.id.btnMinus, R.id.tvCouponMoney, R.id.btnSubmitOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAddress:
                // Type 1 opens the address list in pick mode. The chosen Address comes back in
                // onActivityResult under INTENT_ADDRESS.
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("type", 1);
                ActivityUtils.startActivityForResult(OrderSubmitActivity.this, intent, CODE_GET_ADDRESS);
                break;
            case R.id.btnMinus:
                // Quantity never drops below 1.
                if (quantity == 1) return;
                quantity--;
                freightCalculate();
                break;
            case R.id.btnPlus:
                // -1 is turned into a very large cap so the check below never fires. For example,
                // with a limit of 3 and quantity 3, pressing plus keeps quantity at 3 and shows
                // the limit popup.
                int limit = productIntentBean.getLimitBuyQuantity();//-1表示无限制，大于等于0表示有限制
                int limitBuyNum = 0;
                if (limit == -1) {
                    limitBuyNum = 99999999;
                } else {
                    limitBuyNum = limit;
                }
                if (quantity + 1 > limitBuyNum) {
                    quantity = limitBuyNum;
                    PopupHintView popupHintView = new PopupHintView(OrderSubmitActivity.this);
                    popupHintView.setHint("该商品只可购买" + limitBuyNum + "份");
                    popupHintView.setKnow("好的");
                    new XPopup.Builder(OrderSubmitActivity.this)
                            .isDestroyOnDismiss(true)
                            .asCustom(popupHintView)
                            .show();
                } else {
                    quantity++;
                }

                // Runs in both branches, so the totals are redrawn even when the cap was hit.
                freightCalculate();
                break;
            case R.id.tvCouponMoney:
                chooseCoupon();
                break;
            case R.id.btnSubmitOrder:
                //提交订单
                if (ObjectUtils.isEmpty(addressId)) {
                    ToastUtil.showToastCenter("请填写收货地址");
                    return;
                }

                if (ObjectUtils.isEmpty(skuId)) {
                    ToastUtil.showToastCenter("请选择完整规格");
                    return;
                }

                if (ObjectUtils.isEmpty(templateId)) {
                    ToastUtil.showToastCenter("模板信息错误");
                    return;
                }

                // Rebuilt on every submit, so it holds at most the one currently selected coupon
                // id.
                couponIds = new ArrayList<>();
                if (coupun != null) couponIds.add(coupun.getCouponId());

                vm.prepayPay(addressId, albumName, templateId, quantity, skuId, couponIds);

                break;
        }
    }

    private void createAlbumName() {
        // Uses the current name as the hint when there is one. Confirming the popup overwrites
        // albumName, which the next submit sends.
        PopupEditView popupEditView = new PopupEditView(this);
        popupEditView.setTitle("相册名称");
        popupEditView.setHint(ObjectUtils.isEmpty(albumName) ? "请输入..." : albumName);
        popupEditView.setOnItemClick(result -> albumName = result);
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(popupEditView)
                .show();
    }

    /**
     * Opens the coupon list in choose mode for this SKU. The current coupon id is passed as
     * preselected only when the product has no applied discount and the choice differs from the
     * bean's own coupon.
     */
    private void chooseCoupon() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("isChoose", true);
        if (!productIntentBean.isDiscount()) {
            if (coupun != null && (productIntentBean.getCoupon() == null
                    || !coupun.getCouponId().equals(productIntentBean.getCoupon().getCouponId())))
                intent.putExtra("couponId", coupun.getCouponId());
        }
        intent.putExtra("skuId", productIntentBean.getSkuId());
        startActivityForResult(intent, CODE_GET_COUPON);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.responseLD.observe(this, response -> {

            // The album id is saved before branching, so both the paid path and the free path can
            // reach it through DataHolder.
            DataHolder.getInstance().setData("data_prepay_album_id", response.getAlbumId());

            // Clears the saved coupon and posts a type 9 MessageEvent to other subscribers before
            // payment starts.
            SpDataManager.setCoupon(null);

            MessageEvent event = new MessageEvent();
            event.setType(9);
            EventBus.getDefault().post(event);

            // A positive price stores the order id for later use and hands the signature to WeChat
            // Pay. Otherwise nothing is due, so the product list and details screens are closed
            // and media selection starts right away.
            if (response.getPrice() > 0) {
                DataHolder.getInstance().setData("data_prepay_order_id", response.getOrderId());

                WxShareUtil.getInstance().wxPay(response.getSignature());
            } else {
                ActivityUtils.finishActivity(ProductListActivity.class);
                ActivityUtils.finishActivity(ProductDetailsActivity.class);
                getMedia();
                finish();
            }
        });

        vm.shippingLD.observe(this, response -> {
            // Freight is recomputed as soon as the table arrives, because until then it was
            // counted as 0.
            shippingMap = response.getShippingMap();
            freightCalculate();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_GET_ADDRESS && resultCode == RESULT_OK) {
            if (ObjectUtils.isNotEmpty(data)) {
                address = data.getParcelableExtra(INTENT_ADDRESS);
                if (ObjectUtils.isNotEmpty(address)) {
                    addressId = address.getAddressId();
                    tvAddressAddress.setVisibility(View.VISIBLE);
                    tvAddressName.setText(String.format("%s    %s", address.getReceiverName(), address.getReceiverPhone()));
                    if (address.getProvince().contentEquals(address.getCity()))
                        tvAddressAddress.setText(String.format("%s %s%s", address.getCity(), address.getCounty(), address.getDetails()));
                    else
                        tvAddressAddress.setText(String.format("%s %s %s%s", address.getProvince(), address.getCity(), address.getCounty(), address.getDetails()));
                    // A new province can match a different shipping key, so freight is
                    // recalculated.
                    freightCalculate();
                }
            }
        } else if (requestCode == CODE_GET_COUPON && resultCode == RESULT_OK) {

            // On RESULT_OK the intent must be present. A missing coupon extra means the user
            // cleared the selection.
            coupun = data.getParcelableExtra("coupon");
            if (coupun != null) {
                tvCouponMoney.setTextColor(Color.parseColor("#FF4B33"));
                // Type 0 and type 1 take a fixed amount from the coupon. Type 2 turns a percentage
                // into an amount: with a unit price of 20 and discountValue 80, discount = 20 - 16
                // = 4.
                if (coupun.getType().equals("0")) {//满减
                    tvCouponMoney.setText("-￥" + coupun.getFullOffsetValue());
                    discount = Float.valueOf(coupun.getFullOffsetValue());
                } else if (coupun.getType().equals("1")) {//立减
                    tvCouponMoney.setText("-￥" + coupun.getOffsetValue());
                    discount = Float.valueOf(coupun.getOffsetValue());
                } else if (coupun.getType().equals("2")) {//折扣
                    if (coupun.getDiscountBase().equals("0")) {//商品原价
                        discount = uPrice - uPrice * coupun.getDiscountValue() / 100.0;
                    } else if (coupun.getDiscountBase().equals("1")) {//商品实际支付总价
                        if (StringUtil.isEmpty(productIntentBean.getOriRrice())) {//无店铺优惠
                            discount = uPrice - uPrice * coupun.getDiscountValue() / 100.0;
                        } else {//有店铺优惠的情况下，只在第一件商品的实际价格的基础上计算折扣，其余件数按原价计算。
                            // With a store discount the percentage is taken from the original
                            // price: an original of 30 at 80 gives 30 - 24 = 6.
                            double oriPrice = Double.valueOf(productIntentBean.getOriRrice());
                            discount = oriPrice - coupun.getDiscountValue() * oriPrice / 100.0;
                        }
                    }
                    tvCouponMoney.setText("-￥" + discount);
                }

                // Free shipping follows the product's own setting or the chosen coupon, so
                // choosing another coupon recalculates freight.
                productIntentBean.setFree(baseFree || coupun.getFreeShipping());
            } else {
                // Clearing the coupon removes its deduction and its free shipping, and restores
                // the usable-coupon hint from couponCount.
                coupun = null;
                discount = 0;
                productIntentBean.setFree(baseFree);
                if (couponCount > 0) {
                    tvCouponMoney.setText("有可用优惠券");
                    tvCouponMoney.setTextColor(Color.parseColor("#ffff7e00"));
                } else {
                    tvCouponMoney.setText("无可用优惠券");
                    tvCouponMoney.setTextColor(Color.parseColor("#ffb3b3b3"));
                }
            }

            // Also runs after a coupon change, because free shipping may have switched.
            freightCalculate();
        }
    }

    /**
     * Clears any earlier print selection in DataHolder, then opens the print media chooser.
     */
    private void getMedia() {
        DataHolder.getInstance().setData("data_selected_print", null);
        MediaSelectorHelper.choosePrintMedia(this);
    }

    /**
     * 数量变化时金额修改
     */
    private void amountChange() {
        /**
         * 判断是否有店铺优惠
         */
        if (StringUtil.isEmpty(productIntentBean.getOriRrice()) || storeDiscount == 0) {
            tv_store_discont.setTextColor(Color.parseColor("#b3b3b3"));
            tv_store_discont.setText("无");
        } else {
            // For a type 2 coupon the first unit is priced from the original price, so only the
            // other units count. With storeDiscount 5 and quantity 3 it shows -¥10.00; other
            // coupons show 5 × 3.
            if (coupun != null && coupun.getType().equals("2")) {
                if (quantity == 1) {
                    tv_store_discont.setTextColor(Color.parseColor("#b3b3b3"));
                    tv_store_discont.setText("无");
                } else {
                    tv_store_discont.setTextColor(Color.parseColor("#fd5e4b"));
                    tv_store_discont.setText(String.format(Locale.getDefault(), "-¥%.2f", storeDiscount * (quantity - 1)));
                }
            } else {
                tv_store_discont.setTextColor(Color.parseColor("#fd5e4b"));
                tv_store_discont.setText(String.format(Locale.getDefault(), "-¥%.2f", storeDiscount * quantity));
            }
        }
        tvPayCount.setText(String.format("%s", quantity));
        double orderAmount = 0;

        // A coupon that equals the bean's own coupon is deducted only when the bean marks it as
        // applied. Otherwise that coupon adds nothing to the order amount.
        if (coupun != null) {
            if (productIntentBean.getCoupon() != null && coupun.getCouponId().equals(productIntentBean.getCoupon().getCouponId())) {
                if (!productIntentBean.isDiscount()) {
                    orderAmount = uPrice * quantity;
                } else {
                    if (coupun.getDiscountBase().equals("0")) {//商品原价
                        orderAmount = uPrice * quantity - discount;
                    } else if (coupun.getDiscountBase().equals("1")) {//商品实际支付总价
                        if (StringUtil.isEmpty(productIntentBean.getOriRrice())) {//无店铺优惠
                            orderAmount = uPrice * quantity - discount;
                        } else {//有店铺优惠的情况下，只在第一件商品的实际价格的基础上计算折扣，其余件数按原价计算。
                            // The first unit is charged at the original price and the rest at the
                            // real price. With an original of 30, a unit price of 25, quantity 2
                            // and discount 6, the order amount is 30 + 25 - 6 = 49.
                            orderAmount = Double.valueOf(productIntentBean.getOriRrice()) + uPrice * (quantity - 1) - discount;
                        }
                    }
                }
            } else {

                // A coupon the user picked is deducted the same way, based on its discount base.
                if (coupun.getDiscountBase().equals("0")) {//商品原价
                    orderAmount = uPrice * quantity - discount;
                } else if (coupun.getDiscountBase().equals("1")) {//商品实际支付总价
                    if (StringUtil.isEmpty(productIntentBean.getOriRrice())) {//无店铺优惠
                        orderAmount = uPrice * quantity - discount;
                    } else {//有店铺优惠的情况下，只在第一件商品的实际价格的基础上计算折扣，其余件数按原价计算。
                        orderAmount = Double.valueOf(productIntentBean.getOriRrice()) + uPrice * (quantity - 1) - discount;
                    }
                }
            }
        } else {
            // With no coupon the order amount is just unit price × quantity.
            orderAmount = uPrice * quantity;
        }
        // A zero or negative amount is shown as 0 and the button label changes to the free-order
        // text. The prepay response price then decides whether payment is skipped.
        if (orderAmount <= 0) {
            btnSubmitOrder.setText("立即制作");
            orderAmount = 0;
        } else {
            btnSubmitOrder.setText("提交订单");
        }
        tvOrderAmount.setText(String.format(Locale.getDefault(), "¥%.2f", orderAmount));
        // The final amount is the clamped order amount plus freight; freight is never reduced by
        // coupons.
        tvFinalAmount.setText(String.format(Locale.getDefault(), "¥%.2f", orderAmount + freight));
    }

    /**
     * 运费计算
     */
    private void freightCalculate() {
        // Freight resets to 0 on each call, so a free product, a missing address or a missing
        // shipping table all give zero freight.
        freight = 0.0;
        if (address != null && shippingMap != null && !productIntentBean.isFree()) {

            // The first key found inside the province text sets the freight and stops the search.
            // HashMap does not fix which key is checked first.
            for (String key : shippingMap.keySet()) {
                if (address.getProvince().contains(key)) {
                    freight = shippingMap.get(key);
                    break;
                }
            }
        }
        tvFreight.setText(String.format(Locale.getDefault(), "¥%.2f", freight));
        // Always ends by redrawing the amounts, so callers only need to call this method.
        amountChange();
    }

}
