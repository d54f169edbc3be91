/*
 * Click listener that forwards a click to onNoDoubleClick only when more than delayTime ms
 * (default 1000) have passed since the last forwarded click; each listener instance keeps its own
 * timestamp.
 */
package com.jaltevio.lcc.util;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    // 上一点击间时间
    private long lastClickTime = 0;
    // 两次点击间最小间隔时间
    private int delayTime = 1000;

    public NoDoubleClickListener() {
    }

    public NoDoubleClickListener(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: with 1000 ms, a tap exactly 1000 ms later is dropped, and dropped taps
        // leave lastClickTime unchanged.
        if (currentTime - lastClickTime > delayTime) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
