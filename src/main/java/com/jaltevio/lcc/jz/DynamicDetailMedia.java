/*
 * Video player view for a detail screen whose controls hide themselves three seconds after being
 * shown. setControllerVisibility shows or hides the top bar, start and fullscreen buttons, bottom
 * bar and start layout together, and shows the voice icon only while they are hidden. When it
 * shows them, it restarts a delayed message on CountDownHandler, and that message hides the
 * controls again. The handler is created on attach or on the first start click, and its queue is
 * cleared on detach. Fullscreen clicks go to an outside listener instead of the player.
 */
package com.jaltevio.lcc.jz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltevio.lcc.R;

import java.lang.ref.WeakReference;

public class DynamicDetailMedia extends JzvdMedia {
    private LinearLayout llStartLayout;
    private View.OnClickListener onExpandClick;
    private boolean silenceStatus = false;
    /**
     * Tracked here so the handler can skip hiding controls that are already hidden.
     */
    private boolean controlVisibleStatus = false;
    private CountDownHandler countDownHandler;
    /**
     * Message code for the delayed hide; the handler ignores any other code.
     */
    private static final int MSG_CONTROLLER_GONE_TAG = 100;

    public DynamicDetailMedia(Context context){
        super(context);
    }

    public DynamicDetailMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        llStartLayout = findViewById(R.id.start_layout);
        // Routes start clicks through this class's onClick so the hide timer restarts before the
        // parent handles playback.
        startButton.setOnClickListener(this);
        simpleLayout.setVisibility(GONE);
        imgVoice.setVisibility(VISIBLE);
        fullscreenButton.setImageResource(R.drawable.icon_video_extend);
    }

    public void setOnExpandClick(OnClickListener onExpandClick) {
        this.onExpandClick = onExpandClick;
    }

    public boolean getSilenceStatus() {
        return this.silenceStatus;
    }

    public void setSilenceStatus(boolean silenceStatus) {
        Jzvd.setSilence(silenceStatus);
        this.silenceStatus = silenceStatus;
    }

    public boolean isControlVisible() {
        return this.controlVisibleStatus;
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        fullscreenButton.setImageResource(R.drawable.icon_video_extend);
    }

    @Override
    protected void changeUI(int loading, int thumb) {
        super.changeUI(loading, thumb);
        if (state == STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_play_pause);
        } else {
            startButton.setImageResource(R.drawable.ic_video_play_start);
        }
    }

    @Override
    public void toggleControllerVisibility(boolean visible) {
        // Takes the argument as the visibility itself, so toggleControllerVisibility(false) hides
        // the controls in this class.
        setControllerVisibility(visible);
    }

    @Override
    public void setControllerVisibility(boolean visible) {
        this.controlVisibleStatus = visible;
        int v = visible ? VISIBLE : INVISIBLE;
        topContainer.setVisibility(v);
        startButton.setVisibility(v);
        fullscreenButton.setVisibility(v);
        // The voice icon is the inverse: GONE while the controls show, VISIBLE while they are
        // hidden.
        imgVoice.setVisibility(visible ? GONE : VISIBLE);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(v);
        }
        if (llStartLayout != null) {
            // GONE rather than INVISIBLE, so the start layout takes no space while hidden.
            llStartLayout.setVisibility(!visible ? GONE : VISIBLE);
            startButton.setVisibility(v);
        }
        if (!visible) {
            // Before the first attach the handler does not exist yet, so showing the controls then
            // starts no timer.
            if (countDownHandler != null) {
                countDownHandler.removeCallbacksAndMessages(null);
            }
        } else {
            if (countDownHandler != null) {
                // Clearing first means only the latest show counts: shown at 0 ms and again at
                // 2000 ms, the controls hide at 5000 ms, not 3000.
                countDownHandler.removeCallbacksAndMessages(null);
                Message message = countDownHandler.obtainMessage();
                message.what = MSG_CONTROLLER_GONE_TAG;
                countDownHandler.sendMessageDelayed(message, 3000);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent's attach may already have shown the controls from the ControlAware context
        // before the handler existed, with no timer running; this hides them.
        toggleControllerVisibility(false);
        if(countDownHandler == null) {
            countDownHandler = new CountDownHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        toggleControllerVisibility(false);
        if(countDownHandler != null) {
            // The handler is kept for a later attach, but its queued hide is dropped so it cannot
            // fire on a detached view.
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fullscreen) {
            // With no listener the fullscreen click is dropped, and super.onClick is never reached
            // for it.
            if(onExpandClick == null) {
                return;
            }
            onExpandClick.onClick(v);
            return;
        }
        if (v.getId() == R.id.voice_iv) {
            silenceStatus = !silence;
        }
        if(v.getId() == R.id.start) {
            if(countDownHandler != null) {
                countDownHandler.removeCallbacksAndMessages(null);
                Message message = countDownHandler.obtainMessage();
                message.what = MSG_CONTROLLER_GONE_TAG;
                countDownHandler.sendMessageDelayed(message, 3000);
            } else {
                // Start was clicked before any attach, so the handler is created here and the hide
                // still fires three seconds later.
                countDownHandler = new CountDownHandler(this);
                Message message = countDownHandler.obtainMessage();
                message.what = MSG_CONTROLLER_GONE_TAG;
                countDownHandler.sendMessageDelayed(message, 3000);
            }
        }
        super.onClick(v);
    }

    // Hides the controls when the delayed message arrives.
    private static class CountDownHandler extends Handler {
        /**
         * A weak reference lets a queued message outlive the view without keeping it in memory; if
         * the view is gone, the queue is cleared.
         */
        private WeakReference<DynamicDetailMedia> adapterReference;

        public CountDownHandler(DynamicDetailMedia adapter) {
            adapterReference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            DynamicDetailMedia adapter = adapterReference.get();
           if (msg.what == MSG_CONTROLLER_GONE_TAG) {
                if (adapter == null) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                if (adapter.isControlVisible()) {
                    adapter.toggleControllerVisibility(false);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_dynamic_media;
    }


}
