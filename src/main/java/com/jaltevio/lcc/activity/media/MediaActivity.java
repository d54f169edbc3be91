/*
 * Shows a vertical pager of dynamics, each holding a horizontal child list of image or video
 * resources, and acts on whichever resource is on screen. initViews takes the list handed over
 * through DataHolder, opens at the page and resource given in the intent, and attaches a snap
 * helper. The scroll listener and onChildItemScroll keep the shared dynamic and resource fields
 * pointing at the visible item and refresh the counter, the blurred background, the preloads and
 * the bind query for it. The button handlers resolve the current resource again from the snap
 * positions before acting, and subscribe reacts to the view model's paging, person-list and bind
 * results. Jzvd's static player state is released on page change, pause and destroy.
 */
package com.jaltevio.lcc.activity.media;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.dynamic_info.DynamicInfoActivity;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BetterRecyclerView;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.jaltevio.lcc.jz.JzvdMedia;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.AppEvent;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.PagerSnapHelperX;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.photoview.PhotoRecyclerView;
import com.jaltevio.lcc.view.popup.PopupChoosePersonView;
import com.jaltevio.lcc.view.popup.PopupMediaInfo;
import com.jaltevio.lcc.view.popup.PopupMediaMoreActionView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's scroll and click callbacks so that child pages report back here, and
 * ControlAware so that child views can read whether the overlay bars are shown.
 */
public class MediaActivity extends AgentVMActivity<MediaVM> implements MediaAdapter.ChildItemScroll, MediaAdapter.ChildItemClick, ControlAware {
    @Override
    public int getLayoutId() {
        return R.layout.activity_media;
    }

    /**
     * Intent extra keys: POS_DYNAMIC and POS_RESOURCE pick the starting page and resource (default
     * 0), LAST_ID seeds the view model's paging cursor, and IS_BATCH is passed to every list
     * request.
     */
    public static final String POS_DYNAMIC = "pos_dynamic";
    public static final String POS_RESOURCE = "pos_resource";
    public static final String LAST_ID = "last_id";
    public static final String IS_BATCH = "is_batch";
    private boolean isBatch = false;

    /**
     * True while the top and bottom bars are shown; only toggleController flips it.
     */
    private boolean controlVisible = true;

    @BindView(R.id.recyclerView)
    BetterRecyclerView recyclerView;

    /**
     * Stays null when initViews returns early on an empty list, and btnClick then ignores every
     * button.
     */
    private PagerSnapHelperX pagerSnapHelper;

