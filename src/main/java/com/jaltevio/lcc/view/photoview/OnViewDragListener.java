package com.jaltevio.lcc.view.photoview;

/**
 * Public counterpart of the package-private OnGestureListener.onDrag, with the same signature.
 */
public interface OnViewDragListener {
    /**
     * 当界面拖动时调用
     * @param dx 滑动距离 x
     * @param dy 滑动距离 y
     */
    void onDrag(float dx, float dy);

}
