/*
 * Connects a SearchActivity to its layout. The constructor finds the search bar, the result list,
 * the recommendation list and the refresh layout by id and writes them into the activity's fields,
 * searching the window's decor view when no source is given. unbind nulls the target and all four
 * fields; after that, another unbind throws IllegalStateException, so it may run only once.
 */
package com.business.reader.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.business.reader.R;
import com.business.reader.widget.SearchLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchRecyclerView'", RecyclerView.class);
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'mRecommendRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The check depends on target being set to null just below during the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.mSearchRecyclerView = null;
    target.mRecommendRecyclerView = null;
    target.refreshLayout = null;
  }
}
