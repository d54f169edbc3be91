/*
 * Binds each Circle to an item_childs_circle row for the child list. Each row gets the avatar, the
 * name, a publisher and time line, the image, video and child counts, a live marker and styling
 * that depends on whether the user has joined. Every visual setting is written in both branches
 * because rows are reused for other circles.
 */
package com.jaltevio.lcc.activity.child_circles;

import android.widget.ImageView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildCirclesAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {
    public ChildCirclesAdapter() {
        // Passing null lets BaseQuickAdapter start with an empty list; rows arrive later through
        // setNewData or addData.
        this(null);
    }

    public ChildCirclesAdapter(List<Circle> data) {
        super(R.layout.item_childs_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        ImageView imgHomeAva = helper.getView(R.id.imgHomeAva);
        // Same 8dp rounded center-crop and thumbnail icon as the activity header, so list avatars
        // match the header.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imgHomeAva.getContext()).load(item.getAvatar())
                .centerCrop()
                .apply(options)
                .thumbnail(Glide.with(imgHomeAva.getContext())
                        .load(R.mipmap.icon2020)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8))))))
                .into(imgHomeAva);
        helper.setText(R.id.tvHomeName, item.getName());
        // Stricter than the header: a missing publisher or a missing time shows the no-activity
        // text, because both appear in "publisher | time".
        if (StringUtil.isEmpty(item.getPublishTime()) || StringUtil.isEmpty(item.getPublisher())) {
            helper.setText(R.id.tvHomeMember, "暂无动态");
        } else {
            helper.setText(R.id.tvHomeMember, String.format("%s    |    %s", item.getPublisher(),
                    item.getPublishTime()));
        }
        helper.setText(R.id.imageCount_tv,""+item.getImageCount());
        helper.setText(R.id.vidoCount_tv,""+item.getVideoCount());
        // Shows the size of the item's own child list, or "0" when that list is null or empty.
        if(ObjectUtils.isNotEmpty(item.getChildCircleList())) {
            helper.setText(R.id.childCount_tv,""+item.getChildCircleList().size());
        }else {
            helper.setText(R.id.childCount_tv,"0");
        }
        if(item.isOpenLive()) {
            helper.setVisible(R.id.live_ll, true);
        }else {
            helper.setVisible(R.id.live_ll, false);
        }
        // Joined rows show the iv_in marker on the lighter backgrounds, and unjoined rows hide it
        // on the darker ones; both branches set all three views.
        if (item.isJoined()) {
            helper.setVisible(R.id.iv_in, true);
            helper.setBackgroundRes(R.id.tvHomeMember, R.drawable.corner_2_f6f8fa);
            helper.setBackgroundRes(R.id.card, R.drawable.corner10_white_shape);
        } else {
            helper.setVisible(R.id.iv_in, false);
            helper.setBackgroundRes(R.id.tvHomeMember, R.drawable.corner_2_dddddd);
            helper.setBackgroundRes(R.id.card, R.drawable.corner10_dddddd_shape);
        }
    }
}
