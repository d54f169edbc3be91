/*
 * Sends the event through the shared ApiService with CommonTransformer, so it runs on an io thread
 * and failures arrive as ApiException. Both callbacks are empty, so success and failure are both
 * dropped and the caller gets no result.
 */
package com.jaltevio.lcc.util;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;

/**
 * Reports a user event (e.g. {"eventType":"PHOTO_SHARE"}) to the server; the answer is not used.
 */
public class AppEvent {

    /**
     * The subscription is not kept, so the caller cannot cancel the request.
     */
    public static void trace(JSONObject event) {
        RetrofitManager.getApiService()
                .traceEvent(event)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                    }

                    @Override
                    public void error(ApiException e) {
                    }
                }));
    }
}
