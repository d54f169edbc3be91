/*
 * Declares the JavaScript-callable actions that AndroidJsSdk exposes to the WebView page.
 */
package com.jaltevio.lcc.activity.webview;

public interface IAndroidJsSdk {

    void order();

    void shareInviteOrder();

    void goUpload(String orderId);

    void goPay(String orderId);

    void shareWX(String url);

    void download(String orderId);
}
