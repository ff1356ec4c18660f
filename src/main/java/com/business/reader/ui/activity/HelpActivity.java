/*
 * Shows a help page in a WebView bound from the layout. The page is loaded, and the ProblemPage
 * event logged, each time trackPage runs, since initView leaves the view untouched.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseActivity {
    @BindView(R.id.ask_web)
    WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("ProblemPage");
        mWebView.loadUrl("http://admin.app.example/index/problem");
    }
}
