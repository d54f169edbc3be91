/*
 * Switches the status bar to dark icons by adding the light-status-bar flag to the decor view,
 * keeping the flags already set.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    //状态栏浅色模式：深色图标
    public static void setLightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
