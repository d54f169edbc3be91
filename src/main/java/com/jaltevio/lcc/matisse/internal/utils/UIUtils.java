/*
 * Scales only the alpha channel of an ARGB int and keeps red, green and blue; for example, alpha
 * 200 with fraction 0.5 gives 100.
 */
package com.jaltevio.lcc.matisse.internal.utils;

import android.graphics.Color;

public class UIUtils {

    /**
     * The colour with its alpha scaled by fraction (0 transparent … 1 unchanged).
     */
    public static int changeAlpha(int color, float fraction) {
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
