/*
 * Callback that receives the ImageView when a tap lands outside its photo.
 */
package com.jaltevio.lcc.view.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    /**
     * 外部点击监听
     */
    void onOutsidePhotoTap(ImageView imageView);
}
