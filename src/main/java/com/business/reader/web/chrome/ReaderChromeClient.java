/*
 * Chrome client that passes progress, icon and title events on to an optional WebChromeCallback,
 * after running the default handling for each. It also reports the page as failed to an optional
 * PageErrorListener when the title looks like an error page. Either listener may be set at any
 * time or left null.
 */
package com.business.reader.web.chrome;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.business.reader.web.callback.PageErrorListener;
import com.business.reader.web.callback.WebChromeCallback;

public class ReaderChromeClient extends WebChromeClient {

    private WebChromeCallback callback = null;

    private PageErrorListener errorListener = null;

    public void setCallback(WebChromeCallback callback) {
        this.callback = callback;
    }

    public void setErrorListener(PageErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A non-empty alert is confirmed at once and marked handled, so the page goes on without a
        // dialog; an empty one gets the default behaviour.
        if (!TextUtils.isEmpty(message)) {
            result.confirm();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback != null)
            callback.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        if (callback != null)
            callback.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title containing "404" or the second marker phrase counts as an error page; the error
        // listener runs first, and the title still reaches the callback afterwards.
        if (title.contains("404") || title.contains("找不到该网页")) {
            if (errorListener != null)
                errorListener.onError();
        }
        if (callback != null)
            callback.onReceivedTitle(view, title);
    }
}
