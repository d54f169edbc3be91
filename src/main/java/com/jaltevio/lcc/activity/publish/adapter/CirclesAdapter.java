/*
 * Shows circles as pills with a round avatar and a name, and keeps at most one of them selected
 * through each Circle's selected flag. A tap clears the flag on every item in the adapter's data,
 * sets it on the tapped one, redraws the whole list, then reports the circle to the listener given
 * to the constructor. While edit mode is on, taps change nothing.
 */
package com.jaltevio.lcc.activity.publish.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CirclesAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    private OnCircleClick actionClick;
    /**
     * When true, item taps are ignored, so the selection is frozen; setEditMode only stores the
     * value and does not redraw.
     */
    private boolean editMode;

    public CirclesAdapter(OnCircleClick actionClick, List<Circle> data) {
        super(R.layout.item_publish_circle_layout, data);
        this.actionClick = actionClick;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        LinearLayout llCircleItem = helper.getView(R.id.ll_circle_item);
        ImageView imgCircleAvatar = helper.getView(R.id.img_circle_avatar);
        TextView tvCircleName = helper.getView(R.id.tv_circle_name);
        // Items with no avatar URL fall back to the bundled app icon, cropped to a circle like a
        // real avatar.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(mContext).load(item.getAvatar()).circleCrop().into(imgCircleAvatar);
        } else {
            Glide.with(mContext).load(R.mipmap.icon2020).circleCrop().into(imgCircleAvatar);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            tvCircleName.setText(item.getName());
        }
        // Both branches set background, colour and typeface, so a recycled view never keeps the
        // previous item's selected styling.
        if (item.isSelected()) {
            llCircleItem.setBackground(ResourceUtils.getDrawable(R.drawable.bg_ff7e00_r50));
            tvCircleName.setTextColor(Color.WHITE);
            tvCircleName.setTypeface(null, Typeface.BOLD);
        } else {
            llCircleItem.setBackground(ResourceUtils.getDrawable(R.drawable.shape_publish_circle_normal));
            tvCircleName.setTypeface(null, Typeface.NORMAL);
            tvCircleName.setTextColor(Color.BLACK);
        }
        llCircleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    return;
                }
                // Clearing every flag first keeps the selection single, and the full redraw is
                // needed because the previously selected row must change too.
                for (Circle data : getData()) {
                    data.setSelected(false);
                }
                item.setSelected(true);
                notifyDataSetChanged();
                if (actionClick != null) {
                    actionClick.onCircleItemClick(item);
                }
            }
        });
    }

    public interface OnCircleClick {

        void onCircleItemClick(Circle item);
    }
}
