/*
 * Binds Resource items into square grid cells whose side length is passed in, with two behaviours
 * switched by selectMode. In browse mode, an image tap goes to onResourceClick and a marker shows
 * for person-bound items. In select mode, a checkbox appears, its state is restored from
 * ITabItemCheck's id set, and toggles are reported through onResourceCheckedChanged. Items in
 * holder mode render as empty transparent cells. setSelectMode only flips the flag, so views
 * change on their next bind.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.ITabItemCheck;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.util.AppUtils;
import com.jaltevio.lcc.view.SquareImageView;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GridResourceAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {
    /**
     * Only read in select mode, where it must be non-null because getItemSet is called on every
     * bind.
     */
    private ITabItemCheck iTabItemCheck;
    private boolean selectMode;
    private int resourceWidth;
    private SectionResourceAdapter.ResourceItemClick resourceItemClick;

    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    public void setResourceItemClick(SectionResourceAdapter.ResourceItemClick onResourceCheckedChanged) {
        this.resourceItemClick = onResourceCheckedChanged;
    }

    public GridResourceAdapter(int width, List<Resource> data, ITabItemCheck check) {
        super(R.layout.item_grid_resource, data);
        this.iTabItemCheck = check;
        this.resourceWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, Resource item) {
        ConstraintLayout clContainer = holder.getView(R.id.cl_resource_container);
        SquareImageView imgResource = holder.getView(R.id.img_resource);
        ConstraintLayout clVideo = holder.getView(R.id.clVideo);
        TextView tvDur = holder.getView(R.id.tvDur);
        CheckBox cb = holder.getView(R.id.cb);
        FrameLayout flBg = holder.getView(R.id.flBg);
        ImageView connectedIv = holder.getView(R.id.connected_iv);
        // Reset first so that only browse mode can show the marker on a recycled cell.
        connectedIv.setVisibility(View.GONE);

        ViewGroup.LayoutParams containerParams = clContainer.getLayoutParams();
        if (containerParams == null) {
            containerParams = new ViewGroup.LayoutParams(resourceWidth, resourceWidth);
        } else {
            containerParams.width = resourceWidth;
            containerParams.height = resourceWidth;
        }

        clContainer.setLayoutParams(containerParams);

        // Holder items return early: no image is loaded and no listeners or check state are set.
        if (item.isHolderMode()) {
            flBg.setBackgroundColor(Color.TRANSPARENT);
            imgResource.setVisibility(View.INVISIBLE);
            cb.setVisibility(View.GONE);
            clVideo.setVisibility(View.GONE);
            return;
        } else {
            flBg.setBackgroundColor(ColorUtils.getColor(R.color.color_80000000));
            imgResource.setVisibility(View.VISIBLE);
            clContainer.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext)
                .load(item.getThumbnailUrl300())
                .placeholder(R.drawable.imageol)
                .centerCrop()
                .into(imgResource);

        // Type 0 is drawn as an image. Any other type is treated as a video and shows its
        // duration.
        if (item.getType() == 0) {  //圖片
            clVideo.setVisibility(View.GONE);
        } else {    //視頻
            clVideo.setVisibility(View.VISIBLE);
            tvDur.setText(AppUtils.GetMinutes(item.getDuration()));
        }

        // The listener is replaced before the setChecked calls below, so a recycled cell drops the
        // previous item's listener. A state change made by setChecked then reports this item.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (resourceItemClick != null) {
                resourceItemClick.onResourceCheckedChanged(item, isChecked);
            }
            flBg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        // Browse mode hides the checkbox and overlay, whatever check state the cell had.
        if (!selectMode) {
            imgResource.setOnClickListener(v -> {
                if (resourceItemClick != null) {
                    resourceItemClick.onResourceClick(item);
                }
            });
            flBg.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            if (item.getPersonBind()) {
                connectedIv.setVisibility(View.VISIBLE);
            } else {
                connectedIv.setVisibility(View.GONE);
            }
        } else {
            connectedIv.setVisibility(View.GONE);
            cb.setVisibility(View.VISIBLE);
            // Checked state comes from the id set rather than the view, so it survives scrolling
            // and rebinds.
            if (iTabItemCheck.getItemSet().contains(item.getResourceId())) {
                cb.setChecked(true);
                flBg.setVisibility(View.VISIBLE);
            } else {
                flBg.setVisibility(View.GONE);
                cb.setChecked(false);
            }

            // A tap on the image flips the checkbox and syncs the overlay with the new state.
            imgResource.setOnClickListener(v -> {
                cb.setChecked(!cb.isChecked());
                if (resourceItemClick != null) {
                    resourceItemClick.onResourceCheckedChanged(item, cb.isChecked());
                }
                flBg.setVisibility(cb.isChecked() ? View.VISIBLE : View.GONE);
            });
        }
    }
}
