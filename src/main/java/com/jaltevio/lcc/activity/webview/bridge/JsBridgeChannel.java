/*
 * Carries calls from page JavaScript to native plugins and sends the answers back. The page calls
 * call with a JSON message. The message is parsed into a Request and handed to the first plugin
 * whose isSupport accepts its action, and that plugin answers through a Response bound to the
 * message's callbackID. A Response serializes a ResponseData and runs nativeCallJS in the page by
 * loading a javascript: URL that assembleCallJs builds. The hosting Activity must forward
 * onActivityResult here so plugins that start other screens receive their results.
 */
package com.jaltevio.lcc.activity.webview.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jaltevio.lcc.activity.webview.X5WebView;
import com.jaltevio.lcc.activity.webview.bridge.plugins.RouterPlugin;
import com.jaltevio.lcc.activity.webview.bridge.plugins.WxLoginPlugin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeChannel {
    private final X5WebView webView;
    private final Activity activity;
    private final List<IPlugin> plugins = new ArrayList<>();

    public JsBridgeChannel(X5WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        registerPlugins();
    }

    /**
     * The order of registration sets priority, because call stops at the first plugin that accepts
     * an action.
     */
    private void registerPlugins() {
        plugins.add(new WxLoginPlugin(webView, activity));
        plugins.add(new RouterPlugin(webView, activity));
    }

    /**
     * This is invoked from page JavaScript. An action that no plugin accepts gets no reply at all.
     */
    @JavascriptInterface
    public void call(String msg) {
        Request request = new Gson().fromJson(msg, Request.class);
        boolean isSupport;
        for (IPlugin plugin : plugins) {
            isSupport = plugin.isSupport(request.action);
            if (!isSupport) continue;
            Response response = new Response(webView, request.callbackID);
            try {
                plugin.process(request, response);
            } catch (Exception e) {
                e.printStackTrace();
                response.onFail(e.getMessage());
            }
            break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gson fills these fields from the message keys params, action and callbackID, and a missing
     * key leaves its field null.
     */
    public static class Request {
        private Map<String, Object> params;
        private String action;
        private String callbackID;

        public String getAction() {
            return action;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }

    public static class Response {
        private final X5WebView webView;
        private final String callbackID;

        private Response(X5WebView webView, String callbackID) {
            this.webView = webView;
            this.callbackID = callbackID;
        }

        public <T> void onSuccess(T data) {
            // An empty or null callbackID means the page asked for no reply, so nothing is sent.
            if (!TextUtils.isEmpty(callbackID)) {
                ResponseData<T> responseData = new ResponseData<>();
                responseData.result = data;
                Gson gson = new Gson();
                // For example, callbackID "7" with data "x" loads javascript:nativeCallJS("7" ,
                // {"state":0,"result":"x"}). Gson leaves out null fields, so onSuccess() sends
                // only {"state":0}.
                quickCallJs("nativeCallJS", callbackID, gson.toJson(responseData));
            }
        }

        public void onSuccess() {
            onSuccess(null);
        }

        public void onFail(String msg) {
            if (!TextUtils.isEmpty(callbackID)) {
                ResponseData<Object> responseData = new ResponseData<>();
                // A state of 1 marks a failure, while success replies keep the default of 0.
                responseData.state = 1;
                responseData.errorMessage = msg;
                Gson gson = new Gson();
                quickCallJs("nativeCallJS", callbackID, gson.toJson(responseData));
            }
        }

        public void quickCallJs(String method, String... params) {
            webView.loadUrl(assembleCallJs(method, params));
        }
    }

    /**
     * With no params the result is javascript:method(). Otherwise concat joins the params and the
     * result is placed inside the parentheses.
     */
    public static String assembleCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder("javascript:");
        js.append(method);
        if (params == null || params.length == 0) {
            js.append("()");
        } else {
            js.append("(");
            String param = concat(params);
            js.append(param);
            js.append(")");
        }
        return js.toString();
    }

    private static String concat(String... array) {
        StringBuilder param = new StringBuilder();
        String item;
        for (int i = 0; i < array.length; i++) {
            item = array[i];
            // A string that parses as a JSON object or array is inserted as a literal. Anything
            // else, including an empty or null string, is wrapped in double quotes exactly as it
            // stands.
            if (!isJson(item)) {
                param.append("\"");
                param.append(item);
                param.append("\"");
            } else {
                param.append(item);
            }
            if (i != array.length - 1) {
                param.append(" , ");
            }
        }
        return param.toString();
    }

    private static boolean isJson(String content) {
        if (TextUtils.isEmpty(content)) return false;
        try {
            // Content that starts with [ is tried as an array and everything else as an object, so
            // a bare number or string counts as not JSON.
            if (content.startsWith("[")) {
                new JSONArray(content);
            } else {
                new JSONObject(content);
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public static class ResponseData<T> {
        int state;
        T result;
        String errorMessage;
    }
}
