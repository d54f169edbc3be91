/*
 * Eagerly created singleton that holds the parse handler, the error manager and a Handler on the
 * main looper, all shared by every HttpJsonHandler. Callers reach it through getInstance and post
 * main-thread work on getMainHandler.
 */
package com.belvilor.base.json;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds what every HttpJsonHandler shares: the handler that posts and parses, the error manager
 * and a main-thread Handler.
 */
public class JsonService {

    private static final JsonService INSTANCE = new JsonService();

    /**
     * Created on the main looper, so Runnables posted to it run on the UI thread whichever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HttpJsonHandler.ParseHandler parseHandler;
    private HttpJsonHandler.ErrorManager errorManager;

    private JsonService() {
    }

    public static JsonService getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public HttpJsonHandler.ParseHandler getParseHandler() {
        return parseHandler;
    }

    public HttpJsonHandler.ErrorManager getErrorManager() {
        return errorManager;
    }
}
