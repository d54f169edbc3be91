/*
 * Hosts one web page. initViews reads the mode flag, wires the back arrow, exposes two Java
 * objects to the page's script, and installs a chrome client that mirrors the page title and
 * answers file inputs through ChooseWebMediaActivity. onActivityResult returns the chooser result
 * through the stored callback and forwards all other request codes to jsBridgeChannel.
 */
package com.jaltevio.lcc.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.jaltevio.lcc.AppConfig;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_media_forweb.ChooseWebMediaActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.webview.bridge.JsBridgeChannel;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.matisse.Matisse;
import com.jaltevio.lcc.matisse.MimeType;
import com.jaltevio.lcc.matisse.engine.GlideEngineX;
import com.jaltevio.lcc.util.DataHolder;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * In-app H5 page. Opens the link passed under "intent_WEB_URL" and exposes the JS bridge
 * (JsBridgeChannel, window.JsBridge.call(msg)) and AndroidJsSdk (window.android.*) to the page.
 * A page's file input picks media with ChooseWebMediaActivity.
 */
public class NewWebViewActivity extends AgentVMActivity<BaseViewModel> {
    /**
     * Tells the file-chooser round trip apart from results that belong to jsBridgeChannel.
     */
    private static final int REQUEST_CODE_CHOOSE_MEDIA = 10030;

    @BindView(R.id.webView)
    X5WebView webView;

    private JsBridgeChannel jsBridgeChannel;
    private AndroidJsSdk androidJsSdk;
    /**
     * Set in onShowFileChooser and cleared after one answer; the WebView waits on it until
     * onReceiveValue is called.
     */
    private ValueCallback<Uri[]> filePathCallback;
    // Pages opened from a push go back to the home screen when closed.
    private boolean fromWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_web_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // If the extra is absent, the value is false and closing just finishes this screen.
        fromWeb = getIntent().getBooleanExtra("from_web_mode", false);
        if (btnBack != null) {
            // Replaces the base class's finish() listener, so the title-bar arrow also walks page
            // history the way the back key does.
            btnBack.setOnClickListener(v -> onBackPressed());
        }

        jsBridgeChannel = new JsBridgeChannel(webView, this);
        androidJsSdk = new AndroidJsSdk(this);
        // Both objects are added before loadUrl below, because the WebView injects them on the
        // next page load; if they were added later, the first page would not see them.
        webView.addJavascriptInterface(jsBridgeChannel, "JsBridge");
        webView.addJavascriptInterface(androidJsSdk, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTvTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                // Example: a multiple-file input allows up to 100 picks, and any other mode allows
                // exactly 1.
                boolean multiple = params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
                Matisse.from(NewWebViewActivity.this)
                        .choose(MimeType.ofAll())
                        .countable(true)
                        .maxSelectable(multiple ? 100 : 1)
                        .spanCount(4)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngineX());
                // The picker ticks what this holds, so an earlier publish pick is cleared first.
                DataHolder.getInstance().setData("data_selected_upload", null);
                startActivityForResult(new Intent(NewWebViewActivity.this, ChooseWebMediaActivity.class), REQUEST_CODE_CHOOSE_MEDIA);
                // Returning true tells the WebView that this chooser is being handled and the
                // callback will be answered later.
                return true;
            }
        });

        String url = getIntent().getStringExtra(AppConfig.INTENT_WEB_URL);
        // A missing or empty url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_MEDIA) {
            if (filePathCallback == null) return;
            Uri[] uris = null;
            // ChooseWebMediaActivity returns the chosen content uris the Matisse way.
            if (resultCode == Activity.RESULT_OK && data != null) {
                uris = Matisse.obtainResult(data).toArray(new Uri[0]);
            }
            // Passing null on cancel still completes the chooser. Each onShowFileChooser needs
            // exactly one onReceiveValue call, or later file inputs stop opening.
            filePathCallback.onReceiveValue(uris);
            // Cleared so that a late duplicate result cannot answer the same chooser twice.
            filePathCallback = null;
            return;
        }
        // Any other request code is left for jsBridgeChannel to match.
        jsBridgeChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key walks the page history first.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (fromWeb) {
            // HomeActivity is started before finish, so the home screen is open once this page
            // closes.
            ActivityUtils.startActivity(HomeActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The script object and the view are released before super.onDestroy, which unbinds and
        // clears the webView field.
        androidJsSdk.destory();
        webView.destroy();
        super.onDestroy();
    }
}
