/*
 * Shows the paged message list for one group whose id, title and display position arrive as intent
 * extras. initViews wires up the list, the pull-to-refresh and load-more callbacks, and sends the
 * first request through CircleMessageVM. subscribe observes the VM's list LiveData and either
 * replaces or appends rows. The VM keeps the paging cursor between calls, so a refresh must clear
 * it before requesting, while load-more reuses it. Tapping a row either fetches the linked post
 * and opens a detail screen, or follows the row's guide to another screen.
 */
package com.jaltevio.lcc.activity.circle_message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.coupon.CouponActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.dynamic_info.DynamicInfoActivity;
import com.jaltevio.lcc.activity.order.OrderActivity;
import com.jaltevio.lcc.activity.scan.Guide;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleMessageActivity extends AgentVMActivity<CircleMessageVM> {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_message_ll)
    RelativeLayout no_message_ll;
    @BindView(R.id.tv_msg_empty)
    TextView tvNoMsg;

    /**
     * Created in initViews only after a non-empty group id is found; the observer registered in
     * subscribe writes rows into it.
     */
    private CircleMessageAdapter adapter;
    /**
     * Group id sent with every list request: the first page, refresh and load-more.
     */
    private String groupId;

    /**
     * Intent extra keys callers use to pass the group id, the title shown in the toolbar and empty
     * view, and the position that picks the adapter's row layout.
     */
    public static final String INTENT_GROUP_ID = "groupId";
    public static final String INTENT_GROUP_TITLE = "groupTitle";
    public static final String INTENT_GROUP_POSITION = "position";

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_message;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        groupId = getIntent().getStringExtra(INTENT_GROUP_ID);
        // With no group id nothing below runs: no adapter, listeners or request are set up, and
        // the screen stays without data.
        if(ObjectUtils.isEmpty(groupId)) return;

        String title = getIntent().getStringExtra(INTENT_GROUP_TITLE);
        setTvTitle(title);
        if(!TextUtils.isEmpty(title)) {
            // When a title is given, the empty view names it; otherwise the layout's own empty
            // text stays.
            tvNoMsg.setText("没有"+title+"哦~");
        }

        adapter = new CircleMessageAdapter();
        // The position extra, 0 when absent, becomes the adapter's uiType and chooses which of its
        // row layouts is bound.
        adapter.setUiType(getIntent().getIntExtra(INTENT_GROUP_POSITION, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CircleMessageResponse.Message item = (CircleMessageResponse.Message) adapter.getItem(position);

            // A row with a post id opens that post; only rows without one fall through to the
            // guide branch.
            if (!StringUtil.isEmpty(item.getDynamicId())) {
                // The loading flag is raised before the request and cleared in both the success
                // and error callbacks.
                vm.getLoading().setValue(true);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dynamicId", item.getDynamicId());

                // Batch posts use a separate endpoint and open DynamicDetailActivity; other posts
                // use getDynamicInfo and open DynamicInfoActivity.
                if(item.getBatchDynamic()){
                    RetrofitManager.getApiService().getBATCHDynamicInfo(jsonObject)
                            .compose(new CommonTransformer<>())
                            .subscribe(new BaseObserver(new OnBaseCallback() {
                                @Override
                                public void success(String object) {
                                    vm.getLoading().setValue(false);

                                    DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(object, DynamicInfoResponse.class);

                                    // Marks the parsed post as a batch post before it is handed
                                    // over, so the detail screen receives that flag with the post.
                                    if (ObjectUtils.isNotEmpty(dynamicInfoResponse.getDynamic())) {
                                        dynamicInfoResponse.getDynamic().setBatch(true);
                                    }

                                    // A post counts as present only when it exists and has at
                                    // least one resource; otherwise a centered toast reports it as
                                    // deleted.
                                    if (ObjectUtils.isNotEmpty(dynamicInfoResponse.getDynamic()) && !ObjectUtils.isEmpty(dynamicInfoResponse.getDynamic().getResources()) && dynamicInfoResponse.getDynamic().getResources().size() > 0) {
                                        // The post object goes through DataHolder under this key,
                                        // and the intent carries only the key plus the id and
                                        // resource type, so the detail screen can look the post
                                        // up.
                                        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamicInfoResponse.getDynamic());
                                        Intent intent = new Intent(CircleMessageActivity.this, DynamicDetailActivity.class);
                                        intent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
                                        intent.putExtra("dynamic_id", dynamicInfoResponse.getDynamic().getDynamicId());
                                        intent.putExtra("dynamic_type", dynamicInfoResponse.getDynamic().getResourceType());
                                        APPUtil.startAcivity(intent);
                                    } else {
                                        ToastUtil.showToastCenter("动态已删除");
                                    }

                                }

                                @Override
                                public void error(ApiException e) {
                                    vm.getLoading().setValue(false);
                                }
                            }));

                }else RetrofitManager.getApiService().getDynamicInfo(jsonObject)
                        .compose(new CommonTransformer<>())
                        .subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String object) {
                                vm.getLoading().setValue(false);

                                DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(object, DynamicInfoResponse.class);

                                if (ObjectUtils.isNotEmpty(dynamicInfoResponse.getDynamic()) && !ObjectUtils.isEmpty(dynamicInfoResponse.getDynamic().getResources()) && dynamicInfoResponse.getDynamic().getResources().size() > 0) {
                                    // Stores the post under the same DataHolder key as the batch
                                    // branch, though this intent passes only the post id.
                                    DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamicInfoResponse.getDynamic());
                                    Intent intent = new Intent(CircleMessageActivity.this, DynamicInfoActivity.class);
                                    intent.putExtra("dynamicId", item.getDynamicId());
                                    APPUtil.startAcivity(intent);
                                } else {
                                    ToastUtil.showToastCenter("动态已删除");
                                }

                            }

                            @Override
                            public void error(ApiException e) {
                                vm.getLoading().setValue(false);
                            }
                        }));
            } else if (item.getGuide() != null) {
                Guide guide = item.getGuide();
                // A nextStep of "0" opens an in-app screen chosen by jumpPage, and "1" opens the
                // guide's link in the web view; any other value, or null, does nothing.
                if (guide.getNextStep() != null && guide.getNextStep().equals("0")) {
                    //app跳转优惠券界面
                    if (guide.getJumpPage().equals("6")) {
                        Intent intent = new Intent(this, CouponActivity.class);
                        APPUtil.startAcivity(intent);
                    }
                    // The order screen opens for jumpPage "0", "4" or "5"; with "6" handled above,
                    // any other value leaves the tap without effect.
                    if (guide.getJumpPage().equals("0")
                            || guide.getJumpPage().equals("4")
                            || guide.getJumpPage().equals("5")) {
                        Intent intent = new Intent(this, OrderActivity.class);
                        APPUtil.startAcivity(intent);
                    }
                } else if (guide.getNextStep() != null && guide.getNextStep().equals("1")) {
                    Intent intent = new Intent(this, NewWebViewActivity.class);
                    // The web view reads its address from the intent_WEB_URL extra.
                    intent.putExtra("intent_WEB_URL", guide.getLink());
                    APPUtil.startAcivity(intent);
                }
            }
        });
        // Pull-to-refresh restarts paging: load-more is re-enabled in case an earlier empty page
        // turned it off, and the cursor is cleared so the request returns the first page.
        refresh.setOnRefreshListener(refreshLayout -> {
            refresh.setEnableLoadMore(true);
            vm.setLastId("");
            vm.getMessageList(groupId);
        });
        // Load-more sends the same request without touching the cursor, which the VM has already
        // moved to the lastId of the previous response.
        refresh.setOnLoadMoreListener(refreshLayout -> vm.getMessageList(groupId));
        // Initial load; the VM's cursor starts empty, so this fetches the first page.
        vm.getMessageList(groupId);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Each published page ends both the refresh and the load-more animation before the rows
        // are applied.
        vm.getListLD().observe(this, messageList -> {
            refresh.finishRefresh();
            refresh.finishLoadMore();
            // A footer state means the page came from load-more and is appended, with empty pages
            // skipped; otherwise it replaces the list and switches between the empty view and the
            // list.
            if (refresh.getState().isFooter) {
                if (ObjectUtils.isNotEmpty(messageList))
                    adapter.addData(messageList);
            } else {
                adapter.setNewData(messageList);
                if (ObjectUtils.isEmpty(messageList)) {
                    no_message_ll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    no_message_ll.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // An empty page from any source turns off load-more until the next pull-to-refresh
            // turns it back on; for example, after two pages of 20, an empty third page stops
            // further load-more attempts.
            if (ObjectUtils.isEmpty(messageList)) refresh.setEnableLoadMore(false);
        });
    }
}
