/*
 * Shows one tab of a paged feed of dynamics, using the int "type" argument to pick which list the
 * view model loads and how the tab reacts when rows are emptied. finishCreateView wires
 * pull-to-refresh and load-more to vm.curPageNum and the last id, then requests the first page.
 * subscribe observes vm.listLD and vm.enableLoadMore: page 1 replaces the rows and page 2 or later
 * appends them. Row callbacks open popups or start activities, call the view model or the API,
 * patch the affected row in place, and post a MessageEvent of type 3 after each successful change.
 * Type 1 differs in three ways: it never toggles the empty view, a praise removes the row, and
 * when the list empties it reports through OnTabStatusChange.
 */
package com.jaltevio.lcc.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailVM;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;

public class DynamicTabFragment extends AgentVMFragment<DynamicVM> implements DynamicAdapter.ChildItemClick {

    /**
     * Created in finishCreateView, so the observers and click handlers must not run before the
     * view has been created.
     */
    TabDynamicAdapter adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.tv_create_dynamic)
    TextView createDynamic;

    /**
     * Tab kind read from the "type" argument; it stays 0 when no arguments were set.
     */
    private int type;

    /**
     * Use this factory rather than the constructor so that "type" survives fragment recreation
     * through the arguments Bundle.
     */
    public static DynamicTabFragment newInstance(int type) {
        DynamicTabFragment fragment = new DynamicTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Clears the last id, re-enables load-more and resets vm.curPageNum to 1. The list
     * observer uses that page number to decide whether to replace the rows or append to them.
     */
    public void refresh() {
        vm.curPageNum = 1;
        refreshServer();
    }

    /**
     * Lets the host hide a tab. It is called only as tabStatusChange(1, false), when the type-1
     * list becomes empty after a praise, a comment delete or a dynamic delete.
     */
    public interface OnTabStatusChange {
        void tabStatusChange(int tab, boolean show);
    }

    private OnTabStatusChange onTabStatusChange;

    public void setOnTabStatusChange(OnTabStatusChange onTabStatusChange) {
        this.onTabStatusChange = onTabStatusChange;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Turns off the view model's loading indicator before the base class finishes building the
        // view.
        vm.setShowLoading(false);
        super.finishCreateView(state);

        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }

        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);


        // Pull-to-refresh goes back to page 1 and clears the last id. Load-more only increments
        // the page and leaves the last id as the view model last set it, so the next request
        // continues from there.
        refresh.setEnableLoadMore(true);
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.curPageNum = 1;
            refreshServer();
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            vm.curPageNum++;
            this.getDynamicList();
        });

        adapter = new TabDynamicAdapter(getContext());
        adapter.setChildItemClick(this);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops the row from cross-fading when notifyItemChanged
        // rebinds it after a praise, reply or comment delete.
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator animator = (SimpleItemAnimator) itemAnimator;
            animator.setSupportsChangeAnimations(false);
        }

        adapter.bindToRecyclerView(recyclerView);
        createDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).createDynamic();
                }
            }
        });
        // Initial load. Unlike refresh(), this call does not reset vm.curPageNum and uses whatever
        // value the view model already holds.
        refreshServer();
    }

    // 获取动态列表
    protected void getDynamicList() {
        vm.getTabDynamicList(type);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void subscribe() {
        super.subscribe();

        // Both refresh states are finished on every emission, so a failed or empty page still
        // stops the spinners.
        vm.listLD.observe(this, new Observer<List<DynamicHeaderResponse>>() {
            @Override
            public void onChanged(List<DynamicHeaderResponse> list) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // Example: on page 3, an empty or null list leaves the existing rows untouched. On
                // page 1, an empty or null list still goes to setNewData, which clears the rows,
                // and the empty view appears only for types other than 1.
                if (vm.curPageNum > 1) {
                    if (list != null && !list.isEmpty()) {
                        adapter.addData(list);
                    }
                } else {
                    if (list == null || list.isEmpty()) {
                        if (type != 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (type != 1) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                    adapter.setNewData(list);
                }
            }
        });

        // The view model decides whether more pages exist, and this observer applies that choice.
        // refreshServer switches load-more back on before each new first-page request.
        vm.enableLoadMore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                refresh.setEnableLoadMore(aBoolean);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_dynamic;
    }


    /**
     * Clears the paging cursor and re-enables load-more before fetching. It does not reset
     * vm.curPageNum, so callers that need page 1 set it first, as refresh() and the refresh
     * listener do.
     */
    public void refreshServer() {
        vm.setLastId("");
        refresh.setEnableLoadMore(true);
        getDynamicList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops every playing video when the tab is hidden, so playback does not continue out of
        // sight.
        if (hidden) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    private void getMediaTest() {
        ProductIntentBean mProductIntentBean = new ProductIntentBean();
        mProductIntentBean.setImageCountMax(20);
        mProductIntentBean.setImageCountMin(5);
        mProductIntentBean.setVideoCount(2);
        DataHolder.getInstance().setData("data_product_bean", mProductIntentBean);
        DataHolder.getInstance().setData("data_selected_print", null);
        MediaSelectorHelper.choosePrintMedia(this);
    }

    @Override
    public void onItemEditClick(DynamicHeaderResponse dynamicHeaderResponse, int position) {
        handleDynamic(dynamicHeaderResponse, position);
    }

    @Override
    public void onItemShareClick(final DynamicHeaderResponse dynamicHeaderResponse, int position) {

        PopupShare popupShare = new PopupShare(mContext);
        popupShare.setOnItemClick(scene -> {
            JSONObject sceneData = new JSONObject();
            sceneData.put("dynamicId", dynamicHeaderResponse.getDynamic().getBatchId());
            JSONObject requestBody = new JSONObject();
            requestBody.put("type", 6);
            requestBody.put("returnType", 0);
            requestBody.put("dynamicId", dynamicHeaderResponse.getDynamic().getBatchId());
            requestBody.put("batchDynamic", true);
            WxShareUtil.getInstance()
                    .setShareIdentity(sceneData)
                    .setLinkType(dynamicHeaderResponse.getDynamic().getResourceType() == null ? 0 : dynamicHeaderResponse.getDynamic().getResourceType())
                    .setScene(scene)
                    .getH5Page(requestBody);

        });
        new XPopup.Builder(getContext()).isDestroyOnDismiss(true).asCustom(popupShare).show();
    }


    @Override
    public void onItemPraiseClick(DynamicHeaderResponse dynamicHeaderResponse, int position) {
        // Without a current status there is nothing to send to praiseDynamic, so the tap is
        // ignored, including the vibration.
        if (dynamicHeaderResponse.getDynamicStatus() == null) {
            return;
        }
        VibrateUtils.vibrate(100);
        vm.praiseDynamic(dynamicHeaderResponse.getDynamicStatus(), new DynamicDetailVM.PraiseInterceptListener() {
            @Override
            public void onPriseSuccess(boolean isPrise, DynamicStateResponse dynamicStateResponse) {
                if (dynamicStateResponse.getDynamicStatus() == null) {
                    return;
                }
                dynamicHeaderResponse.setDynamicStatus(dynamicStateResponse.getDynamicStatus());

                if (type == 1) {
                    adapter.remove(position);
                } else {
                    adapter.notifyItemChanged(position);
                }
                MessageEvent mEvent = new MessageEvent();
                mEvent.setType(3);
                EventBus.getDefault().post(mEvent);

                if (adapter.getData().size() == 0) {
                    if (type == 1) {
                        if (onTabStatusChange != null) {
                            onTabStatusChange.tabStatusChange(1, false);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPriseFail(int code) {
                loadingHide();
            }
        });
    }

    @Override
    public void onDynamicReplyClick(DynamicHeaderResponse dynamicHeaderResponse, int position) {
        if (getActivity() == null) {
            return;
        }
        PopupCommentView mReplyView = new PopupCommentView(getActivity());
        mReplyView.setData("请输入评论");
        mReplyView.setOnItemClick(new PopupCommentView.OnItemClick() {
            @Override
            public void click(String comment) {
                if (ObjectUtils.isEmpty(comment)) {
                    return;
                }
                vm.replyDynamic(dynamicHeaderResponse, comment, new DynamicDetailVM.ReplyInterceptListener() {
                    @Override
                    public void onReplySuccess(DynamicCommentsResponse dynamicCommentsResponse) {
                        DynamicHeaderResponse item = adapter.getData().get(position);
                        item.setComments(DynamicDetailVM.transformComments(dynamicCommentsResponse.getComments()));
                        item.setDynamicStatus(dynamicCommentsResponse.getDynamicStatus());
                        adapter.notifyItemChanged(position);
                        MessageEvent mEvent = new MessageEvent();
                        mEvent.setType(3);
                        EventBus.getDefault().post(mEvent);
                    }

                    @Override
                    public void onReplyFail(int code) {

                    }
                });
            }
        });
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(mReplyView)
                .show();
    }

    @Override
    public void onCircleDetailClick(DynamicHeaderResponse dynamicHeaderResponse) {
        if (dynamicHeaderResponse.getCircle() == null) {
            return;
        }
        if (TextUtils.isEmpty(dynamicHeaderResponse.getCircle().getCircleId())) {
            return;
        }
        DataHolder.getInstance().setData("data_circle", dynamicHeaderResponse.getCircle());
        APPUtil.startAcivity(new Intent(getContext(), CircleDetailActivity.class));
    }

    @Override
    public void onMediaIntentClick(DynamicHeaderResponse dynamicHeaderResponse, DisplayWrapper displayWrapper) {
        Intent mIntent = new Intent(getActivity(), DynamicDetailActivity.class);
        mIntent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
        mIntent.putExtra("dynamic_id", dynamicHeaderResponse.getDynamic().getBatchId());
        mIntent.putExtra("dynamic_type", displayWrapper.getResource().getType());
        mIntent.putExtra("dynamic_comment_mode", false);
        mIntent.putExtra("source_position", displayWrapper.getResource().getPosition());
        APPUtil.startAcivity(mIntent);
    }

    @Override
    public void onDynamicCommentIntentClick(DynamicHeaderResponse dynamicHeaderResponse, int position) {
        Intent mIntent = new Intent(getActivity(), DynamicDetailActivity.class);
        mIntent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
        mIntent.putExtra("dynamic_id", dynamicHeaderResponse.getDynamic().getBatchId());
        mIntent.putExtra("dynamic_comment_mode", true);
        mIntent.putExtra("source_position", 0);
        APPUtil.startAcivity(mIntent);
    }

    @Override
    public void onCommentReplyClick(DynamicCommentsResponse.DynamicComment comment, final int position) {
        if (getActivity() == null) {
            return;
        }
        PopDynamicEditBottomView popView = new PopDynamicEditBottomView(getActivity());
        popView.setData("回复 " + comment.getCreatorName());
        popView.setOnItemClick(new PopDynamicEditBottomView.OnItemClick() {
            @Override
            public void click(String content) {
                if (ObjectUtils.isEmpty(content)) {
                    return;
                }
                vm.replyComment(comment, content, new DynamicDetailVM.ReplyInterceptListener() {
                    @Override
                    public void onReplySuccess(DynamicCommentsResponse dynamicCommentsResponse) {
                        DynamicHeaderResponse item = adapter.getData().get(position);
                        item.setComments(DynamicDetailVM.transformComments(dynamicCommentsResponse.getComments()));
                        item.setDynamicStatus(dynamicCommentsResponse.getDynamicStatus());
                        adapter.notifyItemChanged(position);
                        MessageEvent mEvent = new MessageEvent();
                        mEvent.setType(3);
                        EventBus.getDefault().post(mEvent);
                    }

                    @Override
                    public void onReplyFail(int code) {

                    }
                });
            }
        });
        // The popup was just created, so this checks its dismissed state before showing it. Unlike
        // the other popups, this one is built without isDestroyOnDismiss.
        if (popView.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .autoOpenSoftInput(true)
                    .asCustom(popView)
                    .show();
        }
    }

    @Override
    public void onCommentEditClick(final DynamicCommentsResponse.DynamicComment comment, final int position) {
        if (getActivity() == null) {
            return;
        }
        PopDynamicEditView popView = new PopDynamicEditView(getActivity());
        popView.setFirstTitle("回复评论");
        popView.setFirstVisible(true);
        popView.setSecondTitle("删除评论");
        popView.setSecondVisible(true);
        popView.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                onCommentReplyClick(comment, position);
            }

            @Override
            public void onSecondClick() {
                vm.deleteComment(comment, new DynamicVM.CommentDeleteInterceptListener() {
                    @Override
                    public void onDeleteSuccess(DynamicCommentsResponse dynamicCommentsResponse) {
                        DynamicHeaderResponse item = adapter.getData().get(position);
                        item.setComments(DynamicDetailVM.transformComments(dynamicCommentsResponse.getComments()));
                        item.setDynamicStatus(dynamicCommentsResponse.getDynamicStatus());
                        adapter.notifyItemChanged(position);
                        MessageEvent mEvent = new MessageEvent();
                        mEvent.setType(3);
                        EventBus.getDefault().post(mEvent);

                        if (adapter.getData().size() == 0) {
                            if (type == 1) {
                                if (onTabStatusChange != null) {
                                    onTabStatusChange.tabStatusChange(1, false);
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDeleteFail(int code) {

                    }
                });
            }
        });
        if (popView.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(popView)
                    .show();
        }
    }

    /**
     * Two-option menu for a whole dynamic: the first option loads the dynamic for editing, and the
     * second deletes it.
     */
    private void handleDynamic(final DynamicHeaderResponse response, final int position) {
        if (getActivity() == null) {
            return;
        }
        PopDynamicEditView popView = new PopDynamicEditView(getActivity());
        popView.setFirstTitle("编辑动态");
        popView.setFirstVisible(true);
        popView.setSecondTitle("删除动态");
        popView.setSecondVisible(true);
        popView.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                editDynamic(response);
            }

            @Override
            public void onSecondClick() {
                deleteDynamic(response, position);
            }
        });
        if (popView.isDismiss()) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(popView)
                    .show();
        }
    }

    /**
     * The request needs both the batch id and the circle id, so the row must have a non-null
     * circle. batchDelete asks for the batch to be deleted as a whole.
     */
    private void deleteDynamic(DynamicHeaderResponse response, int _position) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("dynamicId", response.getDynamic().getBatchId());
        requestBody.put("circleId", response.getCircle().getCircleId());
        requestBody.put("batchDelete", true);
        RetrofitManager.getApiService()
                .deleteDynamic(requestBody)
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver<>(new OnBaseCallback() {
                    @Override
                    public void success(String s) {
                        ToastUtil.showToastCenter("删除成功");
                        List<DynamicHeaderResponse> data = adapter.getData();
                        // Removes the row at the index captured when the menu opened, but only if
                        // the list is not already empty.
                        if (adapter != null && adapter.getData().size() > 0) {
                            adapter.remove(_position);
                        }
                        MessageEvent mEvent = new MessageEvent();
                        mEvent.setType(3);
                        EventBus.getDefault().post(mEvent);

                        // After the row is removed, the uploaded-data refresh runs through
                        // SpDataManager, then the same empty-list rule as praise decides between
                        // the tab callback and the empty view.
                        SpDataManager.refreshUploaded();

                        if (adapter.getData().size() == 0) {
                            if (type == 1) {
                                if (onTabStatusChange != null) {
                                    onTabStatusChange.tabStatusChange(1, false);
                                }
                            } else {
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void error(ApiException e) {
                        ToastUtil.showToastCenter("删除失败");
                    }
                }));
    }

    /**
     * Fetches the full batch by id, parses it into DynamicInfoResponse and marks it as a batch. It
     * then stores it in DataHolder under "intent_MODIFY_DYNAMIC", the same string the detail
     * intents send as "dynamic_fetch_key", before starting the publish screen. A failed fetch does
     * nothing.
     */
    private void editDynamic(DynamicHeaderResponse response) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("dynamicId", response.getDynamic().getBatchId());
        RetrofitManager.getApiService()
                .getBatch(requestBody)
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver<>(new OnBaseCallback() {
                    @Override
                    public void success(String s) {
                        DynamicInfoResponse dynamicRes = GsonUtils.parserJsonToObject(s, DynamicInfoResponse.class);
                        dynamicRes.getDynamic().setBatch(true);
                        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamicRes.getDynamic());
                        APPUtil.startAcivity(new Intent(getActivity(), NewOriginPublishActivity.class));
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }
}
