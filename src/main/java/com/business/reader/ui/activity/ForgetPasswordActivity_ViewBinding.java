/*
 * Looks up ForgetPasswordActivity's phone, code, code-view, password and confirm views by id and
 * stores them in its fields, then nulls the same fields in unbind. Every lookup is required and
 * type-checked, so a missing id or a view of another class throws with the field name in the
 * message. The instance keeps the activity until unbind, and a second unbind throws
 * IllegalStateException.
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
import com.business.reader.widget.ValidateCodeView;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Searches the whole window decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mValidateCode = Utils.findRequiredViewAsType(source, R.id.validate_code, "field 'mValidateCode'", EditText.class);
    target.mGetValidateCode = Utils.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mGetValidateCode'", ValidateCodeView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is released before its fields are cleared.
    this.target = null;

    target.mPhone = null;
    target.mValidateCode = null;
    target.mGetValidateCode = null;
    target.mPassword = null;
    target.mConfirm = null;
  }
}
