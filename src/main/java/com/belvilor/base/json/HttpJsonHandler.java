/*
 * Sends a request bean through the ParseHandler from the shared JsonService and turns the HTTP
 * outcome into an instance of the response class given at construction, which is then delivered to
 * a callback. doPost rejects null beans, answers offline calls with code 520, and drops a call
 * made within 60 ms of one still in flight; a non-zero result from exePost is reported as that
 * code. Replies come in through onHttpSuccess or onHttpFailure and pass the 7101 and timeout
 * checks in handleResponse. parseResponse then builds the response, normalises its ret code, calls
 * the callback and hands a simplified response to handleError. A one-shot tempCallback set by post
 * takes precedence over the constructor's callback.
 */
package com.belvilor.base.json;

import android.content.Context;
import android.os.Handler;

import com.belvilor.app.context.ContextHolder;
import com.belvilor.app.utils.LogN;
import com.belvilor.base.utils.Utils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;

import org.json.JSONObject;

/**
 * http网络回调处理类
 *
 * @param <T>
 */
public class HttpJsonHandler<T extends BaseResponse> extends JsonHttpResponse {

    //回应
    public interface ResponseCallback<T extends BaseResponse> {

        void onResponse(T response);

    }

    /**
     * Long-lived callback used for each response that has no per-call tempCallback; stop() clears
     * it.
     */
    private ResponseCallback<T> callback;

    /**
     * Per-call callback from post(req, cb). It is set back to null after one delivery.
     */
    private ResponseCallback<T> tempCallback;

    private Class<T> respCls;

    /**
     * Start time in milliseconds of the request in flight. Together with isRequesting it is used
     * to drop repeated posts.
     */
    private long requestTime = 0;

    private boolean isRequesting = false;

    /**
     * Fetched once when the handler is constructed.
     */
    private ParseHandler parseHandler = JsonService.getInstance().getParseHandler();

    public HttpJsonHandler(Class<T> instance, ResponseCallback<T> callback, boolean removeSpace) {
        super(removeSpace);

        this.respCls = instance;
        this.callback = callback;
    }

    public HttpJsonHandler(Class<T> instance) {
        this(instance, null);
    }

    public HttpJsonHandler(Class<T> instance, ResponseCallback<T> callback) {
        // removeSpace defaults to true here, and the single-argument constructor also passes no
        // callback.
        this(instance, callback, true);
    }

