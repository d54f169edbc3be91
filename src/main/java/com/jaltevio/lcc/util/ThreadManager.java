/*
 * Shares one fixed pool of four worker threads for background work and a Handler on the main
 * looper for posting results back to the UI thread.
 */
package com.jaltevio.lcc.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

    private static final ExecutorService SERVICE = Executors.newFixedThreadPool(4);
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        SERVICE.execute(runnable);
    }

    public static Handler handler() {
        return HANDLER;
    }
}
