/*
 * Wraps Glide so the picker loads images through two calls: a square, cropped thumbnail for grid
 * cells and a whole image scaled to fit for previews.
 */
package com.jaltevio.lcc.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.jaltevio.lcc.R;
import com.bumptech.glide.Glide;

/**
 * Loads the picker's thumbnails and preview images with Glide.
 */
public class GlideEngineX {

    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // override decodes a square of resize pixels per side and centerCrop fills it; the
        // placeholder shows until the image arrives.
        Glide.with(context)
                .load(uri)
                .override(resize, resize)
                .placeholder(R.drawable.imagert)
                .centerCrop()
                .into(imageView);
    }

    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .fitCenter()
                .into(imageView);
    }
}
