/*
 * Static wrappers over android.util.Log. The one-argument forms use the fixed tag "LogN", while
 * the two-argument forms take the caller's tag.
 */
package com.belvilor.app.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogN {

    private static final String TAG = "LogN";

    /**
     * Private, so the class is used only through its static methods.
     */
    private LogN() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Info with its own tag.
     */
    public static void it(String tag, String msg) {
        Log.i(tag, msg);
    }
}
