/*
 * Double-click guard built on one static timestamp that every caller across the app shares.
 */
package com.jaltevio.lcc.util;

public class MultiClickUtil {

    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 距上次调用不足500毫秒时返回true
     */
    public static boolean isMultiClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        // Updated even when the call counts as a repeat, so taps every 300 ms keep returning true.
        lastClickTime = currentClickTime;
        return flag;
    }

}
