/*
 * Binds each Resource into an album grid cell. It loads the 300px thumbnail with Glide, adds a
 * duration overlay for videos, and sets the selection and quality badges according to the activity
 * hosting the list. Under CircleInfoActivity or PersonDetailActivity, every bind reads that
 * activity's ordering flag and checked set, and reports checkbox toggles back through its
 * onCheckedChanged, so selection state lives in the activity. A change of mode therefore shows
 * only once cells are rebound. Thumbnail taps go to the OnImageClick set through setImgClick.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.util.AppUtils;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * 圈子详情分组里的图片adapter
 *
 */
public class CircleInfoChildAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {

    /**
     * Receives the adapter position of a tapped thumbnail; while it is null, taps do nothing.
     */
    private OnImageClick imgClick;
    /**
     * Starts with a null list, so rows come only from data set on the adapter later.
     */
    public CircleInfoChildAdapter() {
        this(null);
    }
    /**
     * Every row inflates item_family_album, whose ids are all looked up in convert.
     */
    public CircleInfoChildAdapter(@Nullable List<Resource> data) {
        super(R.layout.item_family_album, data);
    }

    /**
     * Every branch below sets visibility explicitly for recycled views, because a recycled cell
     * keeps whatever state it had in its last row.
     */
    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        ImageView imgHead = helper.getView(R.id.imgHead);

        ConstraintLayout clVideo = helper.getView(R.id.clVideo);
        TextView tvDur = helper.getView(R.id.tvDur);

        // Type 0 is treated as a still image with the video overlay hidden. Any other type shows
        // the overlay with the duration formatted by AppUtils.GetMinutes. Both branches load the
        // same thumbnail with the same placeholder.
        if (item.getType() == 0){
            clVideo.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load(item.getThumbnailUrl300())
                    .centerCrop()
                    .placeholder(R.drawable.imagert)
                    .into(imgHead);
        }else{
            clVideo.setVisibility(View.VISIBLE);

            tvDur.setText(AppUtils.GetMinutes(item.getDuration()));

            Glide.with(mContext)
                    .load(item.getThumbnailUrl300())
                    .centerCrop()
                    .placeholder(R.drawable.imagert)
                    .into(imgHead);
        }

        //多选的设置
        CheckBox cb = helper.getView(R.id.cb);
        // Holds the host's ordering mode for the badge section further down, and stays false when
        // the host is neither known activity.
        Boolean ordering = false;
        if(mContext instanceof CircleInfoActivity){
            CircleInfoActivity mActivity = (CircleInfoActivity)mContext;

            // The listener is replaced on each bind so that a toggle reports this row's resource
            // id rather than one from the view's previous row. The dimming layer flBg follows the
            // checked state.
            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {

                mActivity.onCheckedChanged(item.getResourceId(),isChecked);

                helper.setGone(R.id.flBg,isChecked);
            });

            ordering = mActivity.getOrdering();

