/*
 * Searches books by keyword and pages through the results with load-more. A search from
 * SearchLayout stores the keyword, resets offset to EMPTY_OFFSET, re-enables load-more, asks the
 * presenter for 10 books and logs the keyword. Load-more repeats the request with the current
 * offset. Results arrive in showRefreshedBooks, which replaces the list on the first page, appends
 * later pages and moves offset to the last book's id; an empty or null result turns load-more off.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.adapter.LibraryCellAdapter;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseMvpActivity;
import com.business.reader.bean.BookBean;
import com.business.reader.contract.BookListContract;
import com.business.reader.presenter.BookListPresenter;
import com.business.reader.widget.SearchLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class SearchActivity extends BaseMvpActivity<BookListPresenter> implements BookListContract.View {
    /**
     * Offset that marks a fresh search; showRefreshedBooks compares against it to choose between
     * replacing the list and appending to it.
     */
    private static final long EMPTY_OFFSET = 0L;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.search)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.recommend)
    RecyclerView mRecommendRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    private LibraryCellAdapter adapter;
    private String keyword;
    private long offset = EMPTY_OFFSET;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle bundle) {
        mSearchLayout.showCancelButton().setOnSearchListener(keyword -> {
            // Empty input and a repeat of the current keyword are both ignored, so pressing search
            // twice does not reload the list.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            if (!TextUtils.isEmpty(SearchActivity.this.keyword) && SearchActivity.this.keyword.equals(keyword)) {
                return;
            }
            SearchActivity.this.keyword = keyword;
            offset = EMPTY_OFFSET;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
            }
            if (presenter != null) {
                // Each request asks for 10 books starting after offset.
                presenter.loadBookList(SearchActivity.this.keyword, offset, 10);
            }
            UmengHelper.onEventWithMap("SearchClick", UmengHelper.createEventParams()
                    .put("content", SearchActivity.this.keyword).getParams());
        });
        refreshLayout.setEnableRefresh(false);
        // Load-more does nothing until a first search has set a keyword.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (presenter != null && !TextUtils.isEmpty(keyword)) {
                presenter.loadBookList(SearchActivity.this.keyword, offset, 10);
            }
        });
        adapter = new LibraryCellAdapter();
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.setAdapter(adapter);
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("SearchPage");
        mSearchLayout.focusSearchEdit();
    }

    @Override
    public BookListPresenter createPresenter() {
        return new BookListPresenter();
    }

    /**
     * Kept empty; this screen shows results only through showRefreshedBooks.
     */
    @Override
    public void showBookList(List<BookBean> bookBeans) {
    }

    @Override
    public void showRefreshedBooks(List<BookBean> bookBeans) {
        // finishLoadMore runs first, so the spinner stops even when the result is dropped below.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        // A null list is treated like the end of results and leaves both the list and offset
        // unchanged.
        if (adapter == null || bookBeans == null) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
            return;
        }
        // a new search replaces the results, later pages are appended
        if (offset == EMPTY_OFFSET) {
            adapter.setNewData(bookBeans);
        } else {
            adapter.addData(bookBeans);
        }
        // An empty page still goes through setNewData on a fresh search, so a search with no hits
        // clears the old results before load-more is turned off.
        if (bookBeans.isEmpty()) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
            return;
        }
        // Example: a first search returning 10 books whose last id is 57 sets offset to 57, so the
        // next load-more asks for books after 57, and an empty page after that disables load-more.
        int size = bookBeans.size();
        BookBean bookBean = bookBeans.get(size - 1);
        // the next page starts after the id of the last book
        if (bookBean != null) {
            offset = bookBean.id;
        }
    }
}
