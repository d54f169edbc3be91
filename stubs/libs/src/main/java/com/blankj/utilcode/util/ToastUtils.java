// Stand-in for utilcodex's ToastUtils (the static API of its older releases): shows android.widget.Toast objects.
package com.blankj.utilcode.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    private static final int UNSET = -1;

    private static int sGravity = UNSET;
    private static int sXOffset;
    private static int sYOffset;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    public static void showCustomShort(View view) {
        ThreadUtils.runOnUiThread(() -> {
            Toast toast = new Toast(Utils.getApp());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            show(toast);
        });
    }

    public static void showCustomShort(int layoutId) {
        showCustomShort(LayoutInflater.from(Utils.getApp()).inflate(layoutId, null));
    }

    public static void cancel() {
        ThreadUtils.runOnUiThread(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void showText(CharSequence text, int duration) {
        ThreadUtils.runOnUiThread(() -> show(Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration)));
    }

    /** One toast at a time: a new one replaces the last. */
    private static void show(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        if (sGravity != UNSET) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast = toast;
        toast.show();
    }
}
