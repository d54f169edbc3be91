/*
 * Logs each outgoing request URL and the body of each response under one tag. POST requests are
 * logged only when their body is a FormBody.
 */
package com.jaltevio.lcc.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class LogInterceptor implements Interceptor {
    private static final String TAG = "**-**";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        // POST requests with any other body type, such as JSON, log nothing before the call.
        if ("POST".equals(request.method())) {
            StringBuilder ssb = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody b = (FormBody) request.body();
                for (int i=0;i<b.size();i++) {
                    ssb.append(b.encodedName(i)+"="+b.encodedValue(i)+",");
                }
                if (ssb.length() > 0) {
                    ssb.delete(ssb.length()-1,ssb.length());
                }
                Log.d(TAG, String.format("发送请求 %s", request.url()));
            }
        } else {
            Log.d(TAG, String.format("发送请求 %s", request.url()));
        }

        // 接收响应
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        // peekBody copies up to 10 * 1024 * 1024 = 10,485,760 bytes without consuming the
        // response, so downstream code can still read the whole body. Longer bodies appear
        // truncated in the log.
        String bodyStr = response.peekBody(10 * 1024 * 1024).string();
        Log.d(TAG, String.format("接收响应: [%s]%n%s", response.request().url(), bodyStr));
        return response;
    }
}
