/*
 * Delegates to utilcode's ImageUtils. With recycle true the bitmap is recycled after compressing,
 * so the caller must not use it afterwards.
 */
package com.jaltevio.lcc.util;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class BitmapUtil {

    /**
     * JPEG bytes of the bitmap, at the highest quality that stays within maxByteSize.
     */
    public static byte[] compressByQuality(Bitmap bitmap, long maxByteSize, boolean recycle) {
        return ImageUtils.compressByQuality(bitmap, maxByteSize, recycle);
    }
}
