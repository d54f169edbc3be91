package com.jaltevio.lcc.camera.listener;

import android.widget.ImageView;

/**
 * Loads an image the camera view shows (e.g. the last picked file) into its view.
 */
public interface ImageCallbackListener {

    void onLoadImage(String url, ImageView imageView);
}
