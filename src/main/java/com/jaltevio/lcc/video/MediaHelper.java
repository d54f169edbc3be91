/*
 * Static pass-throughs that let a screen's resume, pause and teardown reach the video player's
 * static controls.
 */
package com.jaltevio.lcc.video;

import com.jaltevio.lcc.jz.Jzvd;

/**
 * Lets a screen's lifecycle drive the video that is playing (Jzvd.CURRENT_JZVD).
 */
public class MediaHelper {

    /**
     * Resumes the video that pause() stopped.
     */
    public static void play() {
        Jzvd.goOnPlayOnResume();
    }

    public static void pause() {
        Jzvd.goOnPlayOnPause();
    }

    public static void release() {
        Jzvd.releaseAllVideos();
    }
}
