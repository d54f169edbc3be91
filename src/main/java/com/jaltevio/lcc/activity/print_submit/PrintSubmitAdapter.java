/*
 * Binds each PreviewBean to a grid tile with a thumbnail, a delete button and an optional video
 * duration overlay. The first data row is treated as the add tile and shows only the add icon.
 * Every other row loads either a local path or the resource's getThumbnailUrl300 image through
 * Glide. Delete taps go to the adapter's child-click listener, which the owning activity handles.
 */
package com.jaltevio.lcc.activity.print_submit;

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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @description 图片上传适配器
 */
public class PrintSubmitAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {

    private Context context;

    public PrintSubmitAdapter(Context context) {
        super(R.layout.item_print_submit);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PreviewBean mediaBean) {
        int position = baseViewHolder.getAdapterPosition();
        SquareImageView imageView = baseViewHolder.getView(R.id.bannerImage);
        ImageView delImageView = baseViewHolder.getView(R.id.btnDel);
        ConstraintLayout clVideo = baseViewHolder.getView(R.id.clVideo);
        TextView tvDur = baseViewHolder.getView(R.id.tvDur);

        // Adapter positions include any header rows, so comparing with getHeaderLayoutCount picks
        // the first data row; with no header that is position 0.
        if (position == getHeaderLayoutCount()) {
            delImageView.setVisibility(View.GONE);
            clVideo.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_add_2);
        } else {
            delImageView.setVisibility(View.VISIBLE);
            // Type 0 beans carry a local Item; other types carry a remote Resource, whose type 1
            // marks a video.
            if (mediaBean.getType() == 0) { //本地照片 + 视频
                Item item = mediaBean.getItem();
                Glide.with(context).load(item.path)
                        .placeholder(R.drawable.imagert)
                        .centerCrop()
                        .into(imageView);
                if (item.isVideo()) {
                    clVideo.setVisibility(View.VISIBLE);
                    // Local and remote videos both get their duration text from
                    // JZUtils.stringForTime.
                    tvDur.setText(JZUtils.stringForTime(item.duration));
                } else {
                    clVideo.setVisibility(View.GONE);
                }
            } else {//远程 照片 + 视频
                Resource resource = mediaBean.getResource();
                Glide.with(context).load(resource.getThumbnailUrl300())
                        .placeholder(R.drawable.imagert)
                        .centerCrop()
                        .into(imageView);
                if (resource.getType() == 1) {//0图片，1视频
                    clVideo.setVisibility(View.VISIBLE);
                    tvDur.setText(JZUtils.stringForTime(resource.getDuration()));
                } else {
                    clVideo.setVisibility(View.GONE);
                }
            }
            // Registered only on content tiles, so the add tile never reports a delete tap.
            baseViewHolder.addOnClickListener(R.id.btnDel);
        }
    }

}
