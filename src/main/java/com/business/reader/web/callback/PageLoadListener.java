/*
 * Receives page start and finish events, and decides whether a navigation is taken over instead of
 * loaded by the WebView.
 */
package com.business.reader.web.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageLoadListener {

    void onPageFinished(WebView webView, String url);

    boolean shouldOverrideLoading(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);
}
