// Stand-in for Aliyun Mobile Analytics (MAN): analytics calls that report nothing here.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    public void turnOffCrashReporter() {
    }

    public void init(Application application, Context context) {
    }

    public void updateUserAccount(String nick, String userId) {
    }
}
