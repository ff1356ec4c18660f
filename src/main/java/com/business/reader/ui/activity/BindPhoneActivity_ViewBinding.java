/*
 * Wires BindPhoneActivity's five view fields to the views in its layout and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * uses the quoted field description in its error when a view is missing or of another type.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // Each lookup is independent, and a failure stops the constructor before later fields are set.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mValidateCode = Utils.findRequiredViewAsType(source, R.id.validate_code, "field 'mValidateCode'", EditText.class);
    target.mGetValidateCode = Utils.findRequiredViewAsType(source, R.id.get_validate_code, "field 'mGetValidateCode'", ValidateCodeView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mBind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'mBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so activity code that touches them later, such as
    // finish(), checks them first.
    target.mPhone = null;
    target.mValidateCode = null;
    target.mGetValidateCode = null;
    target.mPassword = null;
    target.mBind = null;
  }
}
