package com.jaltevio.lcc.camera;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image from a path or URL into a view. Callers skip loading while
 * CustomCameraConfig.imageEngine is null.
 */
public interface CameraImageEngine {

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 图片控件
     */
    void loadImage(Context context, String url, ImageView imageView);
}
