/*
 * Binds HelpActivity's WebView field from a view tree and clears it in unbind. The one-argument
 * constructor searches the window decor view. The lookup is required, so a missing id or a view
 * that is not a WebView throws. unbind works once; a repeat call throws IllegalStateException.
 */
package com.business.reader.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;

/**
 * 帮助界面
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ask_web, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
