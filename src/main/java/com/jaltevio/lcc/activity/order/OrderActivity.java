/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more, backed by OrderVM. A
 * refresh resets the cursor with setLastId("") and fetches again, while load-more fetches from the
 * current cursor. responseLD either appends a page or replaces the list. Tapping a row opens the
 * order's detail page in NewWebViewActivity. Tapping the pay button, depending on order status,
 * starts a prepay or collects print media after asking for permissions. The activity registers on
 * the EventBus in onCreate and unregisters in onDestroy, and a type 99 event reloads from the
 * first page.
 */
package com.jaltevio.lcc.activity.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Order;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.ClipboardUtils;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends AgentVMActivity<OrderVM> {


    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyView)
    View emptyView;

    private OrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the destroyed activity gets no further events.
        EventBus.getDefault().unregister(this);
        adapter.cancelTimer();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.responseLD.observe(this, response -> {
            refresh.finishRefresh();
            refresh.finishLoadMore();
            // The layout's footer state marks this page as a load-more answer. Such a page is
            // appended, and an empty one adds nothing. A refresh page replaces the list and
            // switches between the empty view and the list.
            if (refresh.getState().isFooter) {
                if (ObjectUtils.isNotEmpty(response.getOrders())) {
                    adapter.addData(response.getOrders());
                }
            } else {
                adapter.setNewData(response.getOrders());
                if (ObjectUtils.isEmpty(response.getOrders())) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // Any empty page, from either a refresh or a load more, turns load-more off. A page
            // with rows turns it back on.
            if (ObjectUtils.isEmpty(response.getOrders())) {
                refresh.setEnableLoadMore(false);
            } else {
                refresh.setEnableLoadMore(true);
            }
        });

        vm.prepayResponseLD.observe(this, response -> {
            // Stores the signature and order id in DataHolder under fixed keys before starting
            // payment with the same signature.
            DataHolder.getInstance().setData("data_prepay", response.getSignature());
            DataHolder.getInstance().setData("data_prepay_order_id", response.getOrderId());
            WxShareUtil.getInstance().wxPay(response.getSignature());

        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("我的订单");
        adapter = new OrderAdapter();
        refresh.setOnRefreshListener(refreshLayout -> {
            // Clearing the cursor makes the fetch start from the first page; load-more below keeps
            // the cursor so the next page follows.
            vm.setLastId("");
            vm.getOrderList();
        });

        refresh.setOnLoadMoreListener(refreshLayout -> vm.getOrderList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Order order = (Order) adapter.getItem(position);
            if (ObjectUtils.isEmpty(order)) {
                return;
            }
            Intent intent = new Intent(OrderActivity.this, NewWebViewActivity.class);
            String link;
            // Appends with "&" when the detail link already has a query string, and starts one
            // with "?" otherwise. Example: "detail?id=5" becomes "detail?id=5&t=<token>&client=1",
            // and "detail" becomes "detail?t=<token>&client=1".
            if (order.getDetailLink().contains("?")) {
                link = order.getDetailLink() + "&t=" + SpDataManager.getToken() + "&client=1";
            } else {
                link = order.getDetailLink() + "?t=" + SpDataManager.getToken() + "&client=1";
            }
            // The Publish is read from the tag of the row's tvPay view. When a Publish exists and
            // its state is not 2, the link also gets "&isUploading=1".
            Publish publish = (Publish) adapter.getViewByPosition(position, R.id.tvPay).getTag();
            if (publish != null && publish.getState() != 2) {
                link += "&isUploading=1";
            }
            intent.putExtra("intent_WEB_URL", link);
            APPUtil.startAcivity(intent);
        });
        adapter.setOnItemChildClickListener((adapter, view, positon) -> {
            Order order = (Order) adapter.getItem(positon);
            if (ObjectUtils.isEmpty(order)) {
                return;
            }
            // The order-state label opens the same detail link the row click builds.
            if (view.getId() == R.id.tvOrderState) {
                Intent intent = new Intent(OrderActivity.this, NewWebViewActivity.class);
                String link;
                if (order.getDetailLink().contains("?")) {
                    link = order.getDetailLink() + "&t=" + SpDataManager.getToken() + "&client=1";
                } else {
                    link = order.getDetailLink() + "?t=" + SpDataManager.getToken() + "&client=1";
                }
                Publish publish = (Publish) adapter.getViewByPosition(positon, R.id.tvPay).getTag();
                if (publish != null && publish.getState() != 2) {
                    link += "&isUploading=1";
                }
                intent.putExtra("intent_WEB_URL", link);
                APPUtil.startAcivity(intent);
            } else if (view.getId() == R.id.tvPay) {
                // Status 0 starts a prepay from the order's stored prepay fields plus its order
                // id. Statuses 1 and 14 go to media selection. Any other status does nothing.
                if (order.getStatus() == 0) {
                    vm.prepayPay(order.getPrepay().getAddressId(), order.getPrepay().getAlbumName(),
                            order.getPrepay().getTemplateId(), order.getPrepay().getQuantity(), order.getPrepay().getSkuId(), order.getPrepay().getCouponIds(),
                            order.getOrderId());
                } else if (order.getStatus() == 1) {
                    Publish publish = (Publish) view.getTag();
                    // Without a Publish tag, media selection starts straight after permissions.
                    // With one in state 2, that Publish is first removed from PublishHelpUtil. A
                    // tag in any other state is kept.
                    if (publish == null) {
                        RxPermissions rxPermissions = new RxPermissions(this);
                        // RxPermissions emits true only when all four permissions are granted, so
                        // a single denial means getMedia is not called.
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT)
                                .subscribe(aBoolean -> {
                                   if (aBoolean) {
                                       getMedia(order);
                                   }
                                });
                    } else {
                        if (publish.getState() == 2) {
                            PublishHelpUtil.getInstance().removePublishWrapper(publish);
                        }
                        RxPermissions rxPermissions = new RxPermissions(this);
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        getMedia(order);
                                    }
                                });
                    }
                } else if (order.getStatus() == 14) {
                    // Unlike status 1, any Publish tag is removed here whatever its state, before
                    // media is collected again.
                    Publish publish = (Publish) view.getTag();
                    if (publish != null) {
                        PublishHelpUtil.getInstance().removePublishWrapper(publish);
                    }
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    getMedia(order);
                                }
                            });
                }
            } else if (view.getId() == R.id.tvCopy) {
                ClipboardUtils.copyFromEdit(OrderActivity.this, order.getExpressId());
                ToastUtil.showToastCenter("已复制");
            }
        });
        // Loads the first page once the views and listeners are set up.
        vm.getOrderList();
    }

    /**
     * Builds a ProductIntentBean from the order's quantity, price, cover and SKU template limits,
     * with page count 0 and free set to false. The bean goes into DataHolder, the selected-print
     * entry is cleared to null and the album id is stored. Only then does the print media chooser
     * open.
     */
    private void getMedia(Order order) {

        ProductIntentBean productIntentBean = new ProductIntentBean();
        productIntentBean.setCount(order.getDealQuantity());
        productIntentBean.setName(order.getSku().getName());
        productIntentBean.setSkuId(order.getSkuId());
        productIntentBean.setTemplateId(order.getSku().getProperties().getTemplate_id());

        productIntentBean.setCover(order.getCover());
        productIntentBean.setPrice(order.getDealTotalPrice());
        productIntentBean.setFree(false);
        productIntentBean.setImageCountMax(order.getSku().getProperties().getTemplate_limitImagesCountMax());
        productIntentBean.setImageCountMin(order.getSku().getProperties().getTemplate_limitImagesCountMin());
        productIntentBean.setVideoCount(order.getSku().getProperties().getTemplate_limitVideosCountMax());
        productIntentBean.setPageCount(0);

        DataHolder.getInstance().setData("data_product_bean", productIntentBean);
        DataHolder.getInstance().setData("data_selected_print", null);
        DataHolder.getInstance().setData("data_prepay_album_id", order.getAlbumId());
        MediaSelectorHelper.choosePrintMedia(OrderActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only type 99 reloads the list, and it clears the cursor first so the list starts over
        // from page one.
        if (event.getType() == 99) {
            vm.setLastId("");
            vm.getOrderList();
        }
    }
}
