/*
 * Decides once per touch gesture whether it is a selection drag or a normal scroll. ACTION_DOWN
 * resets the state and saves the start point, and later events are compared with that point
 * against the elapsed time. Once selection starts, the parent may not intercept, and each event
 * goes to the listener instead of normal RecyclerView handling.
 */
package com.jaltevio.lcc.matisse.internal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView
 * 长按未移动或横向滑动时,禁止父容器拦截,并把触摸事件交给监听器处理
 */
public class PhotoRecyclerView extends RecyclerView {

    /**
     * Gesture start point; later positions are measured against it.
     */
    private float x = 0f;
    private float y = 0f;
    /**
     * True once this gesture is judged a selection; only the next ACTION_DOWN clears it.
     */
    private boolean selectBegin = false;
    /**
     * Marks the decision as made, so neither check runs again until the next ACTION_DOWN.
     */
    private boolean hasGetValue = false;
    private OnDispatchTouchListener mOnDispatchTouchListener;

    public PhotoRecyclerView(Context context) {
        this(context, null);
    }

    public PhotoRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Log.d("downtime", " downtime=" + (e.getEventTime() - e.getDownTime()));
        float x1 = e.getX();
        float y1 = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            selectBegin = false;
            hasGetValue = false;
            x = e.getX();
            y = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            x1 = e.getX();
            y1 = e.getY();
        }
        //触发长按没有在移动
        if (e.getEventTime() - e.getDownTime() >= 1000 && !hasGetValue) {
            // Example: start (100,200) and now (120,215) give deltas 20 and 15, both under 30, so
            // selection starts; a 40 px drift leaves selectBegin false and the gesture scrolls.
            if (Math.abs(x - x1) < 30 && Math.abs(y - y1) < 30) {
                selectBegin = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            hasGetValue = true;
        }
        // Otherwise, after 100 ms a mostly horizontal move starts selection; any other move leaves
        // the choice to the long press. Either way the choice is made only once per gesture.
        if (e.getEventTime() - e.getDownTime() >= 100 && !hasGetValue) {
            // Ties are not horizontal: dx 10 and dy 10 keep waiting for the long press.
            if (Math.abs(x - x1) > Math.abs(y - y1)) {
                selectBegin = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                hasGetValue = true;
            }
        }
        // Returning false without calling super keeps RecyclerView from scrolling; with no
        // listener set, events always reach super.
        if (mOnDispatchTouchListener != null && selectBegin) {
            mOnDispatchTouchListener.onDispatchTouch(e);
            return false;
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    public void setmOnDispatchTouchListener(OnDispatchTouchListener mOnDispatchTouchListener) {
        this.mOnDispatchTouchListener = mOnDispatchTouchListener;
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent e);
    }
}
