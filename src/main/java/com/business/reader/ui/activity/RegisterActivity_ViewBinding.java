/*
 * Connects a RegisterActivity to its layout. The constructor finds the phone and code fields, the
 * ValidateCodeView, the password field and the register button by id and stores them in the
 * activity's fields. Without an explicit source view it searches the window's decor view. unbind
 * clears the target and all five fields, so it may run only once; a second call throws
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    // The id must hold a ValidateCodeView, because the lookup checks the view against that class
    // and fails for any other widget.
    target.mGetValidateCode = Utils.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mGetValidateCode'", ValidateCodeView.class);
    target.mValidateCode = Utils.findRequiredViewAsType(source, R.id.validate_code, "field 'mValidateCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mGetValidateCode = null;
    target.mValidateCode = null;
    target.mPassword = null;
    target.mRegister = null;
  }
}
