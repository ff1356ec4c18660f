/*
 * Holds the Activity and WebView it was built with and offers a @JavascriptInterface method that
 * page script can call once this object is added to a WebView.
 */
package com.business.reader.web.callback;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebJsBridge {

    private Activity activity;
    private WebView webView;

    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void onTest() {

    }

}
