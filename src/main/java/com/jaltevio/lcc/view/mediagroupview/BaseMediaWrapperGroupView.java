/*
 * Base for views that lay out media thumbnails from a transform's list of display wrappers. The
 * constructor inflates the subclass layout into this view and then runs three hooks in order.
 * initViews finds the frame containers, reSizeWrapperContainers sizes them, and validateGroup
 * calls attachWrapper once per container index. attachWrapper reuses a container's image and
 * overlay where it can and otherwise lets handleDisplay rebuild it. handleHiddenCountView adds the
 * overlay that shows a hidden-item count or a video duration.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.util.AppUtils;
import com.jaltevio.lcc.view.mediagroupview.transformer.BaseWrapperGroupTransformer;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class BaseMediaWrapperGroupView<T extends BaseWrapperGroupTransformer<?>> extends FrameLayout {

    protected OnMediaClickCallback onMediaClickCallback;
    protected FrameLayout llMediasContainer;
    protected T transform;

    /**
     * The hooks run inside this super constructor, before subclass field initializers, so fields
     * that initViews sets must not have initializers or they would be overwritten afterwards.
     */
    public BaseMediaWrapperGroupView(Context context, T transform) {
        super(context);
        this.transform = transform;
        // With this view as the root, inflate attaches the layout and returns the root, so
        // llMediasContainer is this view and findViewById searches the inflated children.
        this.llMediasContainer = (FrameLayout) inflate(context, getLayoutId(), this);


        initViews();
        reSizeWrapperContainers();
        validateGroup();
    }

    /**
     * This constructor sets no transform and runs none of the hooks.
     */
    public BaseMediaWrapperGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    protected abstract void initViews();


    /**
     * 需要对布局容器的宽和高度进行动态调整
     */
    protected abstract void reSizeWrapperContainers();

    public void setOnMediaClickCallback(OnMediaClickCallback onMediaClickCallback) {
        this.onMediaClickCallback = onMediaClickCallback;
    }

    public abstract String getType();

    /**
     * Only contents are refreshed; container sizes stay as first computed, and the new transform
     * needs a wrapper for each container index.
     */
    public void setWrappers(T transform) {
        this.transform = transform;
        validateGroup();
    }

    protected abstract void validateGroup();

    /**
     * 根据情况动态调整内容是视频显示还是图片显示
     *
     * @param index     当前child 在viewGroup 中的位置
     * @param container 当前child
     */
    protected void attachWrapper(int index, FrameLayout container) {
        // Child 0 is the image and child 1, when present, the overlay; each branch below relies on
        // that order.
        DisplayWrapper wrapper = transform.getWrappers().get(index);
        if (container.getChildCount() == 0) {
            handleDisplay(index, container);
            return;
        }
        if (container.getChildCount() == 1) {
            View view = container.getChildAt(0);
            // A lone ImageView is reused for a type 0 resource, reloaded from getUrl rather than
            // the thumbnail, and gains an overlay only if items are hidden.
            if (view instanceof ImageView && 0 == wrapper.getResource().getType()) {
                ImageView imageView = (ImageView) view;
                Glide.with(getContext()).load(wrapper.getResource().getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(imageView);
                handleHiddenCountView(index, container);
            } else {
                handleDisplay(index, container);
            }
        } else if (container.getChildCount() == 2) { //已经处理
            View imageChild = container.getChildAt(0);
            if (imageChild instanceof ImageView) {
                Glide.with(getContext()).load(wrapper.getResource().getThumbnailUrl1290())
                        .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into((ImageView) imageChild);
            }
            // Same test as in handleHiddenCountView: for example, type 0 with no hidden items
            // drops the overlay, while type 1 keeps it even with a null duration.
            if (wrapper.getResource().getHiddenResourceCount() > 0 || 0 != wrapper.getResource().getType()) {
                View hiddenCounters = container.getChildAt(1);
                if (hiddenCounters instanceof RelativeLayout) {
                    TextView hiddenCountTxt = hiddenCounters.findViewById(R.id.tv_more_count);
                    boolean showHiddenCountView = wrapper.getResource().getHiddenResourceCount() > 0;
                    hiddenCountTxt.setVisibility(showHiddenCountView ? View.VISIBLE : View.GONE);
                    if (showHiddenCountView) {
                        hiddenCountTxt.setText("+" + wrapper.getResource().getHiddenResourceCount());
                    }


                    boolean showVideo = 1 == wrapper.getResource().getType() && wrapper.getResource().getDuration() != null && wrapper.getResource().getDuration() > 0;

                    hiddenCounters.findViewById(R.id.ll_video_symbol).setVisibility(showVideo ? View.VISIBLE : View.GONE);
                    TextView tvDuration = hiddenCounters.findViewById(R.id.tv_video_time);
                    if (showVideo) {
                        tvDuration.setText(AppUtils.GetMinutes(wrapper.getResource().getDuration()));
                    }
                } else {
                    // A second child that is not the inflated overlay is replaced with a fresh
                    // one.
                    container.removeViewAt(1);
                    handleHiddenCountView(index, container);
                }

            } else {
                container.removeViewAt(1);
            }
        } else {
            // More than two children is not a layout this class builds, so the container is
            // rebuilt.
            handleDisplay(index, container);
        }
    }


    /**
     * Rebuilds the container from nothing, with a full-size center-cropped image, its click
     * handler, the thumbnail load and, if needed, the overlay.
     */
    protected void handleDisplay(int index, FrameLayout container) {
        DisplayWrapper wrapper = transform.getWrappers().get(index);
        container.removeAllViews();
        ImageView childImg = new ImageView(getContext());

        ViewGroup.LayoutParams layoutParams = childImg.getLayoutParams();
        // A newly created ImageView has no layout params yet, so the first branch is the one
        // taken.
        if (layoutParams == null) {
            childImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        childImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(childImg);
        setOnClick(index, childImg);

        Glide.with(getContext()).load(wrapper.getResource().getThumbnailUrl1290())
                .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(childImg);


        handleHiddenCountView(index, container);
    }

    /**
     * The overlay root must be a RelativeLayout for this cast and for attachWrapper's reuse check,
     * so a subclass overriding getMaskLayoutId must keep that.
     */
    protected void handleHiddenCountView(int index, FrameLayout container) {
        DisplayWrapper wrapper = transform.getWrappers().get(index);

        if (0 == wrapper.getResource().getType() && wrapper.getResource().getHiddenResourceCount() <= 0) {
            return;
        }
        // Inflated with no parent, the overlay takes FrameLayout's default match-parent params on
        // addView and so covers the image.
        RelativeLayout maskView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(getMaskLayoutId(), null);
        TextView hiddenCountTxt = maskView.findViewById(R.id.tv_more_count);
        boolean showHiddenCountView = wrapper.getResource().getHiddenResourceCount() > 0;
        hiddenCountTxt.setVisibility(showHiddenCountView ? View.VISIBLE : View.GONE);
        if (showHiddenCountView) {
            hiddenCountTxt.setText("+" + wrapper.getResource().getHiddenResourceCount());
        }


        // The badge needs type 1 and a positive duration; with type 1 and duration 0 or null, the
        // overlay is still added but may show nothing.
        boolean showVideo = 1 == wrapper.getResource().getType() && wrapper.getResource().getDuration() != null && wrapper.getResource().getDuration() > 0;
        maskView.findViewById(R.id.ll_video_symbol).setVisibility(showVideo ? View.VISIBLE : View.GONE);
        TextView tvDuration = maskView.findViewById(R.id.tv_video_time);
        if (showVideo) {
            tvDuration.setText(AppUtils.GetMinutes(wrapper.getResource().getDuration()));
        }

        // Added last so it sits at index 1 and draws over the image.
        container.addView(maskView);
    }

    protected int getMaskLayoutId() {
        return R.layout.layout_wrapper_mask;
    }

    /**
     * The wrapper is looked up at click time, so after setWrappers a click reports the wrapper now
     * at that position; onItemClick runs before the external callback.
     */
    protected void setOnClick(int position, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayWrapper wrapper = transform.getWrappers().get(position);
                if (wrapper == null) return;
                onItemClick(position, wrapper);
                if (onMediaClickCallback != null) {
                    onMediaClickCallback.onMediaClick(position, wrapper);
                }
            }
        });
    }


    abstract void onItemClick(int position, DisplayWrapper wrapper);

    abstract int getLayoutId();

    public interface OnMediaClickCallback {
        void onMediaClick(int position, DisplayWrapper wrapper);
    }


}
