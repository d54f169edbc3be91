// Stand-in for CityPickerView (lljjcoder): a wheel holding an adapter and its current item.
package com.lljjcoder.style.citypickerview.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * It shows its current item; a tap on the upper half goes to the previous item and on the lower half to the next.
 * The drawing options of the real wheel (visible count, shadows, divider line) are accepted and not drawn.
 */
public class WheelView extends FrameLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        showCurrentItem();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showCurrentItem();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
    }

    public void setDrawShadows(boolean drawShadows) {
    }

    public void setLineColorStr(String lineColor) {
    }

    public void setLineWidth(int lineWidth) {
    }

    public void setShadowColor(int start, int middle, int end) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * The library's wheel is a plain View that lays out several adapter item views and draws them
     * itself. This stub instead keeps only the current item's view, built again on each change, as
     * its single child.
     */
    private void showCurrentItem() {
        removeAllViews();
        if (viewAdapter != null && currentItem < viewAdapter.getItemsCount()) {
            addView(viewAdapter.getItem(currentItem, this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(event.getY() < getHeight() / 2f ? currentItem - 1 : currentItem + 1);
        }
        return true;
    }
}
