/*
 * Binds a sectioned list for a circle's detail page. Each section header describes a family entry,
 * and each body row holds a nested three-column grid of that entry's resources. One header layout
 * renders either a post-style row (type "1") or a resource-source row (type "2"). The hosting
 * screen pushes state in through two calls: setCircle, which gates the edit button, and
 * notifyWithSelectMode, which rebinds every row so each nested grid gets the current selection
 * flag. The callback from setResourceItemClick goes to every grid on each bind and is also used by
 * the edit button.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.ITabItemCheck;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.util.ConvertHelper;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public class SectionResourceAdapter
        extends BaseSectionQuickAdapter<com.jaltevio.lcc.activity.circle_detail.adapter.SectionResourceAdapter.SectionItemEntity<FamilyBean>, BaseViewHolder>
        implements ITabPageAdapter {

    /**
     * Width of one grid cell: the screen width minus four 4dp gaps, split into three columns. For
     * example, a 1080px screen at density 3 gives (1080 - 4*12) / 3 = 344px. It is computed once,
     * when the adapter is built.
     */
    private int resourceWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(4) * 4) / 3;

    private boolean selectMode;
    private ITabItemCheck iTabItemCheck;

    public void setResourceItemClick(ResourceItemClick resourceItemClick) {
        this.resourceItemClick = resourceItemClick;
    }

    public SectionResourceAdapter(List<SectionItemEntity<FamilyBean>> data, ITabItemCheck iTabItemCheck) {
        super(R.layout.item_circle_resource_item, R.layout.item_circle_resource_header, data);
        this.iTabItemCheck = iTabItemCheck;
    }

    @Override
    protected void convertHead(final BaseViewHolder helper, final SectionItemEntity<FamilyBean> item) {
        final SectionItemEntity<FamilyBean> resourceSectionEntity = item;
        final FamilyBean familyBean = resourceSectionEntity.getData();
        ConstraintLayout clResource = helper.getView(R.id.cl_reource_item);
        LinearLayout llDynamic = helper.getView(R.id.ll_dynamic_item);
        // The header type decides which of the two containers is visible. A type other than "1" or
        // "2" changes neither container's visibility. equals is called on getType() itself, so the
        // type must not be null.
        if (familyBean.getType().equals("1")) {
            clResource.setVisibility(View.GONE);
            llDynamic.setVisibility(View.VISIBLE);
            ImageView imgAvatar = helper.getView(R.id.img_avatar);
            Glide.with(mContext)
                    .load(familyBean.getAvatarUrl())
                    .placeholder(R.drawable.imageol)
                    .circleCrop()
                    .into(imgAvatar);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(familyBean.getName());
            TextView tvTime = helper.getView(R.id.tv_time);
            tvTime.setText(ConvertHelper.convertData2(familyBean.getTime()));
            TextView tvDesc = helper.getView(R.id.tv_desc);
            if (StringUtil.isEmpty(familyBean.getContent())) {
                tvDesc.setVisibility(View.GONE);

            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(familyBean.getContent());
            }
            LinearLayout llEdit = helper.getView(R.id.ll_edit);
            // The edit entry shows only for entries written by the signed-in user, and only once
            // setCircle has supplied a circle state whose isHistory is not 1.
            if (familyBean.getUserId().equals(SpDataManager.getUser().getUserId()) && circle != null && circle.getIsHistory() != 1) {
                llEdit.setVisibility(View.VISIBLE);
            } else {
                llEdit.setVisibility(View.GONE);
            }
            // The click calls resourceItemClick directly, so setResourceItemClick must have been
            // called before the user can tap edit.
            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resourceSectionEntity != null) {
                        resourceItemClick.onResourceSectionEditClick(familyBean);
                    }
                }
            });
        } else if (familyBean.getType().equals("2")) {
            TextView tvTime = helper.getView(R.id.tvTime);
            TextView tvFrom = helper.getView(R.id.tvFrom);
            clResource.setVisibility(View.VISIBLE);
            llDynamic.setVisibility(View.GONE);
            tvTime.setText(ConvertHelper.convertData(familyBean.getTime()));
            tvFrom.setText(familyBean.getFrom());
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, SectionItemEntity<FamilyBean> item) {
        RecyclerView rvResources = holder.getView(R.id.rv_resources);
        // The nested RecyclerView keeps its adapter across recycling, so a non-null adapter marks
        // a reused holder. The layout manager and decoration are therefore added only once.
        GridResourceAdapter adapter = (GridResourceAdapter) rvResources.getAdapter();

        if (adapter == null) {
            RecyclerView.ItemAnimator itemAnimator = rvResources.getItemAnimator();
            // Turning off change animations keeps setNewData and select-mode rebinds from
            // cross-fading the cells.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            rvResources.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvResources.addItemDecoration(new GridSpacingItemDecoration(3, ConvertUtils.dp2px(4), ConvertUtils.dp2px(4), false));
            // addHolder pads the data before it reaches the grid, so every row of three is full.
            adapter = new GridResourceAdapter(resourceWidth, addHolder(item.data.getResources()), iTabItemCheck);
            adapter.setSelectMode(selectMode);
            rvResources.setAdapter(adapter);
        } else {
            adapter.setSelectMode(selectMode);
            adapter.setNewData(addHolder(item.data.getResources()));
        }
        // This is reassigned on every bind, so a listener set after the first bind still reaches
        // reused grids.
        adapter.setResourceItemClick(resourceItemClick);
    }

    private ResourceItemClick resourceItemClick;
    private CircleDetailResponse.CircleState circle;

    /**
     * Pads the list with placeholder resources so its size is a multiple of 3.
     */
    private List<Resource> addHolder(List<Resource> resources) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        int m = resources.size() % 3;
        if (m == 0) {
            return resources;
        }
        int lastSize = 3 - m;
        for (int i = 0; i < lastSize; i++) {
            Resource resource = new Resource();
            resource.setHolderMode(true);
            resources.add(resource);
        }
        return resources;
    }

    @Override
    public void setCircle(CircleDetailResponse.CircleState circle) {
        this.circle = circle;
    }

    @Override
    public void notifyWithSelectMode(boolean selectMode) {
        // Stores the flag, then rebinds every row; convert passes the flag to each nested grid
        // through setSelectMode.
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public interface ResourceItemClick {
        void onResourceClick(Resource resource);

        void onResourceCheckedChanged(Resource resource, boolean selected);

        void onResourceSectionEditClick(FamilyBean enitity);
    }

    /**
     * Section entry that keeps its payload for headers too. The (data, header) constructor marks
     * the entry as a header but still stores data, which convertHead reads through getData. The
     * private constructor leaves data null.
     */
    public static class SectionItemEntity<T> extends SectionEntity<T> {

        private T data;

        public T getData() {
            return data;
        }

        public SectionItemEntity(T data, String header) {
            super(true, header);
            this.data = data;
        }

        public SectionItemEntity(T data) {
            super(data);
            this.data = data;
        }


        private SectionItemEntity(boolean isHeader, String header) {
            super(isHeader, header);
        }
    }
}
