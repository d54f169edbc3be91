/*
 * A Glide circle crop with a border whose width is given in dp and rounded to pixels with the
 * screen density, e.g. 1.5 dp at density 2 becomes 3 px.
 */
package com.jaltevio.lcc.util;

import android.content.Context;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

/**
 * Circle crop with a border; the border width is given in dp.
 */
public class GlideCircleWithBorder extends CropCircleWithBorderTransformation {

    public GlideCircleWithBorder(Context context, float borderWidth, int borderColor) {
        super(Math.round(borderWidth * context.getResources().getDisplayMetrics().density), borderColor);
    }
}
