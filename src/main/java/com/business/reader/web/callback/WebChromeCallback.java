/*
 * Receives the icon, loading progress and title that the WebView's chrome client reports for the
 * current page.
 */
package com.business.reader.web.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebChromeCallback {

    void onReceivedIcon(WebView view, Bitmap icon);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}
