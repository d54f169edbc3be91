/*
 * Package-private callbacks for drag deltas, fling start point and velocity, and scale with focus.
 */
package com.jaltevio.lcc.view.photoview;

/**
 * 接口用来监听是否手势放大以及拖动
 */
interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
