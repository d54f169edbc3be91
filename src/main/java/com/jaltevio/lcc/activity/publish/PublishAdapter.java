/*
 * Binds each PreviewBean to one grid cell. An empty bean, with neither a server Resource nor a
 * picked Item, shows an add icon with no delete button and no video badge. Any other bean loads a
 * centre-cropped thumbnail with Glide, from the Item path when type is 0 and otherwise from the
 * Resource's 300 thumbnail URL, and shows a duration badge for videos. The context passed in must
 * be a PublishActivity, because binding asks it whether delete buttons are hidden. Taps on the
 * delete button reach listeners through the base adapter's child-click handling.
 */
package com.jaltevio.lcc.activity.publish;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PublishAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {
    private Context context;

    public PublishAdapter(Context context) {
        super(R.layout.item_publish);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewBean item) {
        int position = helper.getAdapterPosition();
        SquareImageView imageView = helper.getView(R.id.bannerImage);
        ImageView ivDel = helper.getView(R.id.btnDel);
        ConstraintLayout clVideo = helper.getView(R.id.clVideo);
        TextView tvDur = helper.getView(R.id.tvDur);

        // Both sources empty means this is the trailing add slot rather than media, so only the
        // add icon is drawn and no click is registered.
        if (ObjectUtils.isEmpty(item.getResource())&&ObjectUtils.isEmpty(item.getItem())){
            ivDel.setVisibility(View.GONE);
            clVideo.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_add_2);
        }else {
            // Casts the stored context, so an adapter built with any context other than a
            // PublishActivity throws ClassCastException here.
            if (((PublishActivity)context).isEditAndVideo()){
                ivDel.setVisibility(View.GONE);
            }else {
                ivDel.setVisibility(View.VISIBLE);
            }
            // Type 0 is media picked locally, read from the Item; any other type is media already
            // on the server, read from the Resource.
            if (item.getType()==0){
              Item  mItem=item.getItem();
                RequestBuilder<Drawable> builder = Glide.with(context).load(mItem.path).placeholder(R.drawable.imagert);
                builder.centerCrop().into(imageView);
                if (mItem.isVideo()){
                    clVideo.setVisibility(View.VISIBLE);
                    tvDur.setText(JZUtils.stringForTime(mItem.duration));
                }else {
                    clVideo.setVisibility(View.GONE);
                }
            }else {
                Resource resource=item.getResource();
                RequestBuilder<Drawable> builder = Glide.with(context).load(resource.getThumbnailUrl300()).placeholder(R.drawable.imagert);
                builder.centerCrop().into(imageView);
                if (resource.getType()==1){
                    clVideo.setVisibility(View.VISIBLE);
                    // The Resource duration is multiplied by 1000 while the Item duration is
                    // passed as is, so the Resource value is in seconds; for example 75 becomes
                    // 75000 before formatting.
                    tvDur.setText(JZUtils.stringForTime(resource.getDuration()*1000));
                }else {
                    clVideo.setVisibility(View.GONE);
                }
            }


            // Registered only for non-empty cells, so the add slot never reports a delete click.
            helper.addOnClickListener(R.id.btnDel);
        }

    }
}
