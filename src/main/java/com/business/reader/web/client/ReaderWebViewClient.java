/*
 * WebView client that forwards page start and finish to an optional PageLoadListener. It reports
 * main-frame load failures, whether network errors or HTTP error responses, to an optional
 * PageErrorListener, and it cancels loads with certificate errors. Main-frame requests that the
 * user started by a tap reach the URL-based interception, which opens non-http links in another
 * app that can handle them. The PageLoadListener decides navigations whose last touch hit no
 * recognised element, and all others take the default. Both listeners are read at call time, so
 * they can be set before or after the client is attached.
 */
package com.business.reader.web.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.web.callback.PageErrorListener;
import com.business.reader.web.callback.PageLoadListener;
import com.common.library.base.BaseApplication;

public class ReaderWebViewClient extends WebViewClient {

    /**
     * Optional; when null, page events are only handled by default and navigation decisions take
     * the default.
     */
    private PageLoadListener pageListener = null;

    private PageErrorListener errorListener = null;

    public void setPageListener(PageLoadListener pageLoadListener) {
        this.pageListener = pageLoadListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageListener != null)
            pageListener.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageListener != null)
            pageListener.onPageStarted(view, url, favicon);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only failures of the top-level document count; a failing image, script or subframe does
        // not mark the page as failed.
        if (errorListener != null && request.isForMainFrame())
            errorListener.onError();
    }

    /**
     * API 23 及以上由带 WebResourceRequest 的重载处理
     * {@link #onReceivedError(WebView, WebResourceRequest, WebResourceError)}
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        // Below API 23 this overload carries no request, so every error it reports reaches the
        // listener without any frame check.
        if (errorListener != null)
            errorListener.onError();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // As above, only the main frame's HTTP error status marks the page as failed.
        if (errorListener != null && request.isForMainFrame())
            errorListener.onError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The load is cancelled for any certificate problem, and neither listener is told about
        // it.
        handler.cancel();
    }

    /**
     * Only a main-frame load that the user started by a tap goes on to the overload below; a
     * page's own images, scripts and frames, and loads it starts by itself, take the default.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (!request.isForMainFrame() || !request.hasGesture()) {
            return null;
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 非 http 链接交给能处理的其他应用打开
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A URL starting with "http" takes the default, which leaves fetching it to the WebView.
        if (url.startsWith("http") || url.startsWith("https")) {
            return super.shouldInterceptRequest(view, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Requiring the BROWSABLE category and clearing the component and selector limit the
            // intent to apps that accept links opened from a browser.
            intent.setComponent(null);
            intent.setSelector(null);
            // Started from the Application context, so it needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is started only if some activity resolves it; otherwise the default
            // result is returned.
            if (intent.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null) {
                BaseApplication.getInstance().startActivity(intent);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
        // Returning null leaves the request to the WebView's normal handling, even after another
        // app was launched for it.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ReaderLog.debugWithTag("shouldOverrideUrlLoading", url);
        // Without a view or a hit-test result there is nothing to decide on, so the default
        // applies and the WebView loads the URL.
        if (view == null || view.getHitTestResult() == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // UNKNOWN_TYPE means the last touch did not land on a recognised element such as a link or
        // image. In that case the listener's return value is used, and true stops the WebView from
        // loading the URL itself. Without a listener this falls through to the default.
        if (view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            if (pageListener != null)
                return pageListener.shouldOverrideLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public void setErrorListener(PageErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
