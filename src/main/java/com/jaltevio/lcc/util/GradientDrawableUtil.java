/*
 * Builds a solid-colour rectangle drawable with per-corner radii; the array needs eight values, an
 * x and a y radius for each corner.
 */
package com.jaltevio.lcc.util;

import android.graphics.drawable.GradientDrawable;

public class GradientDrawableUtil {

    /**
     * @param radii 四个角的半径，每角两个值（左上、右上、右下、左下）
     */
    public static GradientDrawable getCornerGD(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }
}
