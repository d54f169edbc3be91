// Stand-in for the czm crash/log library's LogWriter: writes the line to android.util.Log.
package com.czm.library.save.imp;

import android.util.Log;

public class LogWriter {
    public static void writeLog(String tag, String content) {
        Log.i(tag, content == null ? "null" : content);
    }
}
