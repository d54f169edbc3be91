/*
 * Shows a circle's resources as a sectioned list, loads them through the view model with the three
 * current filter choices, and turns list events into selection, edit, delete, download and detail
 * actions. When the hosting activity implements ITabItemCheck, it owns the set of checked resource
 * ids; this fragment reads and adds to that set but keeps no copy of its own. Filtering takes two
 * steps: startFilter records the tab view and a target y position, then onHeaderScroll opens the
 * filter popup once the tab reaches that position. A choice in the popup resets the view model's
 * last id and reloads. Data for other screens is put in DataHolder before those screens are
 * started.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.ITabItemCheck;
import com.jaltevio.lcc.activity.circle_detail.adapter.ITabPageAdapter;
import com.jaltevio.lcc.activity.circle_detail.adapter.SectionResourceAdapter;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.resource_info.ResourceInfoActivity;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.CircleDetailFilterPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ResourceFragment
        extends CircleSubDetailFragment<CircleSubDetailVM, SectionResourceAdapter.SectionItemEntity<FamilyBean>, SectionResourceAdapter>
        implements SectionResourceAdapter.ResourceItemClick {

    /**
     * Argument key for the flag that decides whether the empty view shows the create hint.
     */
    public static final String CAN_CREATE_CIRCLE = "can_create_circle";

    /**
     * Window y position the tab must reach before the filter popup opens; a value of 0 or less
     * blocks the popup.
     */
    private int tabMarginHeight;
    private View tabView;

    /**
     * Current filter choices, sent to the view model on every load and given to the popup as its
     * starting selection. resourceType starts at -1, so it matches neither branch of the empty
     * view and takes the non-zero branch in onResourceClick.
     */
    private CircleDetailFilterPopup.TagItem resourceType = new CircleDetailFilterPopup.TagItem(-1, "");
    private CircleDetailFilterPopup.TagItem relatedItem = new CircleDetailFilterPopup.TagItem(0, "");
    private CircleDetailFilterPopup.TagItem sortItem = new CircleDetailFilterPopup.TagItem(0, "");
    /**
     * Set by startFilter and cleared as the popup opens, so each request shows at most one popup.
     */
    private boolean needShowFilter;

    private boolean canCreateCircle;

    @BindView(R.id.ll_resource_empty)
    LinearLayout llEmpty;
    @BindView(R.id.empty_iv)
    ImageView ivEmpty;
    @BindView(R.id.empty_tv)
    TextView tvEmpty;
    @BindView(R.id.tv_create_tip)
    TextView itvCreateTip;
    @BindView(R.id.img_create_tip)
    ImageView imgCreateTip;

    /**
     * The circle id and create flag go into the arguments bundle, so they survive when the system
     * recreates the fragment.
     */
    public static ResourceFragment newInstance(String circleCdeid, boolean canCreate) {
        ResourceFragment fragment = new ResourceFragment();
        Bundle args = new Bundle();
        args.putString("circle_id", circleCdeid);
        args.putBoolean(CAN_CREATE_CIRCLE, canCreate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        // Arguments are always set by newInstance; a fragment built another way would have none
        // here.
        boolean canCreate = getArguments().getBoolean(CAN_CREATE_CIRCLE);
        canCreateCircle = canCreate;

    }

    @Override
    public void loadData() {
        // Every load sends the three current filters, so the results follow the last popup choice.
        vm.getResourceList(circleId, resourceType, relatedItem, sortItem);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.resourceSections.observe(this, datas -> {
            handleAdapterData(datas);
            // keep the "select all" state when new data arrives
            if (getActivity() instanceof ITabItemCheck && ((ITabItemCheck) getActivity()).isSelectAll()) {
                selectAll(true);
            }
        });
        // Edit flow: onResourceSectionEditClick asks for the dynamic, and it arrives here. It is
        // marked as batch and stored in DataHolder before the publish screen is started.
        vm.dynamicLD.observe(this, dynamic -> {
            //编辑，记录到缓存
            dynamic.setBatch(true);
            DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamic);
            APPUtil.startAcivity(new Intent(getActivity(), NewOriginPublishActivity.class));
        });
        // The activity's checked set is cleared only when the delete result is true; on false the
        // selection stays.
        vm.delResLD.observe(this,
                isClear->{
                    if (isClear&&getActivity() instanceof ITabItemCheck)
                        ((ITabItemCheck) getActivity()).clearItemSet();
                });
    }

    /**
     * Switches the empty view on or off, then hands the list to the base class to fill the
     * adapter.
     */
    @Override
    protected void handleAdapterData(ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>> datas) {
        ITabItemCheck iTabItemCheck = (ITabItemCheck) getActivity();
        if (datas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            // Only values 0 and 1 change the empty image and text; any other value leaves what was
            // shown before.
            if (resourceType.getEnumNum()==0){
                ivEmpty.setImageResource(R.drawable.iconb03);
                tvEmpty.setText("添加该圈子的第一张照片吧~");
            }else  if (resourceType.getEnumNum()==1){
                ivEmpty.setImageResource(R.drawable.iconb04);
                tvEmpty.setText("添加该圈子的第一个视频吧~");
            }

            if (canCreateCircle){
                itvCreateTip.setVisibility(View.VISIBLE);
                imgCreateTip.setVisibility(View.VISIBLE);
            }else {
                itvCreateTip.setVisibility(View.GONE);
                imgCreateTip.setVisibility(View.GONE);
            }
        } else {
            llEmpty.setVisibility(View.GONE);
            imgCreateTip.setVisibility(View.GONE);
        }
        super.handleAdapterData(datas);
    }

    @Override
    protected SectionResourceAdapter createAdapter(ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>> datas) {
        // Registers this fragment as the adapter's click listener, so item events come back to the
        // callbacks below.
        SectionResourceAdapter sectionResourceAdapter = new SectionResourceAdapter(datas, (ITabItemCheck) getActivity());
        sectionResourceAdapter.setResourceItemClick(this);
        return sectionResourceAdapter;
    }

    @Override
    public void onResourceSectionEditClick(FamilyBean familyBean) {
        // Asks for the dynamic by batch id; the result arrives through the dynamicLD observer in
        // subscribe.
        vm.getDynamicInfo(familyBean.getBatchId());
    }

    @Override
    public void delResource() {
        // Sends the circle id and the whole checked set; the delResLD observer handles the result.
        if (getActivity() instanceof ITabItemCheck)
        vm.delResource(circleId, ((ITabItemCheck) getActivity()).getItemSet());
    }

    @Override
    public void saveResource() {
        // Downloads only loaded resources whose id is in the checked set. For example, with
        // checked {a, c} and loaded [a, b], only a is downloaded and c is skipped.
        if (getActivity() instanceof ITabItemCheck){
            Set<String> itemSet = ((ITabItemCheck) getActivity()).getItemSet();
            for (Resource resource : vm.resources) {
                if (itemSet.contains(resource.getResourceId())){
                    WxShareUtil.getInstance()
                        .setContext(getActivity())
                        .setResUrl(resource.getUrl())
                        .download(resource.getType());
                }
            }
        }

    }

    @Override
    public void onResourceClick(Resource resource) {
        Intent intent = new Intent(getActivity(), ResourceInfoActivity.class);
        intent.putExtra("intentPOSITION", vm.getResPos(resource));
        intent.putExtra("intentlastid", vm.getLastId());
        if (resourceType.getEnumNum() == 0) {
            intent.putExtra("intentORDERBY", sortItem.getEnumNum() != 0 ? "2" : "0");
            intent.putExtra("intentresourceType", "");
            if (relatedItem.getEnumNum() == 1) {
                intent.putExtra("intentqueryType", "4");
            } else {
                intent.putExtra("intentqueryType", "2");
            }
        } else {
            intent.putExtra("intentORDERBY", sortItem.getEnumNum() != 0 ? "2" : "0");
            intent.putExtra("intentresourceType", "1");
            if (relatedItem.getEnumNum() == 1) {
                intent.putExtra("intentqueryType", "4");
            } else {
                intent.putExtra("intentqueryType", "2");
            }
        }

        // The loaded list is placed in DataHolder before the activity starts, next to the position
        // and last id in the extras.
        DataHolder.getInstance().setData("data_resource_list", vm.resources);
        APPUtil.startAcivity(intent);
    }

    @Override
    public void onResourceCheckedChanged(Resource resource, boolean isChecked) {
        // Check changes are passed straight to the activity, which keeps the selection.
        if (getActivity() instanceof ITabItemCheck)
        ((ITabItemCheck) getActivity()).onResourceCheckedChanged(resource, isChecked);
    }

    @Override
    public void startSelectMode(boolean selectMode) {
        // Only an adapter that implements ITabPageAdapter switches mode; any other adapter is left
        // as it is.
        if (adapter instanceof ITabPageAdapter) {
            ((ITabPageAdapter) adapter).notifyWithSelectMode(selectMode);
        }
    }

    @Override
    public void startFilter(int tabMarginHeight, View tabView) {
        this.tabView = tabView;
        this.tabMarginHeight = tabMarginHeight;
        needShowFilter = true;
    }

    @Override
    public void onHeaderScroll(int offset) {
        super.onHeaderScroll(offset);
        // Nothing to do unless a filter request is pending and a valid tab position is known.
        if (!needShowFilter || tabMarginHeight <= 0 || tabView == null)
            return;
        int[] location = new int[2];
        tabView.getLocationInWindow(location);
        // The test is exact equality. With a target of 200, scroll events that put the tab at 210
        // and then 195 both miss, and the request stays pending.
        if (location[1] != tabMarginHeight)
            return;
        // Cleared before the popup is built, so later scroll events cannot open a second popup.
        needShowFilter = false;
        CircleDetailFilterPopup checkPop = new CircleDetailFilterPopup(getActivity(), resourceType, relatedItem, sortItem);
        checkPop.setOnFilterSelect(new CircleDetailFilterPopup.onFilterSelect() {
            @Override
            public void onTagSelect(CircleDetailFilterPopup.TagItem _resourceType, CircleDetailFilterPopup.TagItem _relatedItem, CircleDetailFilterPopup.TagItem _sortItem) {
                // New filters replace the old ones, the list jumps to the top, and the last id is
                // reset before refresh() reloads.
                resourceType = _resourceType;
                relatedItem =_relatedItem;
                sortItem = _sortItem;

                rv.scrollToPosition(0);
                vm.setLastId("");
                refresh();
            }
        });
        //创建Dialog
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .atView(tabView)
                .offsetY(-1)
                .isCenterHorizontal(true)
                .hasShadowBg(true)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .asCustom(checkPop)
                .show();
    }

    /**
     * Returns the view model's own list object, so changes made through it show up in the
     * fragment.
     */
    public List<Resource> getAllResources() {
        return vm.resources;
    }

    @Override
    public void selectAll(boolean all) {
        if (getActivity() instanceof ITabItemCheck){
            ITabItemCheck checked = (ITabItemCheck) getActivity();
            if (all) {
                for (Resource resource : vm.resources) {
                    checked.addResourceItem(resource.getResourceId());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
