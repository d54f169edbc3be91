/*
 * Binds each User to an item_manager row showing a rounded avatar loaded by Glide, the nickname
 * and a selection icon. The adapter keeps no selection of its own. On every bind it asks the
 * hosting screen, found through mContext as SetManagerActivity, SetLookAuthActivity or
 * WhoLookActivity, whether the user id is checked, and picks the icon from that answer. A host of
 * any other type leaves the icon as the layout sets it, and hideBtn can remove the icon
 * altogether.
 */
package com.jaltevio.lcc.activity.set_manager;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.set_lookauth.SetLookAuthActivity;
import com.jaltevio.lcc.activity.who_look.WhoLookActivity;
import com.jaltevio.lcc.entity.User;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ManagerAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    /**
     * When true, each row bound afterwards has its selection icon set to GONE. When false,
     * visibility is left untouched rather than restored.
     */
    private boolean hideBtn = false;

    public void setHideBtn(Boolean hideBtn) {
        this.hideBtn = hideBtn;
    }

    public ManagerAdapter() {
        super(R.layout.item_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        ImageView headerIV = helper.getView(R.id.header_iv);

        // The avatar is center-cropped and then rounded with a 24dp radius, converted to pixels
        // for the screen density, and the thumbnail below repeats this so both have the same
        // shape. ALL caches both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(24))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The local icon2020 image is loaded as a separate thumbnail request with the same crop
        // and rounding, so a rounded image shows while the avatar is still loading.
        Glide.with(headerIV.getContext())
                .load(item.getAvatar())
                .centerCrop()
                .apply(options)
                .thumbnail(Glide.with(headerIV.getContext()).load(R.mipmap.icon2020).apply(new RequestOptions().centerCrop().transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(ConvertUtils.dp2px(24))))))
                .into(headerIV);

        TextView nameTV = helper.getView(R.id.name_tv);
        nameTV.setText(item.getNickName());

        // The check is repeated per host type because each host has its own onItemChecked.
        // icon0078 marks a checked user and icon0079 an unchecked one, which matches what
        // SetManagerActivity sets on click.
        if (mContext instanceof SetManagerActivity) {
            SetManagerActivity setManagerActivity = (SetManagerActivity) mContext;
            ImageView iconIV = helper.getView(R.id.select_iv);
            if (setManagerActivity.onItemChecked(item.getUserId())) {
                iconIV.setImageResource(R.drawable.icon0078);
            } else {
                iconIV.setImageResource(R.drawable.icon0079);
            }
        } else if (mContext instanceof SetLookAuthActivity) {
            SetLookAuthActivity activity = (SetLookAuthActivity) mContext;
            ImageView iconIV = helper.getView(R.id.select_iv);
            if (activity.onItemChecked(item.getUserId())) {
                iconIV.setImageResource(R.drawable.icon0078);
            } else {
                iconIV.setImageResource(R.drawable.icon0079);
            }
        } else if (mContext instanceof WhoLookActivity) {
            WhoLookActivity activity = (WhoLookActivity) mContext;
            ImageView iconIV = helper.getView(R.id.select_iv);
            if (activity.onItemChecked(item.getUserId())) {
                iconIV.setImageResource(R.drawable.icon0078);
            } else {
                iconIV.setImageResource(R.drawable.icon0079);
            }
        }

        // setGone with false sets the view to GONE, so the row collapses the icon's space instead
        // of leaving a blank gap.
        if (hideBtn) {
            helper.setGone(R.id.select_iv, false);
        }
    }
}
