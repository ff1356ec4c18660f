/*
 * Shows one web page in a WebView with JavaScript enabled. When the title extra is empty, a chrome
 * callback copies each page title into the bar; a non-empty extra stays fixed. The page loads in
 * trackPage, which BaseActivity calls after initView, so the clients are installed before loading
 * starts. Back walks page history before leaving, and the WebView is destroyed along with the
 * activity.
 */
package com.business.reader.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.business.reader.R;
import com.business.reader.base.BaseActivity;
import com.business.reader.web.callback.WebChromeCallback;
import com.business.reader.web.chrome.ReaderChromeClient;
import com.business.reader.web.client.ReaderWebViewClient;
import com.business.reader.widget.TopLayout;

/**
 * Web page screen opened by ActivityNavigator.openWeb. Extras: "url" (the page) and "title" (shown
 * in the title bar; without it the page's own title is shown).
 */
public class WebActivity extends BaseActivity {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    private TopLayout topLayout;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * TopLayout draws under the status bar, so the bar is made translucent.
     */
    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        topLayout = findViewById(R.id.top_layout);
        webView = findViewById(R.id.web_view);
        String title = getIntent().getStringExtra(TITLE_KEY);
        // Can receive null here; the callback below supplies the title in that case.
        topLayout.setTitle(title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ReaderWebViewClient());
        ReaderChromeClient chromeClient = new ReaderChromeClient();
        if (TextUtils.isEmpty(title)) {
            // Only the title matters; the icon and progress callbacks do nothing.
            chromeClient.setCallback(new WebChromeCallback() {
                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    // Checked because the title callback can arrive while the page is still
                    // loading.
                    if (topLayout != null) {
                        topLayout.setTitle(pageTitle);
                    }
                }
            });
        }
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void trackPage() {
        String url = getIntent().getStringExtra(URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            // A missing or empty url loads nothing and leaves the page blank.
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first.
        if (webView != null && webView.canGoBack()) {
            // Steps back one page; the activity closes only when no history is left.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
