/*
 * Shows a paged feed of dynamic entries for one selected circle, with an optional header row of
 * recommended circles and a drawer for switching circles. finishCreateView restores the saved
 * circle from SpDataManager, connects pull-to-refresh and load-more to the view model's page
 * counter, binds the adapter and starts the first fetch. subscribe then renders whatever the view
 * model posts: circle lists into the drawer, recommendations into the header, feed pages into the
 * list, and the load-more flag into the refresh layout. Taps reported by the adapters come back
 * through the callback methods, which open popups, call the view model or the API service, and
 * then patch the affected row in place. The circle field is shared state: every list request reads
 * its id, and a drawer selection replaces it.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailVM;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.recommend_circles.RecommendCircleActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.drawer.DrawerLayoutOwnerProxy;
import com.jaltevio.lcc.view.drawer.DrawerOwnerProxyImpl;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.popup.PopDynamicEditBottomView;
import com.jaltevio.lcc.view.popup.PopDynamicEditView;
import com.jaltevio.lcc.view.popup.PopupCommentView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Serves as the feed adapter's click handler, as the owner of the drawer proxy whose
 * handleDrawerProxy receives the chosen circle, and as the recommendation adapter's action
 * handler.
 */
public class DynamicFragment extends AgentVMFragment<DynamicVM> implements DynamicAdapter.ChildItemClick, DrawerOwnerProxyImpl<List<Circle>, Circle>, RecommendCircleAdapter.OnActionClick {

    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;

