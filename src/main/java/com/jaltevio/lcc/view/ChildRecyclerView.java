/*
 * A nested RecyclerView that decides, move by move, whether its parent may take over the touch. On
 * down it claims the gesture. On each move it compares the drag since the down point with its own
 * ability to scroll that way, and on up or cancel it hands control back.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在父列表条目里的子列表：沿拖动方向自己还能滚动时，不让父列表拦截触摸事件
 */
public class ChildRecyclerView extends RecyclerView {
    private float downX, downY;

    public ChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture before any movement, so the parent cannot intercept the first
                // move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Finger moving left scrolls the content right (direction 1), and so on.
                boolean canScroll = Math.abs(dx) > Math.abs(dy)
                        ? canScrollHorizontally(dx < 0 ? 1 : -1)
                        : canScrollVertically(dy < 0 ? 1 : -1);
                // At its edge in the drag direction the child lets the parent intercept, e.g.
                // dragging down at the top passes the scroll outward; the larger offset picks the
                // axis, so a tie counts as vertical.
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the flag so the next gesture starts with the parent intercepting
                // normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
