/*
 * Builds a WebView with script, DOM storage and wide-viewport layout turned on. It also makes
 * loadUrl callable from any thread by moving calls made off the main thread onto it.
 */
package com.jaltevio.lcc.activity.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view for H5 pages and the JS bridge. The X5 engine is not available, so this is the
 * system WebView with the settings the pages need.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // JavaScript must be on for the bridge objects and the pages to run. Wide viewport with
        // overview mode fits wider pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this view, not in an outside browser.
        setWebViewClient(new WebViewClient());
    }

    /**
     * Bridge answers (javascript: urls) can come from the JavaScript thread; the system WebView
     * only accepts calls on the main thread, so those are posted there.
     */
    @Override
    public void loadUrl(String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.loadUrl(url);
        } else {
            // post queues the load on this view's main-thread queue, so it runs after the current
            // caller returns, not at once.
            post(() -> X5WebView.super.loadUrl(url));
        }
    }
}
