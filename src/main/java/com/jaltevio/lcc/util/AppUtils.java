/*
 * Whole seconds become minutes and seconds, each padded to two digits; 3600 gives 60:00.
 */
package com.jaltevio.lcc.util;

import java.util.Locale;

public class AppUtils {

    /**
     * 秒数转为 分:秒，如 75 → "01:15"
     */
    public static String GetMinutes(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
