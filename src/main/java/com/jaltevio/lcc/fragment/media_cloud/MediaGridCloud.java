/*
 * Square grid cell for one cloud Resource, with a thumbnail loaded by Glide, a duration badge for
 * videos, a check view with a selection mask, and a warning badge for low-resolution or oddly
 * shaped images. The adapter must call preBindMedia before bindMedia, because bindMedia reads the
 * PreBindInfo for the check view's countable mode and every click passes its ViewHolder on. Clicks
 * on the thumbnail, the check view or the warning badge are forwarded to the
 * OnMediaGridClickListener when one is set.
 */
package com.jaltevio.lcc.fragment.media_cloud;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.matisse.internal.ui.widget.CheckView;
import com.jaltevio.lcc.matisse.internal.ui.widget.SquareFrameLayout;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;

/**
 * A Media Item Collection UI Component.
 */
public class MediaGridCloud extends SquareFrameLayout implements View.OnClickListener {
    /**
     * Set by preBindMedia and read by bindMedia and by every click, so it must be set before
     * either; clicks report the ViewHolder it holds.
     */
    private PreBindInfo mPreBindInfo;
    private Resource mMedia;
    private ImageView mThumbnail;
    private TextView mVideoDuration;
    private CheckView mCheckView;
    private ImageView mGifTag;
    private View selected_mask;
    private LinearLayout videoLayout;// 视频显示时长背景布局
    private ImageView uploaded_iv;// 标识已上传过的照片
    private FrameLayout layoutPixel;
    private TextView tv_pixel;

    private OnMediaGridClickListener mListener;

    public MediaGridCloud(Context context) {
        super(context);
        init(context);
    }

    public MediaGridCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true makes the inflated layout a child of this cell, so the findViewById
        // calls below find its views.
        LayoutInflater.from(context).inflate(R.layout.media_grid_content, this, true);
        mThumbnail = findViewById(R.id.media_thumbnail);
        selected_mask = findViewById(R.id.selected_mask);

        mCheckView = findViewById(R.id.check_view);
        mGifTag = findViewById(R.id.gif);
        mVideoDuration = findViewById(R.id.video_duration);
        videoLayout = findViewById(R.id.video_layout);
        uploaded_iv = findViewById(R.id.uploaded_iv);
        layoutPixel = findViewById(R.id.layoutPixel);
        tv_pixel = findViewById(R.id.tv_pixel);

        // All three views share this cell as their listener, and onClick tells them apart by
        // identity.
        mThumbnail.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
        layoutPixel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v == mThumbnail) {
                mListener.onThumbnailClicked(mThumbnail, mMedia, mPreBindInfo.mViewHolder);
            } else if (v == mCheckView) {
                mListener.onCheckViewClicked(mCheckView, mMedia, mPreBindInfo.mViewHolder);
            } else if (v == layoutPixel) {
                mListener.onWarnInfoClicked(tv_pixel, mMedia, mPreBindInfo.mViewHolder);
            }
        }
    }

    /**
     * Reports a check-view click to the listener without a tap on the check view; v is not read.
     */
    public void slideClick(View v) {
        if (mListener != null) {
            mListener.onCheckViewClicked(mCheckView, mMedia, mPreBindInfo.mViewHolder);
        }
    }

    public void preBindMedia(PreBindInfo info) {
        mPreBindInfo = info;
    }

    public void bindMedia(Resource media) {
        mMedia = media;
        initCheckView();
        setImage();
        setVideoDuration();

        // Only type 0 resources are checked; any other type hides the warning.
        if (media.getType() == 0) {
            // A missing width or height counts as 1000. Example: 800 x 1200 gives 960,000, which
            // is below 1,000,000, so the low-pixel text shows; a missing width with height 900
            // gives 900,000 and shows it too.
            int pixel = (ObjectUtils.isEmpty(media.getWidth()) ? 1000 : media.getWidth()) * (ObjectUtils.isEmpty(media.getHeight()) ? 1000 : media.getHeight());
            if (pixel < 1000000) {
                tv_pixel.setText("像素不足");
                layoutPixel.setVisibility(VISIBLE);
            } else if ((ObjectUtils.isEmpty(mMedia.getWidth()) ? 1000 : mMedia.getWidth()) > ((ObjectUtils.isEmpty(mMedia.getHeight()) ? 1000 : mMedia.getHeight()) * 4)
                    || (ObjectUtils.isEmpty(mMedia.getHeight()) ? 1000 : mMedia.getHeight()) > ((ObjectUtils.isEmpty(mMedia.getWidth()) ? 1000 : mMedia.getWidth()) * 4)) {
                tv_pixel.setText("尺寸异常");
                layoutPixel.setVisibility(VISIBLE);
            } else {
                layoutPixel.setVisibility(GONE);
            }
        } else {
            layoutPixel.setVisibility(GONE);
        }
    }

    public Resource getMedia() {
        return mMedia;
    }

    private void initCheckView() {
        mCheckView.setCountable(mPreBindInfo.mCheckViewCountable);
    }

    public void setCheckEnabled(boolean enabled) {
        mCheckView.setEnabled(enabled);
    }

    /**
     * The mask covers the cell whenever checkedNum is above 0, and the number itself goes to the
     * check view.
     */
    public void setCheckedNum(int checkedNum) {
        if (checkedNum > 0)
            selected_mask.setVisibility(VISIBLE);
        else selected_mask.setVisibility(GONE);
        mCheckView.setCheckedNum(checkedNum);
    }

    public void setChecked(boolean checked) {
        mCheckView.setChecked(checked);
    }

    /**
     * centerCrop fills the square cell with the image from getThumbnailUrl300 and cuts off
     * whatever overflows.
     */
    private void setImage() {
        Glide.with(getContext())
                .load(mMedia.getThumbnailUrl300())
                .centerCrop()
                .into(mThumbnail);
    }

    private void setVideoDuration() {
        if (mMedia.getType() == 1) {
            videoLayout.setVisibility(VISIBLE);
            mVideoDuration.setVisibility(VISIBLE);
            // formatElapsedTime takes seconds, so a duration of 75 shows as 01:15.
            mVideoDuration.setText(DateUtils.formatElapsedTime(mMedia.getDuration()));
        } else {
            videoLayout.setVisibility(GONE);
            mVideoDuration.setVisibility(GONE);
        }
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        mListener = listener;
    }

    /**
     * With no listener set, onClick and slideClick do nothing.
     */
    public void removeOnMediaGridClickListener() {
        mListener = null;
    }

    public interface OnMediaGridClickListener {

        void onThumbnailClicked(ImageView thumbnail, Resource media,
                                RecyclerView.ViewHolder holder);

        void onCheckViewClicked(CheckView checkView, Resource media,
                                RecyclerView.ViewHolder holder);

        /**
         * 像素不足或尺寸异常提示
         */
        void onWarnInfoClicked(TextView warnInfo, Resource media,
                               RecyclerView.ViewHolder holder);
    }

    /**
     * Per-cell data from the adapter: whether the check view counts, and the ViewHolder reported
     * on clicks. mResize is not read in this class.
     */
    public static class PreBindInfo {
        int mResize;
        boolean mCheckViewCountable;
        RecyclerView.ViewHolder mViewHolder;

        public PreBindInfo(int resize, boolean checkViewCountable, RecyclerView.ViewHolder viewHolder) {
            mResize = resize;
            mCheckViewCountable = checkViewCountable;
            mViewHolder = viewHolder;
        }
    }
}
