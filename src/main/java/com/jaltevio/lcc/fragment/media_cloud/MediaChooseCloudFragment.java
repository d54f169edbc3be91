/*
 * Shows one circle's cloud resources in a four-column grid and pages through them with
 * pull-to-refresh and load-more. On creation it takes the first circle from the locally stored
 * list, or fetches every circle from the server, stores them and takes the first. In both paths it
 * then reads the ProductIntentBean from the hosting ChoosePrintMediaActivity and asks
 * MediaChooseCloudVM for a page. Each page arrives through resListLD and either extends or
 * replaces the adapter data, after which the adapter's whole list is wrapped as PreviewBeans and
 * put in DataHolder. Tapping an item opens PreviewActivity with that position.
 */
package com.jaltevio.lcc.fragment.media_cloud;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_media_print.ChoosePrintMediaActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.matisse.internal.ui.PhotoRecyclerView;
import com.jaltevio.lcc.matisse.internal.ui.widget.MediaGridInset;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.view.popup.PopupChooseCircleView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MediaChooseCloudFragment extends AgentVMFragment<MediaChooseCloudVM> {
    public static final String EXTRA_ALBUM = "fragment_title";
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    PhotoRecyclerView recyclerView;
    @BindView(R.id.tvAlbumName)
    TextView tvAlbumName;
    @BindView(R.id.layoutEmpty)
    RelativeLayout layoutEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private List selectPics = new ArrayList();

    private MediaChooseCloudAdapter adapter;

    /**
     * Circles from SpDataManager or, when that is empty, from the server; only the first entry is
     * used here.
     */
    private List<Circle> circleList;
    /**
     * Circle whose resources are shown; it is null until a circle list with at least one entry is
     * found, and while null the refresh listeners finish at once and chooseCircle does nothing.
     */
    private Circle circle;
    /**
     * Set right after circle is first set, in both the cached and the server path, and passed to
     * every page request.
     */
    private ProductIntentBean productIntentBean;

    /**
     * Stores the title in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static MediaChooseCloudFragment newInstance(String albumTitle) {
        MediaChooseCloudFragment fragment = new MediaChooseCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ALBUM, albumTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        // Gets the same span count as the layout manager so its spacing lines up with the four
        // columns.
        recyclerView.addItemDecoration(new MediaGridInset(4, spacing, false));
        adapter = new MediaChooseCloudAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // The host's convertItem runs before PreviewActivity starts; the cast throws
        // ClassCastException if the fragment sits in another activity.
        adapter.registerOnMediaClickListener(new MediaChooseCloudAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(Resource media, int adapterPosition) {
                ((ChoosePrintMediaActivity)getContext()).convertItem();

                Intent intent = new Intent(getContext(), PreviewActivity.class);
                // Adapter position of the tapped item, which equals its index in the PreviewBean
                // list built in subscribe, since both follow adapter order.
                intent.putExtra("intentPOSITION", adapterPosition);
                intent.putExtra("intent_preview_type", 4);
                APPUtil.startAcivity(intent);
            }
        });

        // Pull-to-refresh clears lastId so the request starts again from the first page, with
        // load-more on again. Load-more keeps the lastId saved from the previous response.
        refresh.setOnRefreshListener(refresh -> {
            // Without a circle there is nothing to request, so the spinner is stopped at once
            // instead of waiting for a response that never comes.
            if (circle == null) {
                refresh.finishRefresh();
                return;
            }
            this.refresh.setEnableLoadMore(true);
            vm.setLastId("");
            vm.getResourceList(circle.getCircleId(), productIntentBean);
        });
        refresh.setOnLoadMoreListener(refresh -> {
            if (circle == null) {
                refresh.finishLoadMore();
                return;
            }
            vm.getResourceList(circle.getCircleId(), productIntentBean);
        });

        // The stored list is tried first, so no network call is made when it has entries.
        circleList = SpDataManager.getAllCircleList();
        if (ObjectUtils.isNotEmpty(circleList))
            circle = circleList.get(0);
        else {
            JSONObject params = new JSONObject();
            // Integer.MAX_VALUE as page size asks for every circle in one response.
            params.put("size", Integer.MAX_VALUE);
            RetrofitManager.getApiService().getAllCircleList(params)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String data) {
                            CircleListResponse response = GsonUtils.parserJsonToObject(data, CircleListResponse.class);
                            circleList = response.getCircles();
                            // Stored so that a later creation and chooseCircle, which reads
                            // SpDataManager, find the list without a request.
                            SpDataManager.setAllCircleList(circleList);
                            // With no circles, circle stays null: no title, no request, and the
                            // refresh listeners finish immediately.
                            if (ObjectUtils.isEmpty(circleList))
                                return;

                            circle = circleList.get(0);
                            tvAlbumName.setText(circle.getName());

                            productIntentBean = ((ChoosePrintMediaActivity) getActivity()).getProductIntentBean();
                            vm.getResourceList(circle.getCircleId(), productIntentBean);
                        }

                        @Override
                        public void error(ApiException e) {

                        }
                    }));
        }


        // Returns while circle is still null, for instance while the server call above is pending;
        // its success callback then sets the title, reads the bean and requests the page itself.
        if (ObjectUtils.isEmpty(circle))
            return;

        tvAlbumName.setText(circle.getName());
        // Read before the first request because getResourceList reads its video count; getActivity
        // must be a ChoosePrintMediaActivity.
        productIntentBean = ((ChoosePrintMediaActivity) getActivity()).getProductIntentBean();
        vm.getResourceList(circle.getCircleId(), productIntentBean);
    }

    @OnClick({R.id.tvAlbumName})
    public void onClick(View v) {
        if (v == tvAlbumName) chooseCircle();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Both finish calls run because either a refresh or a load-more may be in progress. An
        // empty result marks the last page and disables load-more. chooseCircle and a
        // pull-to-refresh enable it again.
        vm.resListLD.observe(this, resources -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            if (ObjectUtils.isEmpty(resources)) refresh.setEnableLoadMore(false);
            // A footer state means the response answers a load-more, so the page is appended;
            // otherwise (first load, refresh, circle switch) it replaces the list. An empty
            // load-more page leaves the list as it was.
            if (refresh.getState().isFooter) {
                if (ObjectUtils.isNotEmpty(resources))
                    adapter.addData(resources);
            } else {
                if (ObjectUtils.isEmpty(resources)) {
                    // An empty first page hides the grid and shows layoutEmpty with the styled
                    // guidance text.
                    layoutEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    // Each setForegroundColor or setFontSize call styles the piece appended just
                    // before it; the pieces alternate between two colours, and the first two are
                    // sized 18 and 15 sp.
                    SpanUtils.with(tvEmpty).append("快速收集亲友手机上的照片")
                            .setForegroundColor(Color.parseColor("#FF7F01"))
                            .setFontSize(18, true)
                            .append("的方法：")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .setFontSize(15, true)
                            .append("\n")
                            .append("1、打开")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .append("【APP】")
                            .setForegroundColor(Color.parseColor("#FF7F01"))
                            .append("-点击")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .append("【圈子】")
                            .setForegroundColor(Color.parseColor("#FF7F01"))
                            .append("-选择某圈子")
                            .setForegroundColor(Color.parseColor("#1F1F1F")).append("\n")
                            .append("2、点击头像旁边的")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .append("【+】")
                            .setForegroundColor(Color.parseColor("#FF7F01"))
                            .append("，邀请亲友加入")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .append("\n")
                            .append("3、亲友通过邀请，下载")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .append("【棉花IN】")
                            .setForegroundColor(Color.parseColor("#FF7F01"))
                            .append("，加入圈子")
                            .setForegroundColor(Color.parseColor("#1F1F1F"))
                            .create();
                } else {
                    layoutEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Replaces the data and scrolls to the top, so a new circle or a refresh
                    // starts at its first item.
                    adapter.setNewData(resources);
                    recyclerView.scrollToPosition(0);
                }
            }
            // Rebuilt from the adapter's full data after every response, not only from the new
            // page, so after a non-empty response it matches the grid. Each resource also gets its
            // source set to the current circle's type, which changes the adapter's own objects.
            // When the adapter is empty nothing is written, and DataHolder keeps the list stored
            // before.
            List<Resource> resourceList = adapter.getData();
            if (ObjectUtils.isNotEmpty(resourceList)) {
                List<PreviewBean> previewBeanList = new ArrayList<>();
                for (int i = 0; i < resourceList.size(); i++) {
                    PreviewBean previewBean = new PreviewBean();
                    resourceList.get(i).setSource(circle.getType());
                    previewBean.setResource(resourceList.get(i));
                    previewBean.setType(1);
                    previewBeanList.add(previewBean);
                }
                DataHolder.getInstance().setData("data_cloud_circleresources", previewBeanList);
            }
        });
    }

    /**
     * Opens a popup listing the stored circles, with the current one marked and an add entry
     * included; picking a circle resets paging and loads that circle's first page.
     */
    private void chooseCircle() {
        if (circle == null)
            return;
        List<Circle> list = SpDataManager.getAllCircleList();

        PopupChooseCircleView popupChooseCircle = new PopupChooseCircleView(getContext());
        popupChooseCircle.setCircleId(circle.getCircleId());
        popupChooseCircle.setIncludeAdd(true);
        popupChooseCircle.setData(list);
        popupChooseCircle.setOnItemClick((circle, position) -> {
            // Only a callback value of 1 changes the circle; any other value does nothing here.
            switch (position) {
                case 1:
                    // this.circle is needed because the lambda parameter shadows the field.
                    this.circle = circle;
                    tvAlbumName.setText(circle.getName());
                    refresh.setEnableLoadMore(true);
                    // Clearing lastId makes the request start at the first page, and load-more is
                    // enabled again because the previous circle may have disabled it.
                    vm.setLastId("");
                    vm.getResourceList(circle.getCircleId(), productIntentBean);
                    break;
            }
        });
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(popupChooseCircle)
                .show();
    }

    /**
     * Rebinds every item so that all of them are redrawn; before finishCreateView the adapter is
     * null and this does nothing.
     */
    public void refreshSelection() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_choose_cloud_media;
    }
}
