package com.jaltevio.lcc.camera.utils;

import android.content.Context;

/**
 * The camera screens' own preferences (e.g. that a permission was refused once).
 */
public class SimpleXSpUtils {

    private static final String SP_NAME = "SimpleXSpUtils";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
