/*
 * Rejects any click that arrives within 800 ms of the last accepted one, using one static
 * timestamp shared by every caller.
 */
package com.jaltevio.lcc.camera.utils;

import android.os.SystemClock;

public class DoubleUtils {
    private static long lastClickTime;
    private final static long TIME = 800;

    /**
     * 判断是否是重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        if (timeD < TIME) {
            return true;
        }
        // Only accepted clicks move the window, so taps at 1000 and 1500 ms return false and then
        // true.
        lastClickTime = time;
        return false;
    }


}
