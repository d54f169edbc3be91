/*
 * Eager singleton with no state of its own; currentActivity asks utilcode for the top activity on
 * every call.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * The activity in front, as tracked by utilcode's activity lifecycle callbacks.
     */
    public Activity currentActivity() {
        return ActivityUtils.getTopActivity();
    }
}
