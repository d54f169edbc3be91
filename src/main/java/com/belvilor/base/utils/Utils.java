/*
 * Android helpers: a connectivity check through ConnectivityManager and reflective creation of an
 * instance that fails quietly with null.
 */
package com.belvilor.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通用工具
 */
public class Utils {

    private Utils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the device counts as offline instead of throwing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is present but not connected still gives false.
        return info != null && info.isConnected();
    }

    /**
     * A new instance made with the class's no-argument constructor, or null if it cannot be made.
     */
    public static <T> T optInstance(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
