/*
 * Renders each preview image in a horizontal banner, one page per item. Each page is stretched to
 * the full screen width, with a height of that width times `ratio`. The image comes from the local
 * picked item's content URI when one is set, otherwise from the remote resource's HD thumbnail. A
 * "position/total" counter is written on every page.
 */
package com.jaltevio.lcc.activity.wait_publish;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WaitBannerAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {

    private RequestOptions options;
    /**
     * Height-to-width multiplier for each page, applied against the screen width on every bind.
     */
    private float ratio;

    public WaitBannerAdapter(List<PreviewBean> data, Context context, float ratio) {
        super(R.layout.item_circle_banner, data);
        this.ratio = ratio;
        //配置glide
        options = new RequestOptions()
                .fallback(R.drawable.imagert)
                .placeholder(R.drawable.imagert)
                .error(R.drawable.imagert);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewBean item) {

        ImageView imageView = helper.getView(R.id.bannerImage);
        ConstraintLayout.LayoutParams layoutParams =(ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        // With a 1080 px wide screen, a ratio of 1.0 gives 1080×1080 and a ratio of 0.5 gives
        // 1080×540; the cast truncates any fraction.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * ratio);
        imageView.setLayoutParams(layoutParams);

        // A local item wins; without one, the resource must be non-null or the next branch throws.
        if (item.getItem() != null) {
            Item item1 = item.getItem();
            Glide.with(mContext).load(item1.getContentUri()).centerCrop().into(imageView);
        } else {
            Resource resource = item.getResource();
            Glide.with(mContext).load(resource.getThumbnailHDUrl()).centerCrop().into(imageView);
        }
        // The adapter position is zero-based, so the first of three pages reads "1/3".
        helper.setText(R.id.tvImageNum,
                String.format("%s/%s", helper.getAdapterPosition() + 1, getData().size()));
    }
}
