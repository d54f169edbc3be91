/*
 * Builds a name by appending a 17-digit, millisecond-precision local timestamp to the given
 * prefix.
 */
package com.jaltevio.lcc.camera.utils;

import java.text.SimpleDateFormat;

public class DateUtils {
    private static final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    public static String getCreateFileName(String prefix) {
        String photoId = sf.format(System.currentTimeMillis());
        return prefix + photoId;

    }
}
