package com.jaltevio.lcc.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front, which BaseObserver uses to show app-wide popups, and whether such
 * a popup is already up.
 */
public class BaseActivity extends AppCompatActivity {

    private static WeakReference<Activity> currentActivity;
    private static boolean hasPop;

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static boolean isHasPop() {
        return hasPop;
    }

    public static void setHasPop(boolean hasPop) {
        BaseActivity.hasPop = hasPop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = new WeakReference<>(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = new WeakReference<>(this);
    }
}
