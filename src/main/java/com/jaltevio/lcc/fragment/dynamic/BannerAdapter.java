/*
 * Adapter for a swipeable banner of resource images: each row's image view is resized to a fixed
 * aspect ratio of the usable screen width, and Glide loads the resource's HD thumbnail into it. A
 * position counter such as "2/5" is drawn over the image and appears only when there is more than
 * one item.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Resource;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BannerAdapter extends BaseQuickAdapter<Resource,BaseViewHolder> {

    /**
     * Reused for every row, so all loads share one drawable for the loading, failed and null-URL
     * states.
     */
    private RequestOptions options;
    /**
     * Height divided by width of each banner image; it is applied to every row.
     */
    private float ratio;

    public BannerAdapter(List<Resource> data, Context context, float ratio) {
        super(R.layout.item_circle_banner, data);
        this.ratio = ratio;
        options= new RequestOptions()
                .fallback(R.drawable.imagert)
                .placeholder(R.drawable.imagert)
                .error(R.drawable.imagert);
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        ImageView bannerImage = helper.getView(com.jaltevio.lcc.R.id.bannerImage);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerImage.getLayoutParams();
        // The 28dp subtracted here is converted to pixels. For example, on a 1080px-wide screen at
        // density 3 it removes 84px, leaving 996px; with a ratio of 0.75 the height becomes 747px.
        int screenWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(28.0f);//图片的真实宽度

        params.height = (int) (screenWidth * ratio);

        bannerImage.setLayoutParams(params);

        // A ratio below 1 means a landscape slot, and the image is loaded without cropping;
        // otherwise centerCrop fills the taller slot. DATA caches the original downloaded bytes on
        // disk.
        if (ratio < 1){
            Glide.with(mContext).load(item.getThumbnailHDUrl())
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(bannerImage);
        }else {
            Glide.with(mContext).load(item.getThumbnailHDUrl())
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .into(bannerImage);
        }



        // The position is 0-based, so one is added for display; the total is read from the live
        // list on every bind.
        helper.setText(R.id.tvImageNum, String.format("%s/%s", helper.getAdapterPosition()+ 1, getData().size()));

        TextView tvImageNum = helper.getView(R.id.tvImageNum);

        if (getData().size() > 1){
            tvImageNum.setVisibility(View.VISIBLE);
        }else {
            tvImageNum.setVisibility(View.GONE);
        }


    }
}
