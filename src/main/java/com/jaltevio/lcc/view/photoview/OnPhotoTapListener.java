/*
 * Callback that receives the tapped ImageView plus the tap's x and y.
 */
package com.jaltevio.lcc.view.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * 点击监听
     */
    void onPhotoTap(ImageView view, float x, float y);

}
