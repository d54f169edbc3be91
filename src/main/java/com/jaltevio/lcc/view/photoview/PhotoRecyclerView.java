/*
 * A RecyclerView that stops intercepting touches once a second finger goes down, so a child can
 * handle a multi-finger pinch without the list scrolling. Interception comes back after ACTION_UP,
 * the lift of the last finger. Both touch overrides update one shared flag.
 */
package com.jaltevio.lcc.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决recyclerview 多指缩放滑动冲突，
 * 期间recyclerview 不会拦截触摸事件
 */
public class PhotoRecyclerView extends RecyclerView {
    /**
     * Set on ACTION_POINTER_DOWN and cleared on ACTION_UP, in both overrides. While it is true,
     * interception is refused.
     */
    private boolean isLock;

    public PhotoRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PhotoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isLock = true;
                break;
            case MotionEvent.ACTION_UP:
                isLock = false;
        }
        // Refuse to intercept while locked, so the child keeps getting the move events of the
        // pinch.
        if (isLock) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The flag is also updated here because dispatchTouchEvent sees every event reaching this
        // view, even when onInterceptTouchEvent is skipped (for example after a child requests
        // disallow-intercept). This way the lock still clears on ACTION_UP.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isLock = true;
                break;
            case MotionEvent.ACTION_UP:
                isLock = false;
        }
        return super.dispatchTouchEvent(e);
    }
}
