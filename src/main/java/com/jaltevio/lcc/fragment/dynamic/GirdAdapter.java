/*
 * Grid adapter for an album's media thumbnails, using the item_family_album layout. It loads each
 * Resource's 300-size thumbnail with Glide. Videos also show a duration label, and the ninth cell
 * shows a "+N" overlay when more items exist than the grid displays. Clicks are reported by
 * adapter position through an OnImageClick set with setImgClick.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GirdAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {
    private RequestOptions options;
    private OnImageClick imgClick;
    /**
     * Full media count, which can be larger than the list shown.
     */
    private int total;

    public GirdAdapter(List<Resource> data, Context context, int total) {
        super(R.layout.item_family_album,data);
        this.total = total;
        options = new RequestOptions()
                .fallback(R.drawable.imagert).placeholder(R.drawable.imagert).error(R.drawable.imagert);

    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        ImageView imageView = helper.getView(R.id.imgHead);
        ConstraintLayout cl_video = helper.getView(R.id.clVideo);
        TextView tvDur = helper.getView(R.id.tvDur);
        // Type 0 is drawn as a picture; any other type is treated as video and shows its duration
        // badge.
        if(item.getType() == 0){  //图片

            cl_video.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load(item.getThumbnailUrl300() )
                    .centerCrop()
                    .placeholder(R.drawable.imagert)
                    .into(imageView);

        }else {  //视频
            cl_video.setVisibility(View.VISIBLE);
            tvDur.setText(AppUtils.GetMinutes(item.getDuration()));

            Glide.with(mContext)
                    .load(item.getThumbnailUrl300())
                    .centerCrop()
                    .placeholder(R.drawable.imagert)
                    .into(imageView);


        }


        // Only position 8, the ninth cell, gets the overlay, and only when total is above 9. For
        // example, total 14 shows "+5". Every other cell passes false, so a recycled holder never
        // keeps the overlay.
        if (helper.getAdapterPosition() == 8 && total > 9) {
            helper.setGone( R.id.flBg,true);
            helper.setGone( R.id.more_tv,true);
            helper.setText(R.id.more_tv,"+"+(total-9));
        } else {
            helper.setGone(R.id.flBg,false);
            helper.setGone(R.id.more_tv,false);
        }
        // The shared layout also holds a checkbox, a star and an error row, which are hidden on
        // every bind.
        helper.setGone(R.id.cb,false);
        imageView.setOnClickListener(v -> {
            if (imgClick != null)
            {
                // The position is read when the click happens, so it stays correct after items
                // shift.
                imgClick.onImgClick(helper.getAdapterPosition());
            }
        });
        LinearLayout error_ll = helper.getView(R.id.error_ll);
        ImageView star_iv = helper.getView(R.id.star_iv);
        star_iv.setVisibility(View.GONE);
        error_ll.setVisibility(View.GONE);


    }



    public void setImgClick(OnImageClick imgClick) {
        this.imgClick = imgClick;
    }

    public interface OnImageClick{
        void onImgClick(int position);
    }
}
