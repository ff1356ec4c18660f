/*
 * Binds the eight reader widgets of BookReadActivity to its fields from a view tree and clears
 * them again. The one-argument constructor takes the window's decor view and passes it to the
 * two-argument one, which fills each field through Utils.findRequiredViewAsType. unbind then nulls
 * the same fields. The instance holds the activity until unbind, and unbind may run once only.
 */
package com.business.reader.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;
import com.business.reader.widget.BookReadBottomView;
import com.business.reader.widget.BookReadBrightView;
import com.business.reader.widget.BookReadChaptersView;
import com.business.reader.widget.BookReadClickView;
import com.business.reader.widget.BookReadProgressView;
import com.business.reader.widget.BookReadSettingView;
import com.business.reader.widget.BookReadTopView;
import com.business.reader.widget.ReadView;

/**
 * 阅读界面
 */
public class BookReadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as the sign of a second call.
   */
  private BookReadActivity target;

  @UiThread
  public BookReadActivity_ViewBinding(BookReadActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set
    // when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookReadActivity_ViewBinding(BookReadActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another class makes
    // findRequiredViewAsType throw, and the quoted field name goes into that error message.
    target.bookReadTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'bookReadTopView'", BookReadTopView.class);
    target.bookReadBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bookReadBottomView'", BookReadBottomView.class);
    target.iBookReadView = Utils.findRequiredViewAsType(source, R.id.read_view, "field 'iBookReadView'", ReadView.class);
    target.bookReadClickView = Utils.findRequiredViewAsType(source, R.id.click_view, "field 'bookReadClickView'", BookReadClickView.class);
    target.bookReadChaptersView = Utils.findRequiredViewAsType(source, R.id.chapters_view, "field 'bookReadChaptersView'", BookReadChaptersView.class);
    target.bookReadProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'bookReadProgressView'", BookReadProgressView.class);
    target.bookReadSettingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'bookReadSettingView'", BookReadSettingView.class);
    target.bookReadBrightView = Utils.findRequiredViewAsType(source, R.id.bright_view, "field 'bookReadBrightView'", BookReadBrightView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookReadActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer keeps the activity reachable.
    this.target = null;

    target.bookReadTopView = null;
    target.bookReadBottomView = null;
    target.iBookReadView = null;
    target.bookReadClickView = null;
    target.bookReadChaptersView = null;
    target.bookReadProgressView = null;
    target.bookReadSettingView = null;
    target.bookReadBrightView = null;
  }
}
