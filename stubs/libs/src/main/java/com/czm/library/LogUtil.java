// Stand-in for the czm crash/log library's LogUtil: there is no log server here, so upload does nothing.
package com.czm.library;

import android.content.Context;

public class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void upload(Context context) {
    }
}
