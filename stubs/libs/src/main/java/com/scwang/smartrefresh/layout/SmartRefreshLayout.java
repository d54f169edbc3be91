// Stand-in for SmartRefreshLayout 1.x: a layout around one scrolling child that calls the refresh/load-more listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull down at the top starts a refresh and a pull up at the bottom a load-more; autoRefresh() starts one directly.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /** As in the library, a load-more listener turns load-more on unless setEnableLoadMore was called. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * onRefresh runs before autoRefresh returns here; the library first animates the header open
     * and calls the listener afterwards.
     */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** Like the library, the state goes back to None after the current message, so callers still see it here. */
    public SmartRefreshLayout finishRefresh() {
        post(() -> {
            if (state == RefreshState.Refreshing) {
                state = RefreshState.None;
            }
        });
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        post(() -> {
            if (state == RefreshState.Loading) {
                state = RefreshState.None;
            }
        });
        return this;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Watches the gesture without taking it from the child: a long enough pull past an end starts the action. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && state == RefreshState.None) {
            float dy = event.getY() - downY;
            // A fixed 60dp pull judged only at release, so 180px at density 3; the library moves a
            // header or footer with the finger as it drags.
            float trigger = 60 * getResources().getDisplayMetrics().density;
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (dy > trigger && enableRefresh && (child == null || !child.canScrollVertically(-1))) {
                startRefresh();
            } else if (-dy > trigger && enableLoadMore && (child == null || !child.canScrollVertically(1))) {
                startLoadMore();
            }
        }
        // Claims the down event when no child does, so the release is still seen.
        return super.dispatchTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
