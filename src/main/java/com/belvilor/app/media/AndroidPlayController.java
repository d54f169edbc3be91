/*
 * Plays video through an Android VideoView by filling in the playback hooks of BasePlayController.
 * init must receive a VideoView before the other methods have any effect. It registers one
 * VideoViewListener whose prepared, completion and error callbacks are forwarded to the base
 * class's onVideoPrepared, onVideoCompletion and onVideoError. Resume, pause and stop act on the
 * view and send message codes 10, 11 and 12 to the inherited handler. unInit detaches the
 * listeners and drops the view, after which the view-dependent calls do nothing.
 */
package com.belvilor.app.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.belvilor.app.utils.LogN;

/**
 * 基于VideoView的播放器
 */
public class AndroidPlayController extends BasePlayController {

    /**
     * Set only when init receives a VideoView. It is null otherwise and after unInit, and each
     * method checks it before touching the view.
     */
    private VideoView mediaPlayer;

    @Override
    public void init(View videoView) {
        super.init(videoView);

        // Views of any other type still go through the base init but leave mediaPlayer null, so
        // playback calls silently do nothing.
        if (videoView instanceof VideoView) {
            this.mediaPlayer = (VideoView) videoView;

            VideoViewListener listener = new VideoViewListener();
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnErrorListener(listener);
        }
    }

    @Override
    public void unInit() {
        super.unInit();

        // The listeners are cleared before the reference is dropped, so late callbacks from the
        // view no longer reach this controller once it is torn down.
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
    }

    @Override
    protected void playMediaPlayer() {
        if (null != mediaPlayer) {
            // A fresh URI is set on each call, so playback of getVideoUrl() starts from the
            // beginning rather than from any earlier position.
            mediaPlayer.setVideoURI(Uri.parse(getVideoUrl()));
            mediaPlayer.start();
        }
    }

    @Override
    public void resumeMediaPlayer() {
        if (mediaPlayer != null) {
            // Only a paused video is continued in place; from any other status the source is
            // reloaded and started again.
            if (isInStatus(MediaStatus.PAUSE)) {
                mediaPlayer.start();
                handler.sendEmptyMessage(10);
            } else {
                // 如果停止了，需要做重新播放处理
                status = MediaStatus.PREPARED;
                // status is set to PREPARED just above because playMediaPlayer itself does not
                // change status.
                playMediaPlayer();
            }
        }
    }

    @Override
    protected void pauseMediaPlayer() {
        if (null != mediaPlayer) {
            // If the view reports it cannot pause, the inherited stop() is called instead.
            if (mediaPlayer.canPause()) {
                mediaPlayer.pause();

                handler.sendEmptyMessage(11);
            } else {
                stop();
            }
        }
    }

    @Override
    public boolean isMediaPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    protected void stopMediaPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.stopPlayback();
            handler.sendEmptyMessage(12);
        }
    }

    @Override
    public void seekTo(int timePoint) {
        LogN.d("timePoint:", Integer.toString(timePoint));

        // A duration of zero or less is treated as no seekable media, and the request is ignored
        // rather than kept for later.
        if (mediaPlayer == null || mediaPlayer.getDuration() <= 0) {
            return;
        }

        // timePoint is in seconds and VideoView seeks in milliseconds, so 75 becomes 75000; a
        // negative result is clamped to 0 below.
        int pos = timePoint * 1000;

        if (pos < 0) {
            pos = 0;
        }

        mediaPlayer.seekTo(pos);
    }

    @Override
    public VideoPlayController.MediaInfo getMediaInfo() {
        VideoPlayController.MediaInfo info = new VideoPlayController.MediaInfo();

        if (mediaPlayer != null) {
            // Whole seconds by integer division, e.g. 75999 ms gives 75. Without a view, playPos
            // and duration keep the defaults MediaInfo was created with.
            info.playPos = mediaPlayer.getCurrentPosition() / 1000;
            info.duration = mediaPlayer.getDuration() / 1000;
        }

        // URL and status come from the base state, so they are filled in even when no view is
        // attached.
        info.videoUrl = getVideoUrl();
        info.status = status;

        return info;
    }

    /**
     * 不变更画面尺寸大小
     */
    @Override
    public void changeSurfaceSize(int size) {

    }

    /**
     * 内置播放器状态回调
     */
    private class VideoViewListener
            implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            onVideoPrepared();
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            onVideoCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int errorType, int code) {
            onVideoError(errorType, code);
            // Returning false marks the error as not handled here, so the platform's default error
            // handling still runs.
            return false;
        }

    }

}
