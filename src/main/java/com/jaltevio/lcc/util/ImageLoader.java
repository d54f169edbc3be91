/*
 * Loads an image url into an ImageView with Glide, optionally cropped to a circle.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    /**
     * @param type 1 裁剪为圆形（头像）
     */
    public static void loadImageView(Context context, String url, ImageView imageView, int type) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (type == 1) {
            // Any type other than 1 loads the image uncropped; the builder returned by circleCrop
            // is kept for the load.
            request = request.circleCrop();
        }
        request.into(imageView);
    }
}
