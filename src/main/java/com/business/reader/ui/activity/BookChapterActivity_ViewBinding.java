/*
 * Binds BookChapterActivity's title bar and chapter list fields to their layout views, searching
 * the window's decor view when no source is given, and nulls both on unbind.
 */
package com.business.reader.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;
import com.business.reader.widget.BookChaptersView;
import com.business.reader.widget.TopLayout;

public class BookChapterActivity_ViewBinding implements Unbinder {
  private BookChapterActivity target;

  @UiThread
  public BookChapterActivity_ViewBinding(BookChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookChapterActivity_ViewBinding(BookChapterActivity target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", TopLayout.class);
    target.bookChaptersView = Utils.findRequiredViewAsType(source, R.id.book_chapters_view, "field 'bookChaptersView'", BookChaptersView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookChapterActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    // If this runs before onDestroy, the activity's null check there skips release.
    target.bookChaptersView = null;
  }
}
