/*
 * Shows the product channel inside a fragment. It requests data through ProductListVM, renders the
 * returned banners in a BannerView and the product groups in a nested list, and opens product
 * details, a web page or a share action on clicks. Loading starts in finishCreateView with the
 * stored coupon. It starts again on pull-to-refresh, or when an EventBus message of type 9 arrives
 * while the fragment is registered between finishCreateView and onDestroyView. Child rows reach
 * onItemChildClick through HomeActivity.
 */
package com.jaltevio.lcc.activity.product_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.product_details.ProductDetailsActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.Banner;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.banner.BannerBean;
import com.jaltevio.lcc.view.banner.BannerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends AgentVMFragment<ProductListVM> {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bannerView)
    BannerView bannerView;

    @BindView(R.id.cardView)
    FrameLayout cardView;

    private ProductListAdapter adapter;
    /**
     * Coupon read from local storage. It is copied into the view model before each channel
     * request, so the later product query can carry its id.
     */
    private Coupon coupon;

    @Override
    public int getLayoutResId() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        EventBus.getDefault().register(this);
        coupon = SpDataManager.getCoupon();
        vm.coupon=coupon;
        // Starts the chain of a channel request followed by a product request. Results arrive
        // later through responseLD, which is observed in subscribe.
        vm.getChannal();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductListAdapter();
        adapter.bindToRecyclerView(recyclerView);

        // Refreshing re-enables load-more and repeats the whole channel-then-products request. The
        // spinner is stopped by the responseLD observer.
        refresh.setOnRefreshListener(refreshLayout -> {
            refresh.setEnableLoadMore(true);
            vm.getChannal();
        });

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // The height keeps a 340:160 ratio to the width left after subtracting 32 dp in pixels.
        // For example, a width of 1080 px at density 3 gives (1080 − 96) × 160 / 340 ≈ 463 px
        // after truncation.
        linearParams.height = (int) ((ScreenUtils.getAppScreenWidth() - 16 * ScreenUtils.getScreenDensity() * 2) * 160 / 340);
        cardView.setLayoutParams(linearParams);

        bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                // banners is the list stored by convertBannerData, so click positions match the
                // beans shown. A banner with a product id opens its details. Otherwise linkType
                // "0" opens the link in the web view, "1" shares the banner's card, and an empty
                // or other type does nothing.
                Banner b = banners.get(postion);
                if (!StringUtil.isEmpty(b.getSpuId())) {
                    APPUtil.startAcivity(new Intent(getContext(), ProductDetailsActivity.class).putExtra("spuId", b.getSpuId()));
                } else {
                    if (StringUtil.isEmpty(b.getLinkType()))
                        return;
                    // url link
                    if (b.getLinkType().equals("0")) {
                        APPUtil.startAcivity(new Intent(getContext(), NewWebViewActivity.class).putExtra("intent_WEB_URL", b.getLink()));
                    } else if (b.getLinkType().equals("1")) {
                        WxShareUtil.getInstance().setLinkType(0).setScene(0).shareLink(b.getCard());   //分享至微信好友
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //点击小铺,标记为已读
    public boolean clickShop(Context context){
        // Writes the "clicked" flag to the private "hasClickShop" preferences and refreshes the
        // home bottom icon. It returns false when both steps succeed, and true if any step throws,
        // for example when the host activity is not a HomeActivity.
        try{
            SharedPreferences sp=context.getSharedPreferences("hasClickShop", Activity.MODE_PRIVATE);
            sp.edit().putString("clicked","yes").commit();
            ((HomeActivity) Objects.requireNonNull(getActivity())).updateBottomMessageIcon(true, 1);
            return false;
        }catch (Exception e){
            Log.e("**-**","是否点击过小铺,获取异常："+e.toString());
        }
        return true;
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.responseLD.observe(this, response -> {
            // Every delivered response stops the spinner. Banners and groups are replaced only
            // when non-empty, so an empty list leaves the previous content on screen.
            refresh.finishRefresh();
            if (ObjectUtils.isNotEmpty(response.getBanners()))
                convertBannerData(response.getBanners());
            if (ObjectUtils.isNotEmpty(response.getGroups())) {
                adapter.setNewData(response.getGroups());
            }
        });
    }

    private List<Banner> banners;

    /**
     * Keeps the original list for click lookups and builds a BannerBean for each banner, index for
     * index, carrying only its type and url.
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

    public static ProductFragment newInstance(String fragType) {
        ProductFragment frag = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("from", fragType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Takes the group at position and the product at childPosition inside it. For example, (1, 2)
     * opens the third product of the second group.
     */
    public void onItemChildClick(int position, int childPosition) {
        APPUtil.startAcivity(new Intent(getContext(), ProductDetailsActivity.class)
                .putExtra("spuId", adapter.getItem(position).getSpus().get(childPosition).getSpuId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only type 9 events trigger a reload, which reads the stored coupon again before
        // requesting.
        if (event.getType() == 9) {
            coupon = SpDataManager.getCoupon();
            vm.coupon=coupon;
            vm.getChannal();
        }
    }
}
