/*
 * Callback for a single HTTP request that reports either the parsed JSON body with its status code
 * or an IOException with its status code. Subclasses choose at construction whether blank
 * characters around the body are removed before parsing.
 */
package com.belvilor.base.json;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Receives the outcome of one HTTP request: the parsed JSON body or the failure.
 */
public abstract class JsonHttpResponse {

    /**
     * Whether blank characters around the body are removed before it is parsed.
     */
    protected final boolean removeSpace;

    public JsonHttpResponse(boolean removeSpace) {
        this.removeSpace = removeSpace;
    }

    public abstract void onHttpSuccess(int statusCode, JSONObject json);

    public abstract void onHttpFailure(int statusCode, IOException throwable);
}
