package com.jaltevio.lcc.view.photoview;

import android.graphics.RectF;

/**
 * Notified with the RectF that the new display matrix maps the image to.
 */
public interface OnMatrixChangedListener {

    /**
     * 当显示 Matrix 改变时
     *
     * @param rect - 新Matrix 所在的 RectF
     */
    void onMatrixChanged(RectF rect);
}
