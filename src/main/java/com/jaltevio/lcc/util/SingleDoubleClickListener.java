/*
 * Counts finger lifts on the main thread: the first lift posts one check 300 ms later, and later
 * lifts only raise the count. The check reports a single click for a count of one and a double
 * click for anything more, then resets the count to start over.
 */
package com.jaltevio.lcc.util;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap from a double tap: a tap not followed by another within 300 ms is a single
 * one.
 */
public class SingleDoubleClickListener implements View.OnTouchListener {

    private static final long TIMEOUT = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyClickCallBack callBack;
    private int count = 0;

    public SingleDoubleClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            count++;
            // Only the first lift of a group posts the check, so three quick taps still give one
            // doubleClick.
            if (count == 1) {
                handler.postDelayed(() -> {
                    if (count == 1) {
                        callBack.oneClick();
                    } else {
                        callBack.doubleClick();
                    }
                    count = 0;
                }, TIMEOUT);
            }
        }
        // Consuming every event keeps the view receiving the rest of the gesture, including the
        // ACTION_UP counted here.
        return true;
    }

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }
}
