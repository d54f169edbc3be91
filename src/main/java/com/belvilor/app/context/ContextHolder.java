/*
 * Keeps one application-wide Context in an enum singleton; init must run before appContext returns
 * anything but null.
 */
package com.belvilor.app.context;

import android.content.Context;

/**
 * Holds the application context, set once at start.
 */
public enum ContextHolder {
    INSTANCE;

    private Context appContext;

    public void init(Context context) {
        // Storing the application context rather than the caller's context means a passed-in
        // Activity is not held past its life.
        appContext = context.getApplicationContext();
    }

    /**
     * Null until init is called.
     */
    public Context appContext() {
        return appContext;
    }
}
