/*
 * Shows toasts through a single Toast kept in a static field, so a new message replaces the text
 * of the visible toast instead of stacking another. showToastCenter posts its work to the main
 * looper, so it can be called from any thread. The other two methods touch the Toast on the
 * calling thread.
 */
package com.jaltevio.lcc.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.jaltevio.lcc.base.BaseApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToastCenter(final String text) {
        showToastCenter(text, Toast.LENGTH_SHORT);
    }


    /**
     * The toast is created with LENGTH_SHORT, and the duration argument is not applied to it.
     */
    public static void showToastCenter(final String text, final int duration) {
        Handler mUIHandler = new Handler(Looper.getMainLooper());
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
                    toast.setText(text);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    toast.setText(text);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static void showLongToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * The toast is created by whichever method runs first and reused afterwards; the center
     * gravity set by showToastCenter or showLongToast stays in place for later showToast calls.
     */
    private static Toast toast;
}
