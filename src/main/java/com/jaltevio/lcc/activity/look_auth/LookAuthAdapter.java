/*
 * Binds PersonBean rows in the item_lookauth layout for the circle person list. convert draws each
 * row's avatar, name and set/unset label, and the isManager flag, set by the activity before data
 * arrives, decides whether the label and arrow show. Text and colours are set in both branches of
 * each condition because recycled row views keep their previous values.
 */
package com.jaltevio.lcc.activity.look_auth;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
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

public class LookAuthAdapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> {

    /**
     * Defaults to showing the manager controls until setIsManager is called.
     */
    private boolean isManager = true;

    public LookAuthAdapter() {
        super(R.layout.item_lookauth);
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed into the primitive field.
     */
    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean item) {
        ImageView headerIv = helper.getView(R.id.header_iv);
        // The avatar is center-cropped and then given 24dp rounded corners; DiskCacheStrategy.ALL
        // caches both the original and the transformed image.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(24))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The local icon is loaded as a thumbnail with the same crop and corners, so the row shows
        // a shaped image while the avatar URL is still loading.
        Glide.with(headerIv.getContext())
                .load(item.getAvatar())
                .centerCrop()
                .apply(requestOptions)
                .thumbnail(Glide.with(headerIv.getContext())
                        .load(R.mipmap.icon2020)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(24)))))
                )
                .into(headerIv);

        TextView nameTv = helper.getView(R.id.name_tv);
        // A null or zero-length name shows the placeholder label in a light grey instead of the
        // dark text colour.
        if (ObjectUtils.isNotEmpty(item.getName())) {
            nameTv.setText(item.getName());
            nameTv.setTextColor(Color.parseColor("#202020"));
        } else {
            nameTv.setText("未命名");
            nameTv.setTextColor(Color.parseColor("#A8B0C6"));
        }

        TextView setedTv = helper.getView(R.id.seted_tv);
        // Only the exact string "1" counts as set; null, "" or "0", for example, all show the
        // unset label in grey.
        if (StringUtil.isEmpty(item.getBind()) || !item.getBind().equals("1")) {
            setedTv.setText("未设置");
            setedTv.setTextColor(Color.parseColor("#A8B0C6"));
        } else {
            setedTv.setText("已设置");
            setedTv.setTextColor(Color.parseColor("#202020"));
        }

        ImageView jinru = helper.getView(R.id.arrow_iv);
        // Both branches set visibility explicitly so a recycled row cannot keep the other mode's
        // state.
        if (isManager) {
            setedTv.setVisibility(View.VISIBLE);
            jinru.setVisibility(View.VISIBLE);
        } else {
            setedTv.setVisibility(View.GONE);
            jinru.setVisibility(View.GONE);
        }
    }


}
