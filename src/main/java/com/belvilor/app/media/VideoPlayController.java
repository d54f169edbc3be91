/*
 * Defines the operations a video player controller offers, from init on a view through seeking,
 * resizing and reading a snapshot of its position, duration, URL and status.
 */
package com.belvilor.app.media;

import android.view.View;

/**
 * 视频播放控制
 */
public interface VideoPlayController {

    void init(View videoView);

    void unInit();

    void resumeMediaPlayer();

    boolean isMediaPlaying();

    /**
     * @param timePoint seconds
     */
    void seekTo(int timePoint);

    MediaInfo getMediaInfo();

    void changeSurfaceSize(int size);

    /**
     * Position and duration in seconds, the url and the status of the player.
     */
    class MediaInfo {
        /**
         * Both playPos and duration are in seconds, the same unit as seekTo.
         */
        public int playPos;
        public int duration;
        public String videoUrl;
        public MediaStatus status;
    }
}
