/*
 * Callback that reports a scale factor and the focus point it applies around.
 */
package com.jaltevio.lcc.view.photoview;

public interface OnScaleChangedListener {
    /**
     * 放大缩小监听
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
