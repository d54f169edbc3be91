/*
 * Binds one Circle to an item_child_circle row: a rounded, center-cropped avatar, the name, a
 * publisher-and-time line, and image and video counts. BaseQuickAdapter calls convert each time it
 * binds a row, and every view is set on each pass, so nothing from a recycled row is left behind.
 */
package com.jaltevio.lcc.fragment.circle;

import android.widget.ImageView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildCircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {


    public ChildCircleAdapter() {
        this(null);
    }

    public ChildCircleAdapter(List<Circle> data) {
        super(R.layout.item_child_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Circle item) {
        ImageView avaImg = holder.getView(R.id.imgHomeAva);

        RequestOptions options2 = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(ConvertUtils.dp2px(8))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The thumbnail request puts the local mipmap in the view while the avatar loads, cropped
        // and rounded the same way, so both images share the 8 dp corners.
        Glide.with(avaImg.getContext())
                .load(item.getAvatar()).centerCrop()
                .apply(options2)
                .thumbnail(Glide.with(avaImg.getContext()).load(R.mipmap.icon2020).apply(new RequestOptions()
                        .centerCrop()
                        .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(ConvertUtils.dp2px(8))))))
                .into(avaImg);
        holder.setText(R.id.tvHomeName, item.getName());
        // The line needs both values. With publisher A and time B it reads "A    |    B"; if
        // either is empty, a fixed placeholder text is shown instead.
        if(!StringUtil.isEmpty(item.getPublishTime()) && !StringUtil.isEmpty(item.getPublisher())){
            holder.setText(R.id.tvHomeMember, String.format("%s    |    %s",item.getPublisher(),item.getPublishTime()));
        }else{
            holder.setText(R.id.tvHomeMember, "暂无动态");
        }
        // Appending an empty string turns the count into text, so setText gets a CharSequence
        // rather than an int.
        holder.setText(R.id.imageCount_tv, item.getImageCount()+"");
        holder.setText(R.id.vidoCount_tv, item.getVideoCount()+"");
    }


}
