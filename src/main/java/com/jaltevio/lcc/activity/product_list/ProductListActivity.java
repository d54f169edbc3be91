/*
 * Shows the product channel as a standalone screen. The stored coupon goes into the view model, a
 * channel request is followed by a product request, and the response is rendered as banners and
 * product groups. The title starts as fixed text and is replaced by each response's title. Child
 * product rows call onItemChildClick directly on this activity. It registers no refresh listener
 * or EventBus subscriber, so data is requested only from initViews.
 */
package com.jaltevio.lcc.activity.product_list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.activity.product_details.ProductDetailsActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Banner;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.banner.BannerBean;
import com.jaltevio.lcc.view.banner.BannerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends AgentVMActivity<ProductListVM> {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cardView)
    FrameLayout cardView;

    @BindView(R.id.bannerView)
    BannerView bannerView;

    private ProductListAdapter adapter;
    private Coupon coupon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        setTvTitle("小铺");

        coupon = SpDataManager.getCoupon();
        // The coupon must be set before getChannal, because getProductList reads it when the
        // channel response arrives.
        vm.coupon=coupon;
        vm.getChannal();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductListAdapter();
        adapter.bindToRecyclerView(recyclerView);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // Uses the same 340:160 sizing as the fragment: at a width of 1080 px and density 3, the
        // card is (1080 − 96) × 160 / 340 ≈ 463 px high.
        linearParams.height = (int) ((ScreenUtils.getAppScreenWidth() - 16 * ScreenUtils.getScreenDensity() * 2) * 160 / 340);
        cardView.setLayoutParams(linearParams);

        bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                // A banner with a product id opens its details. Otherwise linkType "0" opens its
                // link in the web view, "1" shares its card, and an empty or other type does
                // nothing.
                Banner b = banners.get(postion);
                if (!StringUtil.isEmpty(b.getSpuId())) {
                    APPUtil.startAcivity(new Intent(ProductListActivity.this, ProductDetailsActivity.class)
                            .putExtra("spuId", b.getSpuId()));
                } else {
                    if (StringUtil.isEmpty(b.getLinkType()))
                        return;
                    // url link
                    if (b.getLinkType().equals("0")) {
                        APPUtil.startAcivity(new Intent(ProductListActivity.this, NewWebViewActivity.class).putExtra("intent_WEB_URL", b.getLink()));
                    } else if (b.getLinkType().equals("1")) {
                        WxShareUtil.getInstance().setLinkType(0).setScene(0).shareLink(b.getCard());   //分享至微信好友
                    }
                }
            }
        });

    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.responseLD.observe(this, response -> {
            // Every response replaces the title. Banners and groups are replaced only when
            // non-empty.
            setTvTitle(response.getTitle());
            if (ObjectUtils.isNotEmpty(response.getBanners()))
                convertBannerData(response.getBanners());
            if (ObjectUtils.isNotEmpty(response.getGroups())) {
                adapter.setNewData(response.getGroups());
            }
        });
    }

    private List<Banner> banners;

    /**
     * Stores the source list so click positions map back to Banner objects. It passes each
     * banner's type and url to the banner view in the same order.
     */
    private void convertBannerData(List<Banner> bannerList) {
        banners = bannerList;
        List<BannerBean> beans = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            Banner b = bannerList.get(i);
            BannerBean bb = new BannerBean();
            bb.setType(b.getType());
            bb.setUrl(b.getUrl());
            beans.add(bb);
        }

        bannerView.setBannerBeans(beans);

    }

    /**
     * Resolves the group and then the product by position. For example, (0, 1) opens the second
     * product of the first group.
     */
    public void onItemChildClick(int position, int childPosition) {
        APPUtil.startAcivity(new Intent(ProductListActivity.this, ProductDetailsActivity.class)
                .putExtra("spuId", adapter.getItem(position).getSpus().get(childPosition).getSpuId()));
    }
}
