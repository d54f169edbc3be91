/*
 * Lists the states BasePlayController moves a player through, from STOP to PLAYING, PAUSE or
 * ERROR.
 */
package com.belvilor.app.media;

/**
 * 播放状态
 */
public enum MediaStatus {
    STOP,
    PREPARED,
    PLAYING,
    PAUSE,
    ERROR
}
