/*
 * Binds each Circle into a card whose width is fixed so about 2.3 cards fit across the screen
 * after margins. Each bind resets every view it touches, because holders are recycled between
 * items. The title is always set and the description only when present. Up to three resource URLs
 * fill three image slots in order with rounded center crops, and unused slots are cleared.
 */
package com.jaltevio.lcc.fragment.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleListAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    //item宽度
    private int itemWidth = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20) - com.jaltevio.lcc.util.ScreenUtils.dip2px(8) * 2) / 2.3);


    public CircleListAdapter(List<Circle> list) {
        super(R.layout.item_cirlce_layout, list);
    }

    /**
     * The width, description visibility and all three images are set on every call so that a
     * reused holder keeps nothing from its previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        LinearLayout llItem = helper.getView(R.id.ll_item);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvUpdate = helper.getView(R.id.tv_update);

        ViewGroup.LayoutParams layoutParams = llItem.getLayoutParams();
        // The params can be null before the view has been attached to a parent, so new params are
        // built with the fixed width.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemWidth;
        }
        llItem.setLayoutParams(layoutParams);

        tvTitle.setText(item.getName());
        // Null or empty hides the line with GONE, so it takes no space.
        if (TextUtils.isEmpty(item.getDesc())) {
            tvUpdate.setVisibility(View.GONE);
        } else {
            tvUpdate.setVisibility(View.VISIBLE);
            tvUpdate.setText(item.getDesc());
        }

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView ivResource0 = helper.getView(R.id.iv_resource0);
        ImageView ivResource1 = helper.getView(R.id.iv_resource1);

        // URLs past the third are ignored. Clearing each slot the list does not reach stops a
        // recycled view from still showing an older image.
        if (item.getResourceUrls() != null) {
            if (item.getResourceUrls().size() >= 1) {
                Glide.with(mContext).load(item.getResourceUrls().get(0)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))).into(ivAvatar);
            } else {
                Glide.with(mContext).clear(ivAvatar);
            }
            if (item.getResourceUrls().size() >= 2) {
                Glide.with(mContext).load(item.getResourceUrls().get(1)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))).into(ivResource0);
            } else {
                Glide.with(mContext).clear(ivResource0);
            }
            if (item.getResourceUrls().size() >= 3) {
                Glide.with(mContext).load(item.getResourceUrls().get(2)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))).into(ivResource1);
            } else {
                Glide.with(mContext).clear(ivResource1);
            }
        } else {
            // A null list shows the bundled icon in the avatar slot. An empty list instead leaves
            // all three slots cleared.
            Glide.with(mContext).load(R.mipmap.icon2020).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))).into(ivAvatar);
            Glide.with(mContext).clear(ivResource0);
            Glide.with(mContext).clear(ivResource1);
        }

    }

}
