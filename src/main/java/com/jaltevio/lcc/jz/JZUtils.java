/*
 * Formats a media position in milliseconds as a clock string for the player's time labels.
 */
package com.jaltevio.lcc.jz;

import java.util.Formatter;
import java.util.Locale;

public class JZUtils {

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on; negative or over 24 h gives "00:00".
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 3,725,000 ms is 3725 s, which gives seconds 5, minutes 2 and hours 1, printed
        // as "1:02:05"; 125,000 ms has no hours and prints as "02:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
