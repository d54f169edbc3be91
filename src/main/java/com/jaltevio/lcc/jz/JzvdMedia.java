/*
 * Base video view for the media screens that replaces the separate current and total time labels
 * with one timeTv showing position and duration joined by " / ". It hides the fullscreen button
 * and both time labels at init. timeTv is then updated by progress callbacks, by changeUI whenever
 * the state is not playing, and with a zero position on reset and on completion. On attach it
 * takes controller visibility from a ControlAware context and resumes playback; on detach it
 * pauses.
 */
package com.jaltevio.lcc.jz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.media.ControlAware;

public class JzvdMedia extends JzvdGz {
    protected TextView timeTv;
    public JzvdMedia(Context context) {
        super(context);
    }
    public JzvdMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void init(Context context) {
        super.init(context);
        fullscreenButton.setVisibility(GONE);
        currentTimeTextView.setVisibility(GONE);
        totalTimeTextView.setVisibility(GONE);
        timeTv = findViewById(R.id.timeTv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(getContext() instanceof ControlAware) {
            setControllerVisibility(((ControlAware)getContext()).isControlVisible());
        }
        goOnPlayOnResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A page's video started after this one and still preparing is not this view's to pause.
        if (CURRENT_JZVD == null || CURRENT_JZVD == this || CURRENT_JZVD.state != STATE_PREPARING) {
            goOnPlayOnPause();
        }
    }

    /**
     * The argument means hide: true makes the bottom bar INVISIBLE, the opposite sense of
     * setControllerVisibility.
     */
    public void toggleControllerVisibility(boolean hide) {
        if(bottomContainer == null) {
            return;
        }
        bottomContainer.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void setControllerVisibility(boolean visible) {
        if(bottomContainer == null) {
            return;
        }
        bottomContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        resetTimeText();
    }

    @Override
    protected void changeUI(int loading, int thumb) {
        // If any of these four views is missing, nothing changes, not even the loading or
        // thumbnail visibility.
        if(imgPlay != null && imgPlay1 != null && loadingProgressBar != null && tinyBackImageView != null) {
            if (state == STATE_PLAYING) {
                imgPlay.setImageResource(R.drawable.ic_video_play_pause);
                imgPlay1.setImageResource(R.drawable.ic_video_play_pause);
            } else {
                imgPlay.setImageResource(R.drawable.ic_video_play_start);
                imgPlay1.setImageResource(R.drawable.ic_video_play_start);

                if(timeTv != null) {
                    // Refreshed on every non-playing state change, so the text shows the position
                    // at which playback stopped.
                    long currentPos = getCurrentPositionWhenPlaying();
                    String total = JZUtils.stringForTime(getDuration());
                    String time = JZUtils.stringForTime(currentPos) + " / " + total;
                    timeTv.setText(time);
                }
            }
            loadingProgressBar.setVisibility(loading);
            thumbImageView.setVisibility(thumb);
            tinyBackImageView.setVisibility(GONE);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Negative progress is skipped, leaving the bar and the text as they were.
        if (progress >= 0) {
            if(bottomProgressBar != null) {
                bottomProgressBar.setProgress(progress);
                // Secondary progress is set to 100 here, in setBufferProgress and on reset, so the
                // buffered part of the bar is always drawn full, whatever was actually buffered.
                bottomProgressBar.setSecondaryProgress(100);
            }
            String total = JZUtils.stringForTime(duration);
            String time = JZUtils.stringForTime(position) + " / " + total;
            if(timeTv != null) {
                timeTv.setText(time);
            }
        }
    }
    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        bottomProgressBar.setSecondaryProgress(100);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(100);
        resetTimeText();
    }
    private void resetTimeText() {
        // Shows a zero position against the current duration, both after completion and after a
        // reset.
        String time = JZUtils.stringForTime(0L) + " / " + JZUtils.stringForTime(getDuration());
        if(timeTv != null) {
            timeTv.setText(time);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_media;
    }
}
