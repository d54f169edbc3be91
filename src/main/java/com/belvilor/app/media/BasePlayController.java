/*
 * Tracks the URL and playback status of a video player while subclasses drive the real player.
 * play records the URL, marks the status PREPARED and hands over to playMediaPlayer. After that
 * the status moves either through the protected callbacks (prepared, completion, error) or through
 * messages posted to the main-thread handler. init and unInit reset the status, and unInit also
 * drops any queued messages.
 */
package com.belvilor.app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvilor.app.utils.LogN;

/**
 * Keeps the url and status of a player. Subclasses drive the actual player and post the status
 * changes to handler: 10 playing, 11 paused, 12 stopped.
 */
public abstract class BasePlayController implements VideoPlayController {

    private static final String TAG = "BasePlayController";

    protected MediaStatus status = MediaStatus.STOP;

    /**
     * Bound to the main looper, so status changes that arrive as messages are applied on the UI
     * thread; any other message code is ignored.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    status = MediaStatus.PLAYING;
                    break;
                case 11:
                    status = MediaStatus.PAUSE;
                    break;
                case 12:
                    status = MediaStatus.STOP;
                    break;
            }
        }
    };

    private String videoUrl;

    @Override
    public void init(View videoView) {
        status = MediaStatus.STOP;
    }

    @Override
    public void unInit() {
        // Passing null removes every pending message, so a status message queued before unInit
        // cannot change the status afterwards.
        handler.removeCallbacksAndMessages(null);
        status = MediaStatus.STOP;
    }

    public void play(String videoUrl) {
        this.videoUrl = videoUrl;
        // PREPARED is set before the subclass starts the player, so isInStatus(PREPARED) holds
        // until onVideoPrepared or a code-10 message moves it to PLAYING.
        status = MediaStatus.PREPARED;
        playMediaPlayer();
    }

    public void stop() {
        // Leaves the status unchanged; it becomes STOP only when the subclass reports it through
        // message 12 or onVideoCompletion.
        stopMediaPlayer();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isInStatus(MediaStatus mediaStatus) {
        return status == mediaStatus;
    }

    protected void onVideoPrepared() {
        status = MediaStatus.PLAYING;
    }

    protected void onVideoCompletion() {
        status = MediaStatus.STOP;
    }

    protected void onVideoError(int errorType, int code) {
        LogN.d(TAG, "error " + errorType + ", " + code);
        // ERROR stays until the next play or init resets it.
        status = MediaStatus.ERROR;
    }

    protected abstract void playMediaPlayer();

    protected abstract void pauseMediaPlayer();

    protected abstract void stopMediaPlayer();
}