    /**
     * The value is stored under the key "from" in the arguments bundle; this class never reads it
     * back.
     */
    public static DynamicFragment newInstance(String from) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_dynamic_desc)
    TextView tvDynamicDesc;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.swicthIV)
    ImageView swicthIV;

    /**
     * Set in finishCreateView and replaced by a drawer selection or by the circle-list observer.
     * Its id goes into every feed request, so methods that fetch must not run before
     * finishCreateView has set it.
     */
    private Circle circle;
    /**
     * 新数据到达时是否滚动到最顶部
     */
    private boolean scrollToTop;
    /**
     * Created in finishCreateView. scrollToTop checks it for null because it can be called before
     * the adapter exists.
     */
    DynamicAdapter adapter;
    /**
     * Looked up inside the inflated recommendation header, and only at the point where that header
     * is created.
     */
    RecyclerView rvRecommend;
    /**
     * Created on the first visible, non-empty recommendation list and reused afterwards through
     * setNewData, so the layout manager and item animator are configured only once.
     */
    RecommendCircleAdapter recommendCircleAdapter;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // This is set before super.finishCreateView, so the base setup already sees loading
        // disabled.
        vm.setShowLoading(false);
        super.finishCreateView(state);
        llPublishState.setVisibility(View.GONE);
        // With a null saved circle, ObjectUtils.isEmpty is true and a placeholder circle is built
        // with an empty id and a fixed name. That empty id is what refreshServer sends as the
        // circle id.
        Circle curCircle = SpDataManager.getCircle();
        if (ObjectUtils.isEmpty(curCircle)) {
            circle = new Circle();
            circle.setCircleId("");
            circle.setName("\u5168\u90e8\u52a8\u6001");
            tvDynamicDesc.setText(circle.getName());
        } else {
            circle = curCircle;
            tvDynamicDesc.setText(curCircle.getName());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        refresh.setEnableLoadMore(true);
        // A pull resets to page 1 and runs the full refresh, which also reloads the circle list,
        // clears the last id and re-enables load-more.
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.curPageNum = 1;
            refreshServer();
        });
        // Load-more only advances the counter and fetches for the same circle. The list observer
        // sees curPageNum above 1 and appends instead of replacing. Example: after page 1, one
        // swipe sets curPageNum to 2 and requests page 2.
        refresh.setOnLoadMoreListener(refreshLayout -> {
            vm.curPageNum++;
            vm.getDynamicList(circle.getCircleId());
        });
        adapter = new DynamicAdapter(getContext());
        adapter.setCurCircle(circle);
        adapter.setChildItemClick(this);
        // Change animations are turned off so that notifyItemChanged after a praise redraws the
        // row in place, without the default cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // The adapter is bound before the first fetch so the list observer has rows to fill when
        // the response arrives.
        adapter.bindToRecyclerView(recyclerView);
        refreshServer();
        vm.getCircleList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The circle list is reloaded on every resume. Its observer then pushes the fresh list and
        // the current circle into the drawer proxy.
        vm.getCircleList();
    }

    /**
     * The fl_top tap jumps to the top without animation. The circle switch button opens the drawer
     * only when a circle list has already loaded.
     */
    @OnClick({R.id.swicthIV, R.id.fl_top, R.id.btnTest})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.swicthIV:
                openChooseCirclePopup();
                break;
            case R.id.btnTest:
                getMediaTest();
                break;
            case R.id.fl_top:
                scrollToTop(false);
                break;
        }
    }

    /**
     * Returns early when there is no adapter yet or no rows, so a tap on an empty feed is ignored.
     */
    private void scrollToTop(boolean isSmooth) {
        if (adapter == null) {
            return;
        }
        if (adapter.getData().isEmpty()) {
            return;
        }
        if (isSmooth) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // When the current circle has an id but no name, the loaded list supplies the matching
        // Circle, which replaces the field and fills the title. In either case the list and the
        // current selection are handed to the drawer proxy.
        vm.circleListLD.observe(this, circles -> {
            if (circle != null && !TextUtils.isEmpty(circle.getCircleId()) && TextUtils.isEmpty(circle.getName())) {
                for (Circle circle1 : circles) {
                    if (circle.getCircleId().equals(circle1.getCircleId())) {
                        circle = circle1;
                        circle1.setName(circle1.getName());
                        tvDynamicDesc.setText(circle.getName());
                        break;
                    }
                }
            }
            drawerLayoutOwnerProxy.launchData(circles, circle);
        });
        // The header layout is inflated, added and searched for rv_recommend only while the
        // adapter has no header layout.
        vm.recommendCircleLD.observe(this, circleList -> {
            if (adapter.getHeaderLayout() == null) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_circle_header, null);
                adapter.addHeaderView(linearLayout);
                rvRecommend = linearLayout.findViewById(R.id.rv_recommend);
            }
            // An empty list or a false show flag removes the header views rather than showing an
            // empty strip.
            if (circleList.getCircleList().isEmpty() || !circleList.isShowList()) {
                adapter.removeAllHeaderView();
            } else {
                if (recommendCircleAdapter == null) {
                    recommendCircleAdapter = new RecommendCircleAdapter(this, circleList.getCircleList());
                    // Each item wraps its content in both directions rather than filling the row,
                    // so several circles fit side by side in the horizontal list.
                    LinearLayoutManager manager1 = new LinearLayoutManager(getActivity()) {
                        @Override
                        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                        }
                    };
                    manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvRecommend.setLayoutManager(manager1);
                    RecyclerView.ItemAnimator itemAnimator = rvRecommend.getItemAnimator();
                    if (itemAnimator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }
                    rvRecommend.setAdapter(recommendCircleAdapter);
                } else {
                    recommendCircleAdapter.setNewData(circleList.getCircleList());
                }
            }
        });
        // Both indicators are stopped first, so neither spinner stays on no matter whether a pull
        // or a load-more caused the request. From page 2 on, a null or empty result is ignored and
        // a non-empty one is appended. On page 1 the rows are replaced, and a null or empty list
        // swaps the list for the empty view. Example: curPageNum 3 with 0 items leaves the current
        // rows untouched.
        vm.listLD.observe(this, list -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            if (vm.curPageNum > 1) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                adapter.addData(list);
            } else {
                if (list == null || list.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(list);
            }
            // The flag is used once and then cleared. The scroll is posted so that it runs after
            // the new rows are laid out. An empty first page returns before this point, so the
            // flag stays set until the next load that has rows.
            if (scrollToTop) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                scrollToTop = false;
            }
        });
        // The view model decides whether more pages exist. A false value turns load-more off until
        // refreshServer turns it back on.
        vm.enableLoadMore.observe(this, enableLoadMore -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            refresh.setEnableLoadMore(enableLoadMore);
        });
    }

    /**
     * 滚动到顶部 有新数据刷新时做滚动处理
     */
    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    /**
     * The page number goes back to 1, so the list observer replaces the rows. The last id is cleared
     * and load-more is re-enabled because an earlier response may have turned it off. The null
     * check allows calls before the views are bound.
     */
    public void refreshServer() {
        vm.curPageNum = 1;
        vm.getCircleList();
        vm.setLastId("");
        if (refresh != null) {
            refresh.setEnableLoadMore(true);
        }
        // The request uses the current circle field, so handleDrawerProxy must replace it before
        // any refresh meant for the new selection.
        vm.getDynamicList(circle.getCircleId());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment releases all videos, so playback started from feed rows does not
            // go on while the fragment is hidden.
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Puts limits of 5 to 20 images and 2 videos into DataHolder under data_product_bean and
     * clears data_selected_print. The media picker is opened only after both keys are set.
     */
    private void getMediaTest() {
        ProductIntentBean productIntentBean = new ProductIntentBean();
        productIntentBean.setImageCountMax(20);
        productIntentBean.setImageCountMin(5);
        productIntentBean.setVideoCount(2);
        DataHolder.getInstance().setData("data_product_bean", productIntentBean);
        DataHolder.getInstance().setData("data_selected_print", null);
        MediaSelectorHelper.choosePrintMedia(this);
    }


    /**
     * 展示圈子操作
     */
    private final DrawerLayoutOwnerProxy<List<Circle>, Circle> drawerLayoutOwnerProxy = new DrawerLayoutOwnerProxy<>();

    @Override
    public DrawerLayoutOwnerProxy<List<Circle>, Circle> getDrawerOwnerProxy() {
        return this.drawerLayoutOwnerProxy;
    }

    /**
     * 打开选择圈子弹窗
     */
    private void openChooseCirclePopup() {
        // The drawer opens only for a non-null, non-empty loaded circle list. Otherwise a toast is
        // shown and nothing else changes.
        if (ObjectUtils.isEmpty(vm.circleListLD.getValue()) || vm.circleListLD.getValue().size() == 0) {
            ToastUtil.showToastCenter("\u5708\u5b50\u5217\u8868\u4e3a\u7a7a\uff0c\u8bf7\u5c1d\u8bd5\u4e0b\u62c9\u5237\u65b0\u9875\u9762\u83b7\u53d6");
        } else {
            drawerLayoutOwnerProxy.openDrawer();
        }
    }


    /**
     * Runs when a circle is chosen in the drawer. The field, the title, the adapter's circle and
     * the saved selection are all updated before the fetch, so later refreshes and the next launch
     * use the new circle. The page is reset to 1 so the list observer replaces the rows rather
     * than appending. The fetch is posted to the refresh layout, so it runs after the current UI
     * work for the new circle's id.
     */
    @Override
    public void handleDrawerProxy(Circle data) {
        circle = data;
        tvDynamicDesc.setText(data.getName());
        adapter.setCurCircle(data);
        vm.curPageNum = 1;
        SpDataManager.setCircle(data);
        scrollToTop(false);
        refresh.post(new Runnable() {
            @Override
            public void run() {
                vm.fetchNewData(data.getCircleId());
            }
        });
    }

    @Override
    public void onItemEditClick(DynamicHeaderResponse item, int position) {
        handleDynamic(item, position);
    }

    /**
     * Both the share identity and the custom page parameters carry the entry's batch id. A null
     * resource type falls back to link type 0. The popup is destroyed on dismiss, so each tap
     * builds a fresh one.
     */
    @Override
    public void onItemShareClick(DynamicHeaderResponse item, int position) {
        PopupShare popupShare = new PopupShare(this.mContext);
        popupShare.setOnItemClick(scene -> {
            JSONObject params = new JSONObject();
            params.put("dynamicId", item.getDynamic().getBatchId());
            JSONObject customParams = new JSONObject();
            customParams.put("type", 6);
            customParams.put("returnType", 0);
            customParams.put("dynamicId", item.getDynamic().getBatchId());
            customParams.put("batchDynamic", true);
            WxShareUtil.getInstance().setShareIdentity(params)
                    .setLinkType(item.getDynamic().getResourceType() != null ? item.getDynamic().getResourceType() : 0)
                    .setScene(scene)
                    .getH5Page(customParams);
        });
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(popupShare)
                .show();
    }

    /**
     * Entries without a status are ignored. After a 100 ms vibration, a loader stays up until
     * either callback runs. On success only this row is redrawn with the returned status, and a
     * null returned status leaves the row unchanged. The position is the one captured at tap time.
     */
    @Override
    public void onItemPraiseClick(DynamicHeaderResponse item, int position) {
        if (item.getDynamicStatus() == null) return;
        VibrateUtils.vibrate(100L);
        loadingShow();
        vm.praiseDynamic(item.getDynamicStatus(), new DynamicDetailVM.PraiseInterceptListener() {
            @Override
            public void onPriseSuccess(boolean isPraise, DynamicStateResponse data) {
                loadingHide();
                if (data.getDynamicStatus() == null) return;
                item.setDynamicStatus(data.getDynamicStatus());
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onPriseFail(int code) {
                loadingHide();
            }
        });
    }

    /**
     * Empty input is dropped. On success, the row at the captured position gets the returned
     * comments, converted through DynamicDetailVM.transformComments, and the new status. Then the
     * whole list is redrawn.
     */
    @Override
    public void onDynamicReplyClick(DynamicHeaderResponse item, int position) {
        if (getActivity() == null) return;
        PopupCommentView view = new PopupCommentView(getActivity());
        view.setData("\u8bf7\u8f93\u5165\u8bc4\u8bba");
        view.setOnItemClick(data -> {
            if (ObjectUtils.isEmpty(data)) return;
            loadingShow();
            vm.replyDynamic(item, data, new DynamicDetailVM.ReplyInterceptListener() {
                @Override
                public void onReplySuccess(DynamicCommentsResponse commentsResponse) {
                    loadingHide();
                    DynamicHeaderResponse curItem = adapter.getData().get(position);
                    curItem.setComments(DynamicDetailVM.transformComments(commentsResponse.getComments()));
                    curItem.setDynamicStatus(commentsResponse.getDynamicStatus());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onReplyFail(int code) {
                    loadingHide();
                }
            });
        });
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(view)
                .show();
    }

    /**
     * Does nothing when the entry has no circle or the circle id is empty. Otherwise the circle is
     * stored in DataHolder under data_circle before the detail screen starts.
     */
    @Override
    public void onCircleDetailClick(DynamicHeaderResponse item) {
        if (item.getCircle() == null) return;
        if (!TextUtils.isEmpty(item.getCircle().getCircleId())) {
            //跳转到圈子详情
            DataHolder.getInstance().setData("data_circle", item.getCircle());
            APPUtil.startAcivity(new Intent(getContext(), CircleDetailActivity.class));
        }
    }

    /**
     * Opens the detail screen outside comment mode. It passes the tapped resource's type and
     * position so the screen starts at that media.
     */
    @Override
    public void onMediaIntentClick(DynamicHeaderResponse item, DisplayWrapper data) {
        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
        intent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
        intent.putExtra("dynamic_id", item.getDynamic().getBatchId());
        intent.putExtra("dynamic_type", data.getResource().getType());
        intent.putExtra("dynamic_comment_mode", false);
        intent.putExtra("source_position", data.getResource().getPosition());
        APPUtil.startAcivity(intent);
    }

    /**
     * Opens the same detail screen in comment mode, with the source position fixed at 0 and no
     * resource type.
     */
    @Override
    public void onDynamicCommentIntentClick(DynamicHeaderResponse item, int position) {
        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
        intent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
        intent.putExtra("dynamic_id", item.getDynamic().getBatchId());
        intent.putExtra("dynamic_comment_mode", true);
        intent.putExtra("source_position", 0);
        APPUtil.startAcivity(intent);
    }

    /**
     * Prefills the popup with the comment creator's name. The popup is shown only while it reports
     * itself dismissed. A successful reply refreshes the row at the captured position from the
     * returned comment list and status, as the entry reply does.
     */
    @Override
    public void onCommentReplyClick(DynamicCommentsResponse.DynamicComment comment, int position) {
        if (getActivity() == null) return;
        PopDynamicEditBottomView view = new PopDynamicEditBottomView(getActivity());
        view.setData("\u56de\u590d " + comment.getCreatorName());
        view.setOnItemClick(data -> {
            if (ObjectUtils.isEmpty(data)) return;
            loadingShow();
            vm.replyComment(comment, data, new DynamicDetailVM.ReplyInterceptListener() {
                @Override
                public void onReplySuccess(DynamicCommentsResponse commentsResponse) {
                    loadingHide();
                    DynamicHeaderResponse curItem = adapter.getData().get(position);
                    curItem.setComments(DynamicDetailVM.transformComments(commentsResponse.getComments()));
                    curItem.setDynamicStatus(commentsResponse.getDynamicStatus());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onReplyFail(int code) {
                    loadingHide();
                }
            });
        });
        if (view.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .autoOpenSoftInput(true)
                    .asCustom(view)
                    .show();
        }
    }

    /**
     * The first action reuses onCommentReplyClick for the same comment and position. The second
     * deletes the comment through the view model and refreshes the row from the returned comment
     * list and status. On failure only the loader is hidden.
     */
    @Override
    public void onCommentEditClick(DynamicCommentsResponse.DynamicComment comment, int position) {
        if (getActivity() == null) return;
        PopDynamicEditView view = new PopDynamicEditView(getActivity());
        view.setFirstTitle("\u56de\u590d\u8bc4\u8bba");
        view.setFirstVisible(true);
        view.setSecondTitle("\u5220\u9664\u8bc4\u8bba");
        view.setSecondVisible(true);
        view.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                onCommentReplyClick(comment, position);
            }

            @Override
            public void onSecondClick() {
                loadingShow();
                vm.deleteComment(comment, new DynamicVM.CommentDeleteInterceptListener() {
                    @Override
                    public void onDeleteSuccess(DynamicCommentsResponse commentsResponse) {
                        loadingHide();
                        DynamicHeaderResponse curItem = adapter.getData().get(position);
                        curItem.setComments(DynamicDetailVM.transformComments(commentsResponse.getComments()));
                        curItem.setDynamicStatus(commentsResponse.getDynamicStatus());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDeleteFail(int code) {
                        loadingHide();
                    }
                });
            }
        });
        if (view.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(view)
                    .show();
        }
    }


    /**
     * Shows an edit action, which loads the full entry and opens the publish screen, and a delete
     * action, which removes the row at the captured position once the server confirms.
     */
    private void handleDynamic(DynamicHeaderResponse item, int position) {
        if (getActivity() == null) return;
        PopDynamicEditView view = new PopDynamicEditView(getActivity());
        view.setFirstTitle("\u7f16\u8f91\u52a8\u6001");
        view.setFirstVisible(true);
        view.setSecondTitle("\u5220\u9664\u52a8\u6001");
        view.setSecondVisible(true);
        view.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                editDynamic(item);
            }

            @Override
            public void onSecondClick() {
                deleteDynamic(item, position);
            }
        });
        if (view.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(view)
                    .show();
        }
    }

    /**
     * Deletes by batch id with batchDelete set. circleId is sent only when the entry has a circle.
     * On success the row at the captured position is removed and SpDataManager.refreshUploaded is
     * called. On error the row stays and only a toast appears.
     */
    private void deleteDynamic(DynamicHeaderResponse item, int position) {
        vm.getLoading().setValue(true);
        JSONObject params = new JSONObject();
        params.put("dynamicId", item.getDynamic().getBatchId());
        if (item.getCircle() != null) {
            params.put("circleId", item.getCircle().getCircleId());
        }
        params.put("batchDelete", true);
        RetrofitManager.getApiService()
                .deleteDynamic(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        vm.getLoading().setValue(false);
                        ToastUtil.showToastCenter("\u5220\u9664\u6210\u529f");
                        adapter.remove(position);
                        SpDataManager.refreshUploaded();
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                        ToastUtil.showToastCenter("\u5220\u9664\u5931\u8d25");
                    }
                }));
    }

    /**
     * Fetches the full entry by batch id, marks it as a batch, and stores it in DataHolder under
     * intent_MODIFY_DYNAMIC before opening the publish screen. The loading flag is cleared on both
     * success and error.
     */
    private void editDynamic(DynamicHeaderResponse item) {
        vm.getLoading().setValue(true);
        JSONObject params = new JSONObject();
        params.put("dynamicId", item.getDynamic().getBatchId());
        RetrofitManager.getApiService()
                .getBatch(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        vm.getLoading().setValue(false);
                        DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(data, DynamicInfoResponse.class);
                        dynamicInfoResponse.getDynamic().setBatch(true);
                        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamicInfoResponse.getDynamic());
                        APPUtil.startAcivity(new Intent(getActivity(), NewOriginPublishActivity.class));
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                    }
                }));
    }

    /**
     * A join button value of 0 sends a join request with roleId 0, plus the user id when a user is
     * saved. On success the circle's join status becomes 1 and only its recommendation row is
     * redrawn. Any other value stores the circle under data_circle and opens its detail screen.
     */
    @Override
    public void onActionClick(final int position, Circle circle) {
        if (circle.getJoinApplyButton() == 0) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", circle.getCircleId());
            User user = SpDataManager.getUser();
            if (user != null) {
                jsonObject.put("userId", user.getUserId());
            }
            jsonObject.put("roleId", 0);
            loadingShow();
            RetrofitManager.getApiService()
                    .joinCircle(jsonObject)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String data) {
                            loadingHide();
                            ToastUtil.showToastCenter("\u52a0\u5165\u6210\u529f");
                            circle.setJoinStatus(1);
                            recommendCircleAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void error(ApiException e) {
                            loadingHide();
                        }
                    }));
        } else {
            DataHolder.getInstance().setData("data_circle", circle);
            startActivity(new Intent(getActivity(), CircleDetailActivity.class));
        }
    }

    /**
     * The more tap opens the recommended-circles list. A tap on an item stores that circle under
     * data_circle and opens its detail screen.
     */
    @Override
    public void onRecommendItemClick(boolean isMoreClick, Circle circle) {
        if (!isMoreClick) {
            DataHolder.getInstance().setData("data_circle", circle);
            startActivity(new Intent(getActivity(), CircleDetailActivity.class));
        } else {
            startActivity(new Intent(getActivity(), RecommendCircleActivity.class));
        }
    }
}