            // Outside ordering mode the checkbox and dimming are hidden, and the bound-person
            // marker is shown only when the resource reports a person binding.
            if(!mActivity.getOrdering()){
                helper.setGone(R.id.flBg,false);
                helper.setGone(R.id.cb,false);
                if(item.getPersonBind()) {
                    helper.setGone(R.id.connected_iv, true);
                }else {
                    helper.setGone(R.id.connected_iv, false);
                }
            }else{
                // In ordering mode the bound-person marker is hidden, and the checkbox and dimming
                // are restored from the activity's checked set, so selections survive scrolling.
                helper.setGone(R.id.connected_iv, false);
                helper.setGone(R.id.cb,true);
                if(mActivity.getCheckedSet().contains(item.getResourceId())){
                    cb.setChecked(true);
                    helper.setGone(R.id.flBg,true);
                }else{
                    helper.setGone(R.id.flBg,false);
                    cb.setChecked(false);
                }
            }
        }else if(mContext instanceof PersonDetailActivity){
            // Same selection logic as the circle host but without the bound-person marker, whose
            // visibility this branch leaves untouched.
            PersonDetailActivity mActivity = (PersonDetailActivity)mContext;

            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {

                mActivity.onCheckedChanged(item.getResourceId(),isChecked);

                helper.setGone(R.id.flBg,isChecked);
            });

            ordering = mActivity.getOrdering();

            if(!mActivity.getOrdering()){
                helper.setGone(R.id.flBg,false);
                helper.setGone(R.id.cb,false);
            }else{
                helper.setGone(R.id.cb,true);

                if(mActivity.getCheckedSet().contains(item.getResourceId())){
                    cb.setChecked(true);

                    helper.setGone(R.id.flBg,true);
                }else{
                    helper.setGone(R.id.flBg,false);

                    cb.setChecked(false);
                }
            }
        }else {
            // Any other host gets no selection UI at all.
            helper.setGone(R.id.flBg,false);
            helper.setGone(R.id.cb,false);
        }

        // Reads the position at tap time, not bind time, so it stays correct after items move.
        imgHead.setOnClickListener(v->{
            if(imgClick!=null){
                imgClick.onImgClick(helper.getAdapterPosition());
            }
        });

        LinearLayout error_ll = helper.getView(R.id.error_ll);
        ImageView star_iv = helper.getView(R.id.star_iv);
        ImageView error_iv = helper.getView(R.id.error_iv);
        TextView error_tv = helper.getView(R.id.error_tv);
        // Star and quality badges appear only on person-detail images outside ordering mode;
        // videos, ordering mode and other hosts hide both.
        if ((mContext instanceof PersonDetailActivity)) {
            if (item.getType() == 0 && !ordering) {
                // Reads the circle that DataHolder stores under data_circle; when none is stored,
                // the badges are not updated.
                Circle circle = (Circle) DataHolder.getInstance().getData("data_circle");

                // The hint popup is chosen by comparing the label's current text with the four
                // label strings set below, so the texts here and there must stay identical. Other
                // text leaves the hint unset.
                error_ll.setOnClickListener(v -> {
                    PopupHintView hint = new PopupHintView(mContext);
                    hint.setImageView(R.drawable.icon001a);

                    if (error_tv.getText().equals("像素不足")) {
                        hint.setHint("该图标表示照片的像素不足，若用于印刷效果差");
                    } else if (error_tv.getText().equals("相似度略低")) {
                        hint.setHint("该图标表示照片与该组人脸相似度较低");
                    } else if (error_tv.getText().equals("可能重复")) {
                        hint.setHint("该图标表示分组内有与此张照片相似度极高的内容，可能存在重复");
                    } else if (error_tv.getText().equals("尺寸非常规")) {
                        hint.setHint("该图标表示照片的尺寸并非常规尺寸，若用于印刷效果差");
                    }

                    hint.setKnow("知道了");

                    new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .asCustom(hint)
                            .show();
                });

                if (ObjectUtils.isEmpty(circle)) {

                } else {
                    // The star shows only when isStar is exactly "1". Empty, null or any other
                    // value hides it.
                    if (!StringUtil.isEmpty(item.getIsStar()) && item.getIsStar().equals("1")) {
                        star_iv.setVisibility(View.VISIBLE);
                    } else {
                        star_iv.setVisibility(View.GONE);
                    }

                    // The badge row shows when at least one of the four quality flags equals "1".
                    if ((!StringUtil.isEmpty(item.getIsDuplicatedPhoto()) && item.getIsDuplicatedPhoto().equals("1")) ||
                            (!StringUtil.isEmpty(item.getIsFacePersentLow()) && item.getIsFacePersentLow().equals("1")) ||
                            (!StringUtil.isEmpty(item.getIsPixelLow()) && item.getIsPixelLow().equals("1")) ||
                            (!StringUtil.isEmpty(item.getIsSizeUnusual()) && item.getIsSizeUnusual().equals("1"))) {
                        error_ll.setVisibility(View.VISIBLE);

                        // These checks run in sequence, and each match overwrites the icon and
                        // label. The last match wins, giving the order pixel-low, then unusual
                        // size, then low face similarity, then duplicate. For example, a photo
                        // flagged both duplicate and pixel-low shows only the pixel-low badge.
                        if (!StringUtil.isEmpty(item.getIsDuplicatedPhoto()) && item.getIsDuplicatedPhoto().equals("1")) {
                            error_iv.setImageResource(R.drawable.icon003a);
                            error_tv.setText("可能重复");
                        }

                        if (!StringUtil.isEmpty(item.getIsFacePersentLow()) && item.getIsFacePersentLow().equals("1")) {
                            error_iv.setImageResource(R.drawable.icon002a);
                            error_tv.setText("相似度略低");
                        }

                        if (!StringUtil.isEmpty(item.getIsSizeUnusual()) && item.getIsSizeUnusual().equals("1")) {
                            error_iv.setImageResource(R.drawable.icon004a);
                            error_tv.setText("尺寸非常规");
                        }

                        if (!StringUtil.isEmpty(item.getIsPixelLow()) && item.getIsPixelLow().equals("1")) {
                            error_iv.setImageResource(R.drawable.icon001a);
                            error_tv.setText("像素不足");
                        }
                    } else {
                        error_ll.setVisibility(View.GONE);
                    }
                }
            } else {
                star_iv.setVisibility(View.GONE);
                error_ll.setVisibility(View.GONE);
            }
        }else{
            star_iv.setVisibility(View.GONE);
            error_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Callback for thumbnail taps; pos is the adapter position at the moment of the tap.
     */
    public interface OnImageClick{
        void onImgClick(int pos);
    }

    public void setImgClick(OnImageClick imgClick) {
        this.imgClick = imgClick;
    }
}
