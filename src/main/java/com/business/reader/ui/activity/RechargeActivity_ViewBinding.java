/*
 * Connects a RechargeActivity to its layout. The constructor finds the grid, the balance text and
 * the pay button by id and stores them in the activity's fields, searching the window's decor view
 * when no source view is given. unbind sets all three fields and the target back to null, so it
 * may run only once; a second call throws IllegalStateException.
 */
package com.business.reader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes construction fail with an exception naming
    // the field.
    target.mRechargeList = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRechargeList'", RecyclerView.class);
    target.mAccountBalance = Utils.findRequiredViewAsType(source, R.id.account_balance, "field 'mAccountBalance'", TextView.class);
    target.mWxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'mWxPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeList = null;
    target.mAccountBalance = null;
    target.mWxPay = null;
  }
}
