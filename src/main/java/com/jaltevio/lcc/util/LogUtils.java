package com.jaltevio.lcc.util;

public class LogUtils {

    /**
     * Compile-time constant, so code guarded by it is compiled out while false.
     */
    public final static boolean isDebug = false;

    // Logging is disabled: these methods do nothing.
    public static void d(String tag, String msg) {
    }

    public static void e(Class clazz, String msg) {
    }

    public static void e(String tag, String msg) {
    }

}
