/*
 * Extends the Jzvd player with a cover image, a spinner, a thin progress bar, two extra play
 * buttons, a mute toggle and a remaining-time badge. Jzvd calls init once the layout from
 * getLayoutId is inflated, and init wires the extra views and their clicks. Each state callback
 * runs the base handler first and then changeUI, which sets the spinner and cover visibility and
 * gives all three play buttons the same icon. Video-size and view-size changes both end in
 * fitTextureView. getDuration uses the preset length until the base player reports one, so the
 * badge can show a time before loading.
 */
package com.jaltevio.lcc.jz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltevio.lcc.R;

/**
 * The app's player: adds a cover image (thumbImageView), a loading spinner, a thin progress bar,
 * two extra play buttons (imgPlay, imgPlay1), a mute toggle (imgVoice) and a small time badge
 * (simpleLayout) to Jzvd. setRatio fixes the height to width × ratio; setNeedDisplayType fits the
 * video inside the view keeping its shape (otherwise it is stretched to fill); setDuration gives
 * the length to show before the video is loaded.
 */
public class JzvdGz extends Jzvd {

    public ImageView thumbImageView;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public ImageView tinyBackImageView;
    public ImageView imgPlay;
    public ImageView imgPlay1;
    public ImageView imgVoice;
    public View simpleLayout;
    private TextView simpleTimeTextView;

    /**
     * Zero or negative leaves onMeasure to the parent's height spec; only a positive value forces
     * the height.
     */
    private float ratio;
    private boolean needDisplayType;
    /**
     * Used by getDuration only while the base player reports zero or less.
     */
    private long presetDuration;
    /**
     * Stays 0 until onVideoSizeChanged and is set back to 0 in onStateNormal, so fitTextureView
     * waits for the next video's size instead of reusing the last one.
     */
    private int videoWidth;
    private int videoHeight;

    public JzvdGz(Context context) {
        super(context);
    }

    public JzvdGz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_gz;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = findViewById(R.id.thumb);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        loadingProgressBar = findViewById(R.id.loading);
        tinyBackImageView = findViewById(R.id.back_tiny);
        imgPlay = findViewById(R.id.img_play);
        imgPlay1 = findViewById(R.id.img_play1);
        imgVoice = findViewById(R.id.voice_iv);
        simpleLayout = findViewById(R.id.simple_layout);
        simpleTimeTextView = findViewById(R.id.simple_time);
        imgPlay.setOnClickListener(this);
        imgPlay1.setOnClickListener(this);
        imgVoice.setOnClickListener(this);
        // Run once here so the icon matches the starting value of silence before any toggle.
        updateVoiceIcon();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_play || id == R.id.img_play1) {
            // Both extra buttons are passed on as a click on startButton, so the base class's
            // start and pause handling, keyed on that view, applies to them as well.
            super.onClick(startButton);
        } else if (id == R.id.voice_iv) {
            // Flips the base class's silence flag and then redraws the icon from it, so icon and
            // sound stay in step.
            setSilence(!silence);
            updateVoiceIcon();
        } else {
            super.onClick(v);
        }
    }

    private void updateVoiceIcon() {
        imgVoice.setImageResource(silence ? R.drawable.ic_video_voice_off : R.drawable.ic_video_voice_on);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setNeedDisplayType(boolean needDisplayType) {
        this.needDisplayType = needDisplayType;
    }

    /**
     * @param duration milliseconds
     */
    public void setDuration(long duration) {
        presetDuration = duration;
        // The reset rewrites the badge through getDuration, which now falls back to the preset
        // value while nothing is loaded.
        resetProgressAndTime();
    }

    /**
     * Shows or hides the time badge.
     */
    public void setTime(boolean show) {
        simpleLayout.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The parent's height is replaced by an exact one; for example a width of 1080 with
            // ratio 0.5625 gives (int) 607.5 = 607.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitTextureView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The container takes its new size only in the layout that follows
        post(this::fitTextureView);
    }

    private void fitTextureView() {
        // Skips until a texture exists and both video sides are known, which also keeps the
        // divisions below from dividing by zero.
        if (textureView == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // MATCH_PARENT on both sides stretches the video over the container; this stays when
        // fitting is off or the global display type is another one.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (needDisplayType && VIDEO_IMAGE_DISPLAY_TYPE == VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER) {
            int containerWidth = textureViewContainer.getWidth();
            int containerHeight = textureViewContainer.getHeight();
            // Compares the two aspect ratios by cross-multiplying in long, so large sizes cannot
            // overflow. A 1920×1080 video in a 1080×1080 container gives 2073600 > 1166400, so it
            // is 1080 wide and 1080×1080/1920 = 607 high. A 720×1280 video gives 777600 ≤ 1382400,
            // so it is 607 wide and 1080 high.
            if ((long) videoWidth * containerHeight > (long) containerWidth * videoHeight) {
                width = containerWidth;
                height = (int) ((long) containerWidth * videoHeight / videoWidth);
            } else {
                width = (int) ((long) containerHeight * videoWidth / videoHeight);
                height = containerHeight;
            }
        }
        // CENTER puts the smaller, shape-kept texture in the middle of the container, leaving
        // equal bands on both sides.
        textureView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    public long getDuration() {
        long duration = super.getDuration();
        // For example, base 0 with a preset of 30000 gives 30000; once the base reports 61000,
        // that value wins.
        return duration > 0 ? duration : presetDuration;
    }

    /**
     * @param loading visibility of the loading spinner
     * @param thumb   visibility of the cover image
     */
    protected void changeUI(int loading, int thumb) {
        loadingProgressBar.setVisibility(loading);
        thumbImageView.setVisibility(thumb);
        // Reads state after the caller's super call has run, so all three buttons get the same
        // icon for the current state.
        int icon = state == STATE_PLAYING ? R.drawable.ic_video_play_pause : R.drawable.ic_video_play_start;
        startButton.setImageResource(icon);
        imgPlay.setImageResource(icon);
        imgPlay1.setImageResource(icon);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Clears the old video's size so the next video is not fitted with it before its own size
        // arrives.
        videoWidth = 0;
        videoHeight = 0;
        changeUI(INVISIBLE, VISIBLE);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUI(VISIBLE, VISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUI(INVISIBLE, INVISIBLE);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUI(INVISIBLE, INVISIBLE);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        changeUI(INVISIBLE, VISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        changeUI(INVISIBLE, VISIBLE);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        bottomProgressBar.setProgress(progress);
        // The badge counts down: a duration of 60000 at position 15000 shows the text
        // JZUtils.stringForTime gives for 45000 ms.
        simpleTimeTextView.setText(JZUtils.stringForTime(duration - position));
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        // The buffered share shows as the lighter secondary track behind the played part.
        bottomProgressBar.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        // Uses getDuration rather than 0, so before playback the badge shows the preset length set
        // through setDuration.
        simpleTimeTextView.setText(JZUtils.stringForTime(getDuration()));
    }
}
