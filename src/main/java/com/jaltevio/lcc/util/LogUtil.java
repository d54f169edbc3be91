/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.jaltevio.lcc.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
