/*
 * Shows a paged list of posts for one subject inside the currently stored circle, backed by
 * DynamicSubjectVm. finishCreateView reads the arguments and the stored circle, connects
 * pull-to-refresh and load-more to the VM, binds the adapter and starts the first load. subscribe
 * feeds the VM's LiveData back into the adapter, the empty view and the refresh control.
 * DynamicAdapter's per-row callbacks open popups for praising, replying, editing or deleting, then
 * call the VM or the API and redraw only the affected row. The shared state is circle, subjectId
 * and vm.curPageNum, which together decide what is requested and whether results replace or
 * append.
 */
package com.jaltevio.lcc.activity.subject_detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailVM;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.fragment.dynamic.DynamicAdapter;
import com.jaltevio.lcc.fragment.dynamic.DynamicVM;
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
 * 动态图片列表的页面
 */
public class SubjectDetailFragment extends AgentVMFragment<DynamicSubjectVm> implements DynamicAdapter.ChildItemClick, DrawerOwnerProxyImpl<List<Circle>, Circle> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.swicthIV)
    ImageView swicthIV;
    /**
     * Created only in finishCreateView after both early-return guards pass, so it stays null when
     * no circle or subject id is available; scrollToTop checks for that.
     */
    DynamicAdapter adapter;
    /**
     * Read from the "type" argument and copied into vm.dynamicType before the first request.
     */
    private int type;
    private String subjectId;
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.tvState)
    TextView tvState;
    /**
     * The circle whose posts are listed; taken from SpDataManager at creation and replaced by
     * handleDrawerProxy, and its id is sent with every list request.
     */
    private Circle circle;
    @BindView(R.id.cl_empty_tip)
    View emptyViewTip;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_dynamic_desc)
    TextView tvDynamicDesc;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subject;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The publish-state bar and empty tip are hidden before the guards below, so they stay
        // hidden even when the method returns early.
        super.finishCreateView(state);
        llPublishState.setVisibility(View.GONE);
        emptyViewTip.setVisibility(View.GONE);
        // This local shadows the field until it is assigned at the end of the guards, so the field
        // stays null if either guard returns.
        Circle circle = SpDataManager.getCircle();
        type=getArguments().getInt("type");
        subjectId=getArguments().getString("subject_id");
        // With no stored circle or no subject id, the method returns before the layout manager,
        // listeners and adapter exist, so no request is ever made and the list stays unbound.
        if (ObjectUtils.isEmpty(circle))
            return;
        if (TextUtils.isEmpty(subjectId))
            return;
        // Set before refreshServer so the first page is requested with this fragment's type.
        vm.dynamicType=type;
        this.circle = circle;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        refresh.setEnableLoadMore(true);
        //刷新控件
        refresh.setOnRefreshListener(v -> {
            // Resetting to page 1 makes the listLD observer replace the list instead of appending
            // to it.
            vm.curPageNum = 1;
            refreshServer();
        });
        refresh.setOnLoadMoreListener(v -> {
            // The page number is raised before the request so the observer sees a value above 1
            // and appends; for example, after page 1 a pull-up sets it to 2 and the result goes
            // through addData.
            vm.curPageNum++;
            vm.getDynamicList(this.circle.getCircleId(), subjectId);
        });
        adapter = new DynamicAdapter(getContext());
        adapter.setCurCircle(this.circle);
        adapter.setChildItemClick(this);
        // Change animations are turned off so the notifyItemChanged calls after praise, reply or
        // delete redraw the row in place instead of cross-fading it.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter.bindToRecyclerView(recyclerView);
        // Initial load, run only once setup has succeeded.
        refreshServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the circle list on every resume, in addition to the request made by
        // refreshServer.
        vm.getCircleList();
    }

    @OnClick({R.id.fl_top, R.id.btnTest, R.id.swicthIV})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btnTest:
                getMediaTest();
                break;
            case R.id.fl_top:
                scrollToTop(false);
                break;
            case R.id.swicthIV:
                openChooseCirclePopup();
                break;
        }
    }

    private void scrollToTop(boolean smooth) {
        // Does nothing when the adapter was never created or holds no rows.
        if (this.adapter == null)
            return;
        if (this.adapter.getData().isEmpty())
            return;
        if (smooth) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * finishCreateView reads back the "subject_id" and "type" keys stored here, so the key strings
     * must stay in step.
     */
    public static SubjectDetailFragment newInstance(String circleId,String subjectId, int type) {
        SubjectDetailFragment fragment = new SubjectDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circle_id", circleId);
        bundle.putString("subject_id", subjectId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Only a true value stops the header and footer spinners.
        vm.finishRefresh.observe(this, aBoolean -> {
            if (aBoolean) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
            }
        });
        vm.listLD.observe(this, dynamicHeaderResponses -> {
            // Both spinners are stopped first, whatever the outcome below.
            refresh.finishLoadMore();
            refresh.finishRefresh();
            // For pages after the first, a null or empty result leaves the existing rows
            // untouched; on page 1 an empty result swaps the list for the empty view, and any
            // other result replaces all rows.
            if (vm.curPageNum > 1) {
                //加载更多
                if (dynamicHeaderResponses == null || dynamicHeaderResponses.isEmpty())
                    return;
                adapter.addData(dynamicHeaderResponses);
            } else {
                if (dynamicHeaderResponses == null || dynamicHeaderResponses.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setNewData(dynamicHeaderResponses);
            }
        });
        // Lets the VM switch pull-up loading off once no more pages are available, stopping any
        // running spinner first.
        vm.enableLoadMore.observe(this, aBoolean -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            refresh.setEnableLoadMore(aBoolean);
        });
    }

    /**
     * circle must already be set, since its id is read without a check; the page number is not
     * reset here, so callers such as the refresh listener do that first.
     */
    public void refreshServer() {
        vm.getCircleList();
        // Clears the VM's last id before fetching so the request starts from the beginning.
        vm.setLastId("");
        // Load-more is re-enabled because an earlier end-of-list result may have switched it off.
        refresh.setEnableLoadMore(true);
        vm.getDynamicList(circle.getCircleId(), subjectId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Releases every video player when the fragment is hidden so playback does not continue
        // off-screen.
        if (hidden)
            Jzvd.releaseAllVideos();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    private void getMediaTest() {
        // A product bean asking for 5 to 20 images and 2 videos is stored under
        // "data_product_bean", and "data_selected_print" is cleared, in DataHolder before
        // choosePrintMedia is called.
        ProductIntentBean bean = new ProductIntentBean();
        bean.setImageCountMax(20);
        bean.setImageCountMin(5);
        bean.setVideoCount(2);
        DataHolder.getInstance().setData("data_product_bean", bean);
        DataHolder.getInstance().setData("data_selected_print", null);
        MediaSelectorHelper.choosePrintMedia(this);
    }

    /**
     * Final, so getDrawerOwnerProxy always hands out the same instance that openChooseCirclePopup
     * opens.
     */
    private final DrawerLayoutOwnerProxy<List<Circle>, Circle> drawerLayoutOwnerProxy = new DrawerLayoutOwnerProxy<>();

    @Override
    public DrawerLayoutOwnerProxy<List<Circle>, Circle> getDrawerOwnerProxy() {
        return drawerLayoutOwnerProxy;
    }

    private void openChooseCirclePopup() {
        drawerLayoutOwnerProxy.openDrawer();
    }

    //选择图圈并设置动态类型
    public void handleDrawerProxy(Circle selectData, int type) {
        // The type is set before delegating so the refresh started by the one-argument overload
        // already uses it.
        vm.dynamicType = type;
        handleDrawerProxy(selectData);
    }

    @Override
    public void handleDrawerProxy(Circle selectData) {
        this.circle = selectData;
        tvDynamicDesc.setText(circle.getName());
        adapter.setCurCircle(circle);
        vm.curPageNum = 1;
        SpDataManager.setCircle(circle);
        scrollToTop(false);
        refresh.autoRefresh();
    }

    @Override
    public void onCircleDetailClick(final DynamicHeaderResponse dynamicHeaderResponse) {

    }

    //编辑和删除
    @Override
    public void onItemEditClick(DynamicHeaderResponse dynamicHeaderResponse, final int dynamicPosition) {
        // Editing and deleting share one two-option popup built in handleDynamic.
        handleDynamic(dynamicHeaderResponse, dynamicPosition);
    }

    @Override
    public void onItemShareClick(DynamicHeaderResponse dynamicHeaderResponse, final int dynamicPosition) {
        PopupShare popupShare = new PopupShare(mContext);
        // The payload is built when a share target is picked, so the chosen scene goes with it.
        // jsonObject identifies the post; jo carries the fixed type, returnType and batchDynamic
        // fields with the same post id.
        popupShare.setOnItemClick(scene -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", dynamicHeaderResponse.getDynamic().getBatchId());
            JSONObject jo = new JSONObject();
            jo.put("type", 6);
            jo.put("returnType", 0);
            jo.put("dynamicId", dynamicHeaderResponse.getDynamic().getBatchId());
            jo.put("batchDynamic", true);
            WxShareUtil.getInstance()
                    .setShareIdentity(jsonObject)
                    .setLinkType(dynamicHeaderResponse.getDynamic().getResourceType()==null?0:dynamicHeaderResponse.getDynamic().getResourceType())
                    .setScene(scene)
                    .getH5Page(jo);
        });
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(popupShare).show();
    }

    @Override
    public void onItemPraiseClick(DynamicHeaderResponse dynamicHeaderResponse, final int position) {
        // Rows without a status are ignored, with no vibration and no request.
        if (dynamicHeaderResponse.getDynamicStatus() == null)
            return;
        VibrateUtils.vibrate(100);
        loadingShow();
        // The loading overlay is hidden on both success and failure. On success the row at the
        // captured position is updated and redrawn only when the response carries a status.
        vm.praiseDynamic(dynamicHeaderResponse.getDynamicStatus(),
                new DynamicDetailVM.PraiseInterceptListener() {
                    @Override
                    public void onPriseSuccess(boolean toPraise, DynamicStateResponse responseBean) {
                        loadingHide();
                        if (responseBean.getDynamicStatus() == null)
                            return;
                        adapter.getData().get(position).setDynamicStatus(responseBean.getDynamicStatus());
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onPriseFail(int errorCode) {
                        loadingHide();
                    }
                });
    }

    @Override
    public void onDynamicReplyClick(DynamicHeaderResponse dynamicHeaderResponse, final int i) {
        // The popup needs an Activity, so nothing happens once the fragment is detached.
        if (getActivity() == null)
            return;
        PopupCommentView popupCommentView = new PopupCommentView(getActivity());
        popupCommentView.setData("请输入评论");
        popupCommentView.setOnItemClick(data -> {
            // Empty input closes the flow without sending a request.
            if (ObjectUtils.isEmpty(data)) return;
            loadingShow();
            vm.replyDynamic(dynamicHeaderResponse, data,
                    new DynamicDetailVM.ReplyInterceptListener() {
                        @Override
                        public void onReplySuccess(DynamicCommentsResponse responseBean) {
                            loadingHide();
                            // The comments are rebuilt with DynamicDetailVM.transformComments and
                            // the status replaced on row i, which must still be the adapter
                            // position of the post that was replied to.
                            DynamicHeaderResponse response = adapter.getData().get(i);
                            response.setComments(DynamicDetailVM.transformComments(responseBean.getComments()));
                            response.setDynamicStatus(responseBean.getDynamicStatus());
                            adapter.notifyItemChanged(i);
                        }

                        @Override
                        public void onReplyFail(int errorCode) {
                            loadingHide();
                        }
                    });
        });
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(popupCommentView)
                .show();
    }

    @Override
    public void onMediaIntentClick(DynamicHeaderResponse dynamicHeaderResponse, DisplayWrapper data) {
        // Opens the detail screen in media mode, passing the tapped resource's type and position.
        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
        intent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
        intent.putExtra("dynamic_id", dynamicHeaderResponse.getDynamic().getBatchId());
        intent.putExtra("dynamic_type", data.getResource().getType());
        intent.putExtra("dynamic_comment_mode", false);
        intent.putExtra("source_position", data.getResource().getPosition());
        APPUtil.startAcivity(intent);
    }

    @Override
    public void onDynamicCommentIntentClick(DynamicHeaderResponse dynamicHeaderResponse, final int i) {
        // Opens the same screen in comment mode, always starting at position 0.
        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
        intent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
        intent.putExtra("dynamic_id", dynamicHeaderResponse.getDynamic().getBatchId());
        intent.putExtra("dynamic_comment_mode", true);
        intent.putExtra("source_position", 0);
        APPUtil.startAcivity(intent);
    }

    @Override
    public void onCommentReplyClick(DynamicCommentsResponse.DynamicComment commentBean, final int i) {
        if (getActivity() == null)
            return;
        PopDynamicEditBottomView popDynamicEditBottomView = new PopDynamicEditBottomView(getActivity());
        // The popup title is the reply prefix followed by the comment author's name.
        popDynamicEditBottomView.setData("回复 " + commentBean.getCreatorName());
        popDynamicEditBottomView.setOnItemClick(data -> {
            if (ObjectUtils.isEmpty(data)) return;
            loadingShow();
            vm.replyComment(commentBean, data,
                    new DynamicDetailVM.ReplyInterceptListener() {
                        @Override
                        public void onReplySuccess(DynamicCommentsResponse responseBean) {
                            loadingHide();
                            // i is used as the adapter position of the post that owns the comment,
                            // and that row gets the new comments and status.
                            DynamicHeaderResponse response = adapter.getData().get(i);
                            response.setComments(DynamicDetailVM.transformComments(responseBean.getComments()));
                            response.setDynamicStatus(responseBean.getDynamicStatus());
                            adapter.notifyItemChanged(i);
                        }

                        @Override
                        public void onReplyFail(int errorCode) {
                            loadingHide();
                        }
                    });
        });
        // The popup is shown only when isDismiss reports it is not already showing.
        if (popDynamicEditBottomView.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .autoOpenSoftInput(true)
                    .asCustom(popDynamicEditBottomView)
                    .show();
        }
    }

    @Override
    public void onCommentEditClick(DynamicCommentsResponse.DynamicComment commentBean, final int pos) {
        if (getActivity() == null)
            return;
        PopDynamicEditView popDynamicEditView = new PopDynamicEditView(getActivity());
        popDynamicEditView.setFirstTitle("回复评论");
        popDynamicEditView.setFirstVisible(true);
        popDynamicEditView.setSecondTitle("删除评论");
        popDynamicEditView.setSecondVisible(true);
        popDynamicEditView.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                // The reply option reuses onCommentReplyClick with the same row index, so both
                // paths update the row the same way.
                onCommentReplyClick(commentBean, pos);
            }

            @Override
            public void onSecondClick() {
                // Deletion goes through the VM, and the success path rebuilds the row's comments
                // and status in the same way a reply does.
                loadingShow();
                vm.deleteComment(commentBean,
                        new DynamicVM.CommentDeleteInterceptListener() {
                            @Override
                            public void onDeleteSuccess(DynamicCommentsResponse responseBean) {
                                loadingHide();
                                DynamicHeaderResponse response = adapter.getData().get(pos);
                                response.setComments(DynamicDetailVM.transformComments(responseBean.getComments()));
                                response.setDynamicStatus(responseBean.getDynamicStatus());
                                adapter.notifyItemChanged(pos);
                            }

                            @Override
                            public void onDeleteFail(int errorCode) {
                                loadingHide();
                            }
                        });
            }
        });
        if (popDynamicEditView.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(popDynamicEditView)
                    .show();
        }
    }

    /**
     * The first option loads the post for editing, and the second deletes it at the given row
     * position.
     */
    private void handleDynamic(DynamicHeaderResponse dynamicHeaderResponse, final int dynamicPosition) {
        if (getActivity() == null)
            return;
        PopDynamicEditView popDynamicEditView = new PopDynamicEditView(getActivity());
        popDynamicEditView.setFirstTitle("编辑动态");
        popDynamicEditView.setFirstVisible(true);
        popDynamicEditView.setSecondTitle("删除动态");
        popDynamicEditView.setSecondVisible(true);
        popDynamicEditView.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                editDynamic(dynamicHeaderResponse);
            }

            @Override
            public void onSecondClick() {
                deleteDynamic(dynamicHeaderResponse, dynamicPosition);
            }
        });
        if (popDynamicEditView.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(popDynamicEditView)
                    .show();
        }
    }

    private void deleteDynamic(DynamicHeaderResponse dynamicHeaderResponse, final int dynamicPosition) {
        // Loading here is driven through the VM's LiveData rather than loadingShow, and it is
        // cleared in both callbacks.
        vm.getLoading().setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamicId", dynamicHeaderResponse.getDynamic().getBatchId());
        // circleId is sent only when the row carries a circle.
        if (dynamicHeaderResponse.getCircle() != null) {
            jsonObject.put("circleId", dynamicHeaderResponse.getCircle().getCircleId());
        }
        jsonObject.put("batchDelete", true);
        RetrofitManager.getApiService().deleteDynamic(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        vm.getLoading().setValue(false);
                        ToastUtil.showToastCenter("删除成功");
                        // On success the row is removed by its captured position and
                        // SpDataManager.refreshUploaded is called; on error only a toast is shown
                        // and the row stays.
                        adapter.remove(dynamicPosition);
                        SpDataManager.refreshUploaded();
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                        ToastUtil.showToastCenter("删除失败");
                    }
                }));
    }

    private void editDynamic(DynamicHeaderResponse dynamicHeaderResponse) {
        vm.getLoading().setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamicId", dynamicHeaderResponse.getDynamic().getBatchId());
        // Fetches the full post before editing, since the row data alone is not handed to the
        // publish screen.
        RetrofitManager.getApiService().getBatch(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        vm.getLoading().setValue(false);
                        // The parsed post is stored in DataHolder under "intent_MODIFY_DYNAMIC",
                        // the same string the detail intents pass as "dynamic_fetch_key", before
                        // NewOriginPublishActivity starts.
                        final DynamicInfoResponse response = GsonUtils.parserJsonToObject(json, DynamicInfoResponse.class);
                        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", response.getDynamic());
                        APPUtil.startAcivity(new Intent(getActivity(), NewOriginPublishActivity.class));
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                    }
                }));
    }
}