    /**
     * Both callbacks are cleared, so a reply still in flight is parsed but delivered to no one.
     * Nothing shown here cancels the HTTP call itself.
     */
    public void stop() {
        isRequesting = false;
        this.callback = null;
        this.tempCallback = null;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void postRetOnSuccess(BaseRequest reqBean, final ResponseCallback<T> callback) {
        post(reqBean, new ResponseCallback<T>() {

            @Override
            public void onResponse(T response) {
                // Failed responses go to the shared ErrorManager instead, so the caller's callback
                // receives only responses whose success() is true.
                if (response.success()) {
                    callback.onResponse(response);
                } else {
                    JsonService.getInstance().getErrorManager().showError(response);
                }
            }
        });
    }

    public void post(BaseRequest reqBean, ResponseCallback<T> callback) {
        this.tempCallback = callback;

        doPost(reqBean);
    }

    public void post(BaseRequest reqBean) {
        // With tempCallback cleared, the reply goes to the constructor callback, if there is one.
        this.tempCallback = null;

        doPost(reqBean);
    }

    private void doPost(BaseRequest reqBean) {
        if (reqBean == null) {
            LogN.d("doPost reqBean is null");
            return;
        }

        final Handler handler = JsonService.getInstance().getMainHandler();
        Context context = ContextHolder.INSTANCE.appContext();

        // A null context skips the connectivity check, and the request goes ahead. Offline calls
        // are answered with 520 posted to the main handler, so the callback still runs
        // asynchronously.
        if (context != null && !Utils.isNetworkAvailable(context)) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    parseResponse(520, null);
                }
            });

            return;
        }

        // A post is dropped only while one is pending and less than 60 ms have passed since it
        // started: a second call 40 ms later is ignored, while one 100 ms later is sent anyway. A
        // dropped post(req, cb) has already replaced tempCallback.
        if (isRequesting && System.currentTimeMillis() - requestTime < 60) {
            LogN.d("doPost already in request");
            return;
        }

        final int ret = parseHandler.exePost(this, reqBean);
        // Zero from exePost means the request was started. Any other value is passed to
        // parseResponse on the main thread as the response code.
        isRequesting = (ret == 0);

        if (isRequesting) {
            requestTime = System.currentTimeMillis();
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    parseResponse(ret, null);
                }
            });
        }
    }

    @Override
    public void onHttpSuccess(int statusCode, JSONObject json) {
        LogN.i("statusCode:" + statusCode);
        handleResponse(statusCode, null, json);
    }

    @Override
    public void onHttpFailure(int statusCode, IOException throwable) {
        LogN.i("statusCode:" + statusCode);
        handleResponse(statusCode, throwable, null);
    }

    private void handleResponse(int statusCode, Throwable throwable, JSONObject jsonObject) {
        // Cleared first, so a new post is allowed as soon as any reply arrives.
        isRequesting = false;

        // 7101 skips parsing: a fresh response carrying only that ret goes to the callback, and
        // handleError is not called.
        if (statusCode == 7101) {
            BaseResponse resp = Utils.optInstance(respCls);
            resp.setRet(statusCode);

            callbackResponse((T) resp);

            return;
        }

        if (handleTimeout(throwable)) {
            return;
        }

        parseResponse(statusCode, jsonObject);
    }

    private void callbackResponse(T resp) {
        if (tempCallback != null) {
            tempCallback.onResponse(resp);
            tempCallback = null;
        } else if (callback != null) {
            callback.onResponse(resp);
        }
    }

    private boolean handleTimeout(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        String info = throwable.getMessage();
        // A throwable counts as a timeout if it is a SocketException or an InterruptedIOException,
        // or if its message contains "timed out" in any letter case. It is then reported as 520,
        // the same code used for no network.
        if (!(throwable instanceof SocketException) && !(throwable instanceof InterruptedIOException) && (info == null
                || !info.toLowerCase().contains("timed out"))) {
            return false;
        }

        LogN.d("TIME_OUT");
        parseResponse(520, null);
        return true;
    }

    /**
     * 处理服务器响应
     */
    private void parseResponse(int respCode, JSONObject jsonObject) {
        LogN.d("respCode is: ", Integer.toString(respCode));

        BaseResponse responseBean = Utils.optInstance(respCls);
        // If no instance of respCls can be created, the reply is dropped and no callback runs.
        if (responseBean == null) {
            return;
        }

        // if json parse, may be have its own ret num
        if (jsonObject != null) {
            parseHandler.parseResponse(responseBean, jsonObject);
        }

        // When ret is still -1 after parsing, the HTTP code is mapped: 0 becomes -1, 200 becomes
        // 0, and others are kept (520 stays 520). A ret set from the JSON is passed through
        // ErrorManager.transErrorCode instead.
        if (-1 == responseBean.getRet()) {
            //只有请求失败，ret为0,成功为200
            if (respCode == 0) {
                responseBean.setRet(-1);
            } else if (respCode == 200) {
                responseBean.setRet(0);
            } else {
                responseBean.setRet(respCode);
            }
        } else {
            responseBean.setRet(JsonService.getInstance().getErrorManager().transErrorCode(responseBean.getRet()));
        }

        // handleError receives the result of simple(), taken before the callback runs and handed
        // over after it.
        BaseResponse simpleResp = responseBean.simple();

        callbackResponse((T) responseBean);

        parseHandler.handleError(simpleResp);
    }

    /**
     * Implementations start the transport (exePost returns 0 once started), fill responses from
     * JSON and handle errors after each parsed response has been delivered.
     */
    public interface ParseHandler {

        void parseResponse(BaseResponse response, JSONObject jsonObject);

        void handleError(BaseResponse simpleResp);

        int exePost(JsonHttpResponse resp, BaseRequest reqBean);

    }

    /**
     * Maps server ret codes to app codes and displays errors for failed postRetOnSuccess calls.
     */
    public interface ErrorManager {

        int transErrorCode(int ret);

        void showError(BaseResponse resp);

    }

}
