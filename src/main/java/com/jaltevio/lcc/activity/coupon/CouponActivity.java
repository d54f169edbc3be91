/*
 * Shows the user's coupons in a paged list with pull-to-refresh and load-more, in one of two modes
 * set by the launching Intent. In browse mode a tap opens the coupon's link in NewWebViewActivity.
 * In choose mode a tap selects or clears a coupon, tvPrice shows its value, and tapping chooseLy
 * returns the selected Coupon as the activity result. Every page request goes through
 * CouponVM.getCouponList; its response arrives on responseLD and subscribe either appends it to
 * the adapter data or replaces that data. couponId and selectCoupon hold the current choice and
 * are kept in step with the adapter's checkmark through chooseCoupun.
 */
package com.jaltevio.lcc.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Locale;

public class CouponActivity extends AgentVMActivity<CouponVM> {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.chooseLy)
    ConstraintLayout chooseLy;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    private Boolean isChoose;
    /**
     * Id of the chosen coupon in choose mode; null means nothing is chosen. It starts from the
     * "couponId" extra and changes on tap.
     */
    private String couponId;
    /**
     * Passed with every page request. It stays null outside choose mode, in which case the view
     * model leaves it out of the request.
     */
    private String skuId;

    private CouponAdapter adapter;


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("我的优惠券");

        // Defaults to false. couponId and skuId are read only in choose mode, so in browse mode
        // both stay null.
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        if (isChoose) {
            couponId = getIntent().getStringExtra("couponId");
            skuId = getIntent().getStringExtra("skuId");
            chooseLy.setVisibility(View.VISIBLE);
        }

        adapter = new CouponAdapter();
        // Mode and preselected id are given to the adapter before any data arrives, so the first
        // bound rows already show the checkmark.
        adapter.setChoose(isChoose);
        adapter.chooseCoupun(couponId);
        refresh.setOnRefreshListener(refreshLayout -> {
            // Clearing the paging cursor makes the request start from the first page; load-more
            // keeps the cursor that the previous response stored.
            vm.setLastId("");
            vm.getCouponList(skuId);
        });
        refresh.setOnLoadMoreListener(refreshLayout -> vm.getCouponList(skuId));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (isChoose) {
                Coupon couponCur = (Coupon) adapter.getItem(position);
                // Tapping the coupon that is already chosen clears the choice and shows "无".
                if (couponId != null && couponId.equals(couponCur.getCouponId())) {
                    selectCoupon = null;
                    couponId = null;
                    this.adapter.chooseCoupun(null);
                    tvPrice.setText("无");
                } else {
                    // In choose mode, taps on coupons whose useable flag is false do nothing.
                    if (couponCur.getUseable()) {
                        selectCoupon = (Coupon) adapter.getItem(position);
                        couponId = selectCoupon.getCouponId();
                        this.adapter.chooseCoupun(selectCoupon.getCouponId());
                        // The summary follows the coupon type. For example, type "2" with
                        // discountValue 85 gives 85 / 10f = 8.5, which is formatted as "8.50",
                        // passed through Utils.subZeroAndDot, and then has "折" appended.
                        if (selectCoupon.getType().equals("0")) {
                            tvPrice.setText("￥" + selectCoupon.getFullOffsetValue());
                        } else if (selectCoupon.getType().equals("1")) {
                            tvPrice.setText("￥" + selectCoupon.getOffsetValue());
                        } else if (selectCoupon.getType().equals("2")) {
                            String discount = String.format(Locale.getDefault(), "%.2f", selectCoupon.getDiscountValue() / 10f);
                            tvPrice.setText(Utils.subZeroAndDot(discount) + "折");
                        }
                    }
                }
            } else {
                Coupon item = (Coupon) adapter.getItem(position);
                if (!ObjectUtils.isEmpty(item) && !StringUtil.isEmpty(item.getLink())) {
                    Intent intent = new Intent(this, NewWebViewActivity.class);
                    // The token and client parameters are joined with "&" when the link already
                    // has a query string, and with "?" otherwise.
                    if (item.getLink().contains("?"))
                        intent.putExtra("intent_WEB_URL", item.getLink() + "&t=" + SpDataManager.getToken() + "&client=1");
                    else
                        intent.putExtra("intent_WEB_URL", item.getLink() + "?t=" + SpDataManager.getToken() + "&client=1");
                    APPUtil.startAcivity(intent);
                }
            }
        });
        vm.getCouponList(skuId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @OnClick({R.id.chooseLy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chooseLy:
                Intent intent = new Intent();
                // selectCoupon is null when the choice was cleared or never made, so the caller
                // then receives a null "coupon" extra.
                intent.putExtra("coupon", selectCoupon);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Set by a tap or restored from loaded data in subscribe; it is read only when chooseLy
     * returns the result.
     */
    private Coupon selectCoupon;

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.responseLD.observe(this, response -> {
            refresh.finishRefresh();
            refresh.finishLoadMore();
            // A footer state marks this response as a load-more page, which is appended; any other
            // response replaces the list. An empty load-more page adds nothing.
            if (refresh.getState().isFooter) {
                if (ObjectUtils.isNotEmpty(response.getCoupons()))
                    adapter.addData(response.getCoupons());
            } else {
                adapter.setNewData(response.getCoupons());
            }
            // Load-more stays enabled only while the last page returned coupons, so an empty page
            // ends paging until the next response re-enables it.
            refresh.setEnableLoadMore(ObjectUtils.isNotEmpty(response.getCoupons()));

            // The empty view reflects the whole accumulated list, not just the latest page.
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                // The data is rescanned on every response, so a preselected coupon that arrives on
                // a later page is still picked up and its value shown.
                if (couponId != null) {
                    // Restore the preselected coupon from the first matching item
                    for (Coupon coupon : adapter.getData()) {
                        if (coupon.getCouponId().equals(couponId)) {
                            selectCoupon = coupon;
                            if (coupon.getType().equals("0")) {
                                tvPrice.setText("￥" + selectCoupon.getFullOffsetValue());
                            } else if (coupon.getType().equals("1")) {
                                tvPrice.setText("￥" + selectCoupon.getOffsetValue());
                            } else if (coupon.getType().equals("2")) {
                                String discount = String.format(Locale.getDefault(), "%.2f", selectCoupon.getDiscountValue() / 10f);
                                tvPrice.setText(Utils.subZeroAndDot(discount) + "折");
                            }
                            break;
                        }
                    }
                }
            }
        });
        // A failed load posts no data, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            if (!show) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }

}
