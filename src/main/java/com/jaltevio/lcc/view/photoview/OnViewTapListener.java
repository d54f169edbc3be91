package com.jaltevio.lcc.view.photoview;

import android.view.View;

/**
 * Unlike OnPhotoTapListener, this receives a plain View rather than an ImageView.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a View.
     * @param view - View the user tapped.
     * @param x    - x position of the tap.
     * @param y    - y position of the tap.
     */
    void onViewTap(View view, float x, float y);

}