    @BindView(R.id.top)
    View top;
    @BindView(R.id.bottom)
    View bottom;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.guide_ll)
    LinearLayout guide_ll;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.bg)
    ImageView bg;

    private MediaAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Current page and resource, shared state written by the scroll listener, onChildItemScroll
     * and btnClick and read by every media action, the refresh listeners and onActivityResult.
     */
    private Dynamic dynamic;
    private Resource resource;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The guide stays visible until guideDismiss stores a non-empty value.
        if (SpDataManager.getGuide().isEmpty()) {//第一次启动程序
            guide_ll.setVisibility(View.VISIBLE);
        }

        // The list comes through the DataHolder singleton rather than the Intent, and it is
        // cleared right after, so a later launch cannot pick up a stale list.
        List<Dynamic> data = (List<Dynamic>) DataHolder.getInstance().getData("data_dynamic_list");
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        DataHolder.getInstance().setData("data_dynamic_list", null);
        // pos_dynamic must index data and pos_resource must index that dynamic's resources, or the
        // get calls below throw.
        int pos_dynamic = getIntent().getIntExtra(POS_DYNAMIC, 0);
        int pos_resource = getIntent().getIntExtra(POS_RESOURCE, 0);
        boolean isSingle = getIntent().getBooleanExtra("IsSingle", false);
        this.isBatch = getIntent().getBooleanExtra(IS_BATCH, false);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(this);
        adapter.setChildItemScroll(this);
        adapter.setChildItemClick(this);
        adapter.pos_dynamic = pos_dynamic;
        adapter.pos_resource = pos_resource;
        adapter.bindToRecyclerView(recyclerView);
        pagerSnapHelper = new PagerSnapHelperX();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // A null or missing LAST_ID is passed through as is; the load-more request continues from
        // this cursor.
        vm.setLastId(getIntent().getStringExtra(LAST_ID));

        dynamic = data.get(pos_dynamic);
        if (dynamic == null) {
            return;
        }
        if (tvTitle != null) {
            // The counter is 1-based: pos_resource 2 on a dynamic with 5 resources shows "3/5".
            tvTitle.setText(pos_resource + 1 + "/" + dynamic.getResources().size());
        }
        resource = dynamic.getResources().get(pos_resource);

        adapter.setNewData(data);
        recyclerView.scrollToPosition(pos_dynamic);

        // 预下载前几张
        preloadDynamics(data);

        if (!ObjectUtils.isEmpty(resource)) {
            drawBlurBackground(resource);
            vm.getResourceIsBind(resource.getCircleId(), resource.getResourceId());
        }

        // Acts only when scrolling settles, so one swipe triggers one update rather than one per
        // frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Asked with zero velocity, the snap helper's answer is used as the index of
                    // the page now shown.
                    int snapPosition = pagerSnapHelper.findTargetSnapPosition(layoutManager, 0, 0);
                    // A playing video is reset first and then every player is released, so only
                    // the settled page's video can play; pages with resource type 1 are the ones
                    // given a JzvdGz view to start.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING) {
                        Jzvd.CURRENT_JZVD.reset();
                    }
                    dynamic = adapter.getData().get(snapPosition);

                    if (dynamic != null) {
                        Jzvd.releaseAllVideos();
                        if (dynamic.getResourceType() == 1) {
                            JzvdGz myVideoView = (JzvdGz) adapter.getViewByPosition(snapPosition, R.id.jzView);
                            if (myVideoView != null) {
                                myVideoView.startVideo();
                            }
                        }
                    }


                    // The child list may not be bound yet; in that case resource keeps its old
                    // value.
                    RecyclerView recyclerView_child = (RecyclerView) adapter.getViewByPosition(snapPosition, R.id.recyclerViewChild);
                    if (dynamic == null || recyclerView_child == null) return;
                    // The child adapter's getPos gives the horizontal position, so the current
                    // resource follows the inner pager as well as the outer one.
                    resource = dynamic.getResources().get(((ImageBannerAdapter) recyclerView_child.getAdapter()).getPos());
                    onChildItemScroll(snapPosition, ((ImageBannerAdapter) recyclerView_child.getAdapter()).getPos());
                }
            }
        });

        // A single-item launch disables both pull gestures, so no list request is ever made.
        if (isSingle) {
            refresh.setEnableLoadMore(false);
            refresh.setEnableRefresh(false);
        }

        // Pull-to-refresh clears the cursor so the list restarts from the first page, while
        // load-more keeps it to fetch the next page; both use the current dynamic's circle.
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.setLastId("");
            vm.getHomeDynamicList(dynamic.getCircleId(), isBatch);
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            vm.getHomeDynamicList(dynamic.getCircleId(), isBatch);
        });
    }

    @Override
    public boolean isControlVisible() {
        return controlVisible;
    }

    /**
     * Warms the cache for at most the first 5 dynamics with up to 3 resources each, so at most 15
     * thumbnails; a null entry ends the whole loop instead of being skipped.
     */
    private void preloadDynamics(List<Dynamic> dynamics) {
        if (ObjectUtils.isEmpty(dynamics)) return;
        int preCount = 5;
        int count = 0;
        for (Dynamic dynamic : dynamics) {
            if (dynamic == null) return;
            if (count >= preCount) return;
            preloadDynamic(dynamic);
            count++;
        }
    }

    private void preloadDynamic(Dynamic dynamic) {
        if (dynamic == null) return;
        int preCount = 3;
        int count = 0;
        List<Resource> resources = dynamic.getResources();
        if (ObjectUtils.isEmpty(resources)) return;
        for (Resource resource : resources) {
            if (count >= preCount) return;
            preloadResource(resource);
            count++;
        }
    }

    /**
     * Uses the same thumbnail URL and the same CenterCrop and blur chain as drawBlurBackground, so
     * the preloaded result matches what the background later requests; resources without a
     * thumbnail URL are skipped.
     */
    private void preloadResource(Resource resource) {
        if (resource == null) return;
        String url = resource.getThumbnailUrl100();
        if (ObjectUtils.isEmpty(url)) return;
        Glide.with(this).load(url).transform(
                new CenterCrop(),
                new BlurTransformation(8, 18)
        ).preload();
    }

    /**
     * Example: on page 2 showing resource 1 of 4, rs.size() 4 > 2, so resource 2 of page 2 is
     * preloaded, then up to three resources of page 3; preloadDynamic ignores a null next item.
     */
    private void preloadNext(int dynamicPosition, int resourcePosition) {
        Dynamic nowDy = adapter.getItem(dynamicPosition);
        if (nowDy != null) {
            List<Resource> rs = nowDy.getResources();
            if (rs.size() > resourcePosition + 1) {
                preloadResource(rs.get(resourcePosition + 1));
            }
        }
        Dynamic nextDy = adapter.getItem(dynamicPosition + 1);
        preloadDynamic(nextDy);
    }

    private void drawBlurBackground(Resource resource) {
        if (resource == null) return;
        if (bg == null) return;
        // The half-size thumbnail request shows a blurred placeholder quickly while the full
        // thumbnail loads.
        Glide.with(this).load(resource.getThumbnailUrl100())
                .thumbnail(0.5f)
                .transform(
                        new CenterCrop(),
                        new BlurTransformation(8, 18)
                ).into(bg);
    }

    /**
     * INVISIBLE rather than GONE keeps the bars' layout space, so the page does not shift when
     * they are toggled.
     */
    public void toggleController() {
        boolean visible = controlVisible;
        top.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        bottom.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        controlVisible = !visible;
    }

    /**
     * Every button first resolves the resource on screen from both snap helpers, because the
     * resource field can lag behind horizontal paging inside a page.
     */
    @OnClick({R.id.btnMore, R.id.btnShare, R.id.btnConnect, R.id.btnDownload, R.id.guide_ll})
    public void btnClick(View view) {
        int id = view.getId();
        if (pagerSnapHelper == null) return;
        int pos_dynamic = pagerSnapHelper.findTargetSnapPosition(layoutManager, 0, 0);
        // A negative snap position means no page could be found, so nothing happens.
        if (pos_dynamic < 0) return;
        Dynamic dynamic = (Dynamic) adapter.getData().get(pos_dynamic);
        if (ObjectUtils.isEmpty(dynamic)) return;
        // For type 0 the child recycler's tag is cast to PagerSnapHelper, so whatever binds that
        // view must store one there; any other type always acts on the first resource.
        if (dynamic.getResourceType() == 0) {
            //多图模式
            PhotoRecyclerView recyclerView_child = (PhotoRecyclerView) adapter.getViewByPosition(pos_dynamic, R.id.recyclerViewChild);
            if (ObjectUtils.isEmpty(recyclerView_child)) return;
            PagerSnapHelper pagerSnapHelper = (PagerSnapHelper) recyclerView_child.getTag();
            RecyclerView.LayoutManager layoutManager = recyclerView_child.getLayoutManager();
            if (ObjectUtils.isEmpty(layoutManager)) return;
            int pos_resource = pagerSnapHelper.findTargetSnapPosition(layoutManager, 0, 0);
            if (pos_resource < 0) return;
            Log.d(TAG, "btnClick: " + "----" + pos_dynamic + "----" + pos_resource);
            resource = dynamic.getResources().get(pos_resource);
        } else {
            resource = dynamic.getResources().get(0);
        }
        if (ObjectUtils.isEmpty(resource)) return;

        switch (id) {
            case R.id.btnMore:
                mediaAction();
                break;
            case R.id.btnShare:
                mediaShare();
                break;
            case R.id.btnConnect:
                mediaFaceDetect();
                break;
            case R.id.btnDownload:
                mediaDownload();
                break;
            case R.id.guide_ll:
                guideDismiss();
                break;
        }
    }

    /**
     * Popup item 1 opens info, 2 opens the product list and 3 starts the copy flow; any other
     * value is ignored.
     */
    private void mediaAction() {
        PopupMediaMoreActionView moreActionView = new PopupMediaMoreActionView(this);
        moreActionView.setOnItemClick(pos -> {
            switch (pos) {
                case 1:
                    mediaInfo();
                    break;
                case 2:
                    mediaPrint();
                    break;
                case 3:
                    mediaCopy();
                    break;
            }
        });
        new XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom)
                .hasShadowBg(false)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(moreActionView)
                .show();
    }

    private void guideDismiss() {
        SpDataManager.setGuide("clicked");
        guide_ll.setVisibility(View.GONE);
    }

    private void mediaCopy() {
        // Request code 131 must match the check in onActivityResult.
        APPUtil.startActivityForResult(MediaActivity.this, new Intent(this, ChooseCopyCircleActivity.class), 131);
    }

    private void mediaPrint() {
        APPUtil.startAcivity(new Intent(this, ProductListActivity.class));
    }

    private void mediaFaceDetect() {
        // The result arrives through the personListLD observer in subscribe, which opens the
        // chooser.
        vm.getPersonList(resource.getCircleId(), resource.getResourceId());
    }

    private void setConnectIcon(Boolean isBind) {
    }

    private void mediaDetail(Dynamic dynamic) {
        vm.getLoading().setValue(true);
        JSONObject param = new JSONObject();
        param.put("dynamicId", resource.getDynamicId());
        RetrofitManager.getApiService().getDynamicInfo(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String respose) {
                        vm.getLoading().setValue(false);
                        DynamicInfoResponse dynamicInfoResponse = GsonUtils.parserJsonToObject(respose, DynamicInfoResponse.class);
                        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamicInfoResponse.getDynamic());
                        Intent intent = new Intent(MediaActivity.this, DynamicInfoActivity.class);
                        intent.putExtra("dynamicId", dynamic.getDynamicId());
                        APPUtil.startAcivity(intent);
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                    }
                }));
    }

    private void mediaLike() {
        JSONObject params = new JSONObject();
        params.put("dynamicId", resource.getDynamicId());
        params.put("type", resource.getPraise() ? 1 : 0);

        JSONObject param = new JSONObject();
        param.put("interaction", params);
        RetrofitManager.getApiService().publishInteraction(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String respose) {
                    }

                    @Override
                    public void error(ApiException e) {
                    }
                }));
        resource.setPraise(!resource.getPraise());
    }

    private void mediaInfo() {
        PopupMediaInfo popupMediaInfo = new PopupMediaInfo(this);
        popupMediaInfo.setData(resource);
        new XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(true).asCustom(popupMediaInfo).show();
    }

    private void mediaDownload() {
        Log.d("MEDIA", "download start");
        // Passes the current resource's URL and type to the shared WxShareUtil instance.
        WxShareUtil.getInstance().setContext(this).setResUrl(resource.getUrl()).download(resource.getType());
    }

    private void mediaShare() {
        PopupShare popupShare = new PopupShare(this);
        // The resource is read when a share target is picked, so the link is for the resource
        // current at that moment; a PHOTO_SHARE event is traced after each request.
        popupShare.setOnItemClick(scene -> {
            JSONObject json = new JSONObject();
            json.put("type", 6);
            json.put("returnType", 0);
            json.put("dynamicId", resource.getDynamicId());
            json.put("batchDynamic", false);
            WxShareUtil.getInstance().setLinkType(resource.getType()).setScene(scene).getH5Page(json);
            JSONObject type = new JSONObject();
            type.put("eventType", "PHOTO_SHARE");
            AppEvent.trace(type);
        });
        new XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom)
                .hasShadowBg(false)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(popupShare).show();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // An empty page disables load-more. The footer state separates load-more results, which
        // are appended, from refresh results, which replace the list.
        vm.listLD.observe(this, dynamics -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            if (ObjectUtils.isEmpty(dynamics)) {
                refresh.setEnableLoadMore(false);
            }
            if (refresh.getState().isFooter) {
                adapter.addData(dynamics);
            } else {
                adapter.setNewData(dynamics);
                if (ObjectUtils.isEmpty(dynamics)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    refresh.setEnableLoadMore(true);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The 500 ms delay lets position 0 be laid out before its player is looked up;
                    // if that view is still missing, no video starts.
                    new RxTimer().timer(500L, count -> {
                        Dynamic mdynamic = dynamics.get(0);
                        if (mdynamic != null && mdynamic.getResourceType() == 1) {
                            JzvdGz myVideoView = (JzvdGz) adapter.getViewByPosition(0, R.id.jzView);
                            if (myVideoView != null) {
                                myVideoView.startVideo();
                            }
                        }
                    });
                }
            }
        });

        // Persons whose bind flag is "1" start preselected, so getBind() must not be null for any
        // entry.
        vm.personListLD.observe(this, list -> {
            PopupChoosePersonView mPopupChoosePersonView = new PopupChoosePersonView(this);
            List<PersonBean> selectedPerson = new ArrayList<>();
            for (PersonBean personBean : list) {
                if (personBean.getBind().equals("1")) {
                    selectedPerson.add(personBean);
                }
            }
            mPopupChoosePersonView.setData(list, selectedPerson);

            mPopupChoosePersonView.setOnItemClick(personBeans -> {
                List<String> persionIds = new ArrayList<>();
                // A null or empty selection sends an empty id list for the current resource.
                if (ObjectUtils.isNotEmpty(personBeans)) {
                    if (personBeans.size() > 0) {
                        for (PersonBean personBean : personBeans) {
                            persionIds.add(personBean.getPersonId());
                        }
                    }
                }
                vm.personResourceBind(resource.getCircleId(), resource.getResourceId(), persionIds);
            });

            new XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom)
                    .hasShadowBg(false)
                    .enableDrag(false)
                    .asCustom(mPopupChoosePersonView)
                    .show();
        });

        vm.isBindLD.observe(this, this::setConnectIcon);
    }

    /**
     * The counter is set before the range check: child_pos 0 of 3 shows "1/3", while an
     * out-of-range child_pos still changes the counter but leaves resource, background and
     * preloads untouched.
     */
    @Override
    public void onChildItemScroll(int snapPosition, int child_pos) {
        dynamic = adapter.getItem(snapPosition);
        if (dynamic == null) return;
        tvTitle.setText(child_pos + 1 + "/" + dynamic.getResources().size());
        if (dynamic.getResources().size() > child_pos && child_pos >= 0) {
            resource = dynamic.getResources().get(child_pos);
            if (ObjectUtils.isEmpty(resource)) return;
            drawBlurBackground(resource);
            preloadNext(snapPosition, child_pos);
            vm.getResourceIsBind(resource.getCircleId(), resource.getResourceId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copying needs request 131, result 101 and a non-empty circleId; the current dynamic's id
        // is sent with its own circle as the source.
        if (requestCode == 131 && resultCode == 101) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("circleId");
            if (!StringUtils.isEmpty(id)) {
                List<String> ids = new ArrayList<>();
                ids.add(resource.getDynamicId());
                vm.copyResource(id, resource.getCircleId(), ids);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the activity leaves the foreground, not only when
        // it is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onChildItemClick(int snapPosition, int pos_resource, View view) {
        if (view instanceof JzvdMedia) {
            ((JzvdMedia) view).toggleControllerVisibility(isControlVisible());
        }
        toggleController();
    }

}
