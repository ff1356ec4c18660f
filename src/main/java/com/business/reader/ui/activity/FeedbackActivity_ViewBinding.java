/*
 * Fills FeedbackActivity's input field and commit button from a view tree, and nulls them again in
 * unbind. The one-argument constructor searches the window decor view. Both lookups are required,
 * so a missing id throws. unbind may run once only; a second call throws IllegalStateException.
 */
package com.business.reader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;

/**
 * 意见反馈界面
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mSuggest = Utils.findRequiredViewAsType(source, R.id.suggest_content, "field 'mSuggest'", EditText.class);
    target.mCommit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'mCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target field doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggest = null;
    target.mCommit = null;
  }
}
