/*
 * Shows a vertically paged, full-screen list of circle resources that the previous screen handed
 * over through DataHolder and intent extras, and opens it at the tapped position. A
 * PagerSnapHelperX snaps one item per page. Whenever scrolling settles, the snapped index becomes
 * the shared position/resource pair that the blurred background, the next-item preload and every
 * button action read. Paging and pull-to-refresh go through ResourceInfoVM, whose LiveData results
 * subscribe() applies to the adapter. Tapping an item toggles the top and bottom control bars, and
 * the activity reports that state through ControlAware.
 */
package com.jaltevio.lcc.activity.resource_info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.dynamic_info.DynamicInfoActivity;
import com.jaltevio.lcc.activity.media.ControlAware;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdMedia;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.PagerSnapHelperX;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupChoosePersonView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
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
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's ItemClick listener and as the ControlAware source that says whether the
 * control bars are shown.
 */
public class ResourceInfoActivity extends AgentVMActivity<ResourceInfoVM> implements ResourceInfoAdapter.ItemClick, ControlAware {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.top)
    View top;

    /**
     * Starts true to match the initially visible bars; only toggleController changes it.
     */
    private boolean controlVisible = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resource_info;
    }

    @BindView(R.id.bg)
    ImageView bg;

    /**
     * Taken from DataHolder and handed to the adapter at startup.
     */
    private List<Resource> itemList;
    /**
     * The item under the current snap position, refreshed when scrolling goes idle and on each
     * button click; every popup and request below reads it.
     */
    private Resource resource;
    private ResourceInfoAdapter adapter;
    /**
     * Snapped page index; the delete and move observers remove the adapter item at this index.
     */
    private int position;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelperX pagerSnapHelper;
    private Circle circle;
    /**
     * These query values are passed unchanged to every getResourceList call, so reloads fetch the
     * same kind of list the previous screen showed.
     */
    private String orderBy;
    private String resourceType;
    private String personId;
    private String queryType;
    private String gender;
    private String age;
    @BindView(R.id.bottom)
    View bottom;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // A missing extra opens the first item.
        position = getIntent().getIntExtra("intentPOSITION", 0);
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        age = getIntent().getStringExtra("mhi_AGE");
        gender = getIntent().getStringExtra("mhi_SEX");
        // The caller must have stored a non-null list here with more than position entries, or
        // itemList.get(position) on the next line fails.
        itemList = (List<Resource>) DataHolder.getInstance().getData("data_resource_list");
        resource = itemList.get(position);
        orderBy = getIntent().getStringExtra("intentORDERBY");
        queryType = getIntent().getStringExtra("intentqueryType");
        resourceType = getIntent().getStringExtra("intentresourceType");
        personId = getIntent().getStringExtra("mhi_PERSONID");
        // The entry is dropped from the holder once read, and the activity keeps its own
        // reference.
        DataHolder.getInstance().removeData("data_resource_list");
        // Seeds the VM's paging cursor with the previous screen's last id, so the first load-more
        // continues after the items already shown.
        vm.setLastId(getIntent().getStringExtra("intentlastid"));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // SnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener is
        // already set, so any existing one is cleared first.
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper = new PagerSnapHelperX();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new ResourceInfoAdapter(itemList, this);
        adapter.setItemClick(this);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(position);

        // Refresh clears the cursor so the VM starts from the beginning, and the result then
        // replaces the adapter data in subscribe(). Without a circle no request is sent.
        refresh.setOnRefreshListener(refreshLayout -> {
            if (circle != null) {
                vm.setLastId("");
                vm.getResourceList(circle.getCircleId(), orderBy, personId, queryType, resourceType);
            }
        });
        // Load-more keeps the cursor, so the VM continues after the last loaded id.
        refresh.setOnLoadMoreListener(refreshLayout -> {
            if (circle != null) {
                vm.getResourceList(circle.getCircleId(), orderBy, personId, queryType, resourceType);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped; the field check skips callbacks that
                // arrive after the views were unbound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ResourceInfoActivity.this.recyclerView != null) {
                    // With zero velocity the snap helper is asked for the page it settles on,
                    // which becomes the current item.
                    position = pagerSnapHelper.findTargetSnapPosition(layoutManager, 0, 0);
                    // Returns early when the adapter has no data or the item at that index is
                    // empty.
                    if (!ObjectUtils.isNotEmpty(adapter.getData()) || !ObjectUtils.isNotEmpty(adapter.getData().get(position))) {
                        return;
                    }
                    resource = adapter.getData().get(position);
                    if (!ObjectUtils.isEmpty(resource)) {
                        // Redraws the background from the new item and warms the cache for the
                        // following one.
                        drawBlurBackground(resource);
                        preloadNextResource(position);
                    }
                }
            }
        });
        preloadResources(itemList);
        if (!ObjectUtils.isEmpty(resource)) {
            drawBlurBackground(resource);
        }
    }

    /**
     * Warms Glide's cache for at most the first three items. For example, a list of 10 preloads
     * indices 0, 1 and 2. The same CenterCrop and BlurTransformation(8, 18) as drawBlurBackground
     * are used, so a later load can reuse the cached result.
     */
    private void preloadResources(List<Resource> list) {
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        int limit = 3;
        int preloadedCount = 0;
        for (Resource currentResource : list) {
            if (preloadedCount >= limit) {
                break;
            }
            preloadResource(currentResource);
            preloadedCount++;
        }
    }

    private void preloadNextResource(int currentPosition) {
        // A null result ends the call, so nothing is preloaded when there is no next item.
        Resource nextResource = adapter.getItem(currentPosition + 1);
        if (nextResource == null) return;
        preloadResource(nextResource);
    }

    private void preloadResource(Resource currentResource) {
        if (currentResource == null) {
            return;
        }
        String thumbnailUrl100 = currentResource.getThumbnailUrl100();
        // Items without a thumbnail URL are skipped.
        if (ObjectUtils.isEmpty(thumbnailUrl100)) {
            return;
        }
        Glide.with(this).load(thumbnailUrl100).transform(new CenterCrop(), new BlurTransformation(8, 18)).preload();
    }

    private void drawBlurBackground(Resource currentResource) {
        if (currentResource == null) return;
        if (bg == null) return;
        // thumbnail(0.5f) first loads a half-size copy, so a blurred placeholder shows while the
        // full image loads.
        Glide.with(this).load(currentResource.getThumbnailUrl100()).thumbnail(0.5f).transform(new CenterCrop(), new BlurTransformation(8, 18)).into(bg);
    }

    /**
     * Reads the current flag, then shows or hides both bars together and inverts the flag. For
     * example, when the flag is true both bars become INVISIBLE and the flag becomes false.
     * INVISIBLE keeps their layout space.
     */
    public void toggleController() {
        final boolean controlVisible = isControlVisible();
        top.setVisibility(controlVisible ? View.INVISIBLE : View.VISIBLE);
        bottom.setVisibility(controlVisible ? View.INVISIBLE : View.VISIBLE);
        this.controlVisible = !isControlVisible();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Both indicators are stopped first, whichever triggered the load. An empty page disables
        // load-more. A non-empty page is appended when the layout is in its footer (load-more)
        // state; otherwise it came from a refresh, so it replaces the data and re-enables
        // load-more.
        vm.resListLD.observe(this, list -> {
            refresh.finishRefresh();
            refresh.finishLoadMore();
            if (ObjectUtils.isEmpty(list)) {
                refresh.setEnableLoadMore(false);
            } else {
                if (refresh.getState().isFooter) {
                    adapter.addData(list);
                } else {
                    refresh.setEnableLoadMore(true);
                    adapter.setNewData(list);
                }
            }
        });
        // The removal uses position as captured in onClick, so it must still point at the item the
        // request was made for.
        vm.delLD.observe(this, event -> {
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
        });
        vm.moveLD.observe(this, event -> {
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
        });
        vm.publishInteraction.observe(this, event -> {

        });
        // Persons whose bind flag equals "1" go into bindList, which is passed alongside the full
        // list. On confirm, the chosen person ids (an empty list when none are chosen) are sent
        // with the current resource's circle and resource ids.
        vm.personListLD.observe(this, list -> {
            PopupChoosePersonView view = new PopupChoosePersonView(this);
            List<PersonBean> bindList = new ArrayList<>();
            for (PersonBean bean : list) {
                if (bean.getBind().equals("1")) {
                    bindList.add(bean);
                }
            }
            view.setData(list, bindList);
            view.setOnItemClick(personBeans -> {
                List<String> list1 = new ArrayList<>();
                if (ObjectUtils.isNotEmpty(personBeans) && personBeans.size() > 0) {
                    for (PersonBean bean : personBeans) {
                        list1.add(bean.getPersonId());
                    }
                }
                vm.personResourceBind(resource.getCircleId(), resource.getResourceId(), list1);
            });
            new XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom).hasShadowBg(false).enableDrag(false).isDestroyOnDismiss(true).asCustom(view).show();
        });
    }

    @OnClick({R.id.btnMore, R.id.btnDownload, R.id.btnConnect, R.id.btnShare})
    public void onClick(View view) {
        int id = view.getId();
        List<Resource> data = adapter.getData();
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        position = pagerSnapHelper.findTargetSnapPosition(layoutManager, 0, 0);
        resource = data.get(position);
        switch (id) {
            case R.id.btnMore:
                mediaAction();
                break;
            case R.id.btnDownload:
                resourceDownload();
                break;
            case R.id.btnConnect:
                resourceFaceDetect();
                break;
            case R.id.btnShare:
                resourceShare();
                break;
            default:
                break;
        }
    }

    /**
     * Popup choice 1 opens info, 2 opens print and 3 opens backup; any other value is ignored.
     */
    private void mediaAction() {
        PopupMediaMoreActionView view = new PopupMediaMoreActionView(this);
        view.setOnItemClick(value -> {
            switch (value) {
                case 1:
                    resourceInfo();
                    break;
                case 2:
                    resourcePrint();
                    break;
                case 3:
                    resourceBackup();
                    break;
                default:
                    break;
            }
        });
        new XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom).hasShadowBg(false).enableDrag(false).isDestroyOnDismiss(true).asCustom(view).show();
    }

    /**
     * When the screen was opened for a person, personId, age and gender are written onto the
     * resource object itself before it is shown.
     */
    private void resourceInfo() {
        PopupMediaInfo info = new PopupMediaInfo(this);
        if (!StringUtil.isEmpty(personId)) {
            resource.setPersonId(personId);
            resource.setAge(age);
            resource.setGender(gender);
        }
        info.setData(resource);
        new XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(true).asCustom(info).show();
    }

    /**
     * The chosen share scene and the resource's type configure WxShareUtil, which receives a
     * payload built around the resource's dynamic id.
     */
    private void resourceShare() {
        PopupShare popupShare = new PopupShare(this);
        popupShare.setOnItemClick(value -> {
            JSONObject map = new JSONObject();
            map.put("type", 6);
            map.put("returnType", 0);
            map.put("dynamicId", resource.getDynamicId());
            map.put("batchDynamic", false);
            WxShareUtil.getInstance().setLinkType(resource.getType()).setScene(value).getH5Page(map);
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupShare).show();
    }

    @SuppressLint("CheckResult")
    private void resourceDownload() {
        // The download starts only if WRITE_EXTERNAL_STORAGE is granted; a denial does nothing.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                WxShareUtil.getInstance().setContext(this).setResUrl(resource.getUrl()).download(resource.getType());
            }
        });
    }

    private void resourceBackup() {
        Intent intent = new Intent(this, ChooseCopyCircleActivity.class);
        // Request code 131 is the one onActivityResult checks for.
        APPUtil.startActivityForResult(this, intent, 131);
    }

    private void resourcePrint() {
        APPUtil.startAcivity(new Intent(this, ProductListActivity.class));
    }

    private void resourceFaceDetect() {
        vm.getPersonList(resource.getCircleId(), resource.getResourceId());
    }

    /**
     * Sends type 1 when the resource is already praised and 0 otherwise, then flips the local flag
     * without waiting for the reply. For example, praise true sends type 1 and leaves praise
     * false.
     */
    private void resourceLike() {
        JSONObject map = new JSONObject();
        map.put("dynamicId", resource.getDynamicId());
        map.put("type", resource.getPraise() ? 1 : 0);
        vm.publishInteraction(map);
        resource.setPraise(!resource.getPraise());
    }

    /**
     * Deletes only after confirmation, using the activity's circle id, so circle must be non-null
     * by then.
     */
    private void resourceDelete() {
        PopupConfirmView view = new PopupConfirmView(this);
        view.setHint("是否确认删除？");
        view.setOnClick(() -> {
            List<String> list = new ArrayList<>();
            list.add(resource.getResourceId());
            vm.deleteResource(circle.getCircleId(), list);
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(view).show();
    }

    /**
     * Loading is shown before the request and cleared on both success and error. On success the
     * parsed dynamic is parked in DataHolder for DynamicInfoActivity, which also receives the
     * dynamic id as an extra.
     */
    private void goDynamicInfo() {
        vm.getLoading().setValue(true);
        JSONObject map = new JSONObject();
        map.put("dynamicId", resource.getDynamicId());

        RetrofitManager.getApiService().getDynamicInfo(map).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String response) {
                vm.getLoading().setValue(false);
                DynamicInfoResponse resp = GsonUtils.parserJsonToObject(response, DynamicInfoResponse.class);
                DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", resp.getDynamic());
                Intent intent = new Intent(ResourceInfoActivity.this, DynamicInfoActivity.class);
                intent.putExtra("dynamicId", resource.getDynamicId());
                APPUtil.startAcivity(intent);
            }

            @Override
            public void error(ApiException ex) {
                vm.getLoading().setValue(false);

            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen loses focus; onDestroy repeats this for the case
        // where it is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the backup request with result 101. It copies the current resource's
        // dynamic id from this circle into the chosen circle, and does nothing if no circleId came
        // back.
        if (requestCode == 131 && resultCode == 101) {
            String circleName = data.getStringExtra("name");
            String circleId = data.getStringExtra("circleId");
            if (!StringUtils.isEmpty(circleId)) {
                List<String> list1 = new ArrayList<>();
                list1.add(resource.getDynamicId());
                vm.copyResource(circleId, circle.getCircleId(), list1);
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // A video item gets the flag's value from before toggleController inverts it.
        if (view instanceof JzvdMedia) {
            ((JzvdMedia) view).toggleControllerVisibility(isControlVisible());
        }
        toggleController();
    }

    @Override
    public boolean isControlVisible() {
        return controlVisible;
    }
}
