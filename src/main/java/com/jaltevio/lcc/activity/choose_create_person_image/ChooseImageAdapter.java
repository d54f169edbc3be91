/*
 * Renders each resource as a thumbnail cell with a checkbox and an overlay, and keeps at most one
 * selected resource. Selection is compared by resourceId, so a selected item stays marked after
 * the list reloads with new objects.
 */
package com.jaltevio.lcc.activity.choose_create_person_image;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Resource;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseImageAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {
    private Context context;
    /**
     * The single chosen resource, which is null until the first tap.
     */
    private Resource selectResource;

    public void setSelectResource(Resource selectResource) {
        this.selectResource = selectResource;
        // Rebinds every visible cell, so the old selection's mark clears and the new one appears.
        notifyDataSetChanged();
    }

    public Resource getSelectResource() {
        return selectResource;
    }

    public ChooseImageAdapter(Context context) {
        this(context, null);
    }

    public ChooseImageAdapter(Context context, List<Resource> data) {
        super(R.layout.item_choosecreatperson_image, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        ImageView image = helper.getView(R.id.imgHead);
        Glide.with(mContext)
                .load(item.getThumbnailUrl300())
                .centerCrop()
                .placeholder(R.drawable.imagert)
                .into(image);

        CheckBox cb = helper.getView(R.id.cb);
        // The checkbox only shows state; making it unclickable leaves taps to the adapter's item
        // click listener.
        cb.setClickable(false);
        FrameLayout flBg = helper.getView(R.id.flBg);
        // Cells are recycled, so both branches set the checkbox and the overlay explicitly, and no
        // cell keeps a previous item's state.
        if (ObjectUtils.isNotEmpty(selectResource) && selectResource.getResourceId().equals(item.getResourceId())) {
            cb.setChecked(true);
            flBg.setVisibility(View.VISIBLE);
        } else {
            cb.setChecked(false);
            flBg.setVisibility(View.GONE);
        }
    }


}
