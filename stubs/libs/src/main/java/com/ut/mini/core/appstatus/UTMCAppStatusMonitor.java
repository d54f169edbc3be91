// Stand-in for the Alibaba UT analytics app-status monitor: analytics are not reported here.
package com.ut.mini.core.appstatus;

import android.app.Activity;

public class UTMCAppStatusMonitor {
    private static final UTMCAppStatusMonitor INSTANCE = new UTMCAppStatusMonitor();

    public static UTMCAppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityStarted(Activity activity) {
    }
}
