/*
 * Connects a LoginActivity to the views of its layout. A constructor looks up eight views by id in
 * the source view and stores each one in the matching field of the activity, and unbind clears
 * those fields again. The one-argument constructor uses the activity window's decor view as the
 * source. The binding holds the activity until unbind, which may run only once, because a second
 * call finds the target already null and throws.
 */
package com.business.reader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view is not of the given class, so the layout must contain all eight ids with these
    // widget types.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
    target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", TextView.class);
    target.mWxLogin = Utils.findRequiredViewAsType(source, R.id.wx_login, "field 'mWxLogin'", ImageView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
    target.mPrivateAgreement = Utils.findRequiredViewAsType(source, R.id.private_agreement, "field 'mPrivateAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above instead of
    // clearing twice.
    this.target = null;

    target.mPhone = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mForgetPassword = null;
    target.mRegister = null;
    target.mWxLogin = null;
    target.mUserAgreement = null;
    target.mPrivateAgreement = null;
  }
}
