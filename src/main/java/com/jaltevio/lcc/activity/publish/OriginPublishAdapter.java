/*
 * Draws each PreviewBean as a square thumbnail cell. A bean with neither a resource nor an item
 * shows the add icon. A filled bean shows a picked Item when its type is 0 and a Resource for any
 * other type, with a duration badge for videos. Delete-icon taps go through the adapter's
 * child-click mechanism, and the icon's visibility depends on the host activity.
 */
package com.jaltevio.lcc.activity.publish;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.JZUtils;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.view.SquareImageView;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OriginPublishAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {

    /**
     * Must be an OriginPublishActivity, because convert casts it to call isEditAndVideo.
     */
    private Context context;

    public OriginPublishAdapter(Context context) {
        super(R.layout.item_publish);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewBean item) {
        helper.getAdapterPosition();
        SquareImageView bannerImage = helper.getView(R.id.bannerImage);
        ImageView imageView = helper.getView(R.id.btnDel);
        ConstraintLayout clVideo = helper.getView(R.id.clVideo);
        TextView textView = helper.getView(R.id.tvDur);
        // This is the add placeholder; no btnDel child click is registered for it.
        if (ObjectUtils.isEmpty(item.getResource()) && ObjectUtils.isEmpty(item.getItem())) {
            imageView.setVisibility(View.GONE);
            clVideo.setVisibility(View.GONE);
            bannerImage.setImageResource(R.drawable.ic_add_2);
        } else {
            // Delete stays hidden while isEditAndVideo is true, and visible otherwise.
            if (((OriginPublishActivity) context).isEditAndVideo()) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }

            // A type 0 bean is read only through getItem, and any other type only through
            // getResource, so the matching one must be non-null.
            if (item.getType() == 0) {
                Item item1 = item.getItem();
                Glide.with(context).load(item1.path)
                        .placeholder(R.drawable.imagert).centerCrop().into(bannerImage);
                if (item1.isVideo()) {
                    clVideo.setVisibility(View.VISIBLE);
                    textView.setText(JZUtils.stringForTime(item1.duration));
                } else {
                    clVideo.setVisibility(View.GONE);
                }
            } else {
                Resource resource = item.getResource();
                Glide.with(context).load(resource.getThumbnailUrl300())
                        .placeholder(R.drawable.imagert).centerCrop().into(bannerImage);
                if (resource.getType() == 1) {
                    clVideo.setVisibility(View.VISIBLE);
                    // Resource duration is multiplied by 1000, while Item.duration is passed
                    // unchanged: a resource duration of 75 is formatted from 75000.
                    textView.setText(JZUtils.stringForTime(resource.getDuration() * 1000));
                } else {
                    clVideo.setVisibility(View.GONE);
                }
            }
            // Registered on every filled cell, whether or not the icon is visible.
            helper.addOnClickListener(R.id.btnDel);
        }
    }
}
