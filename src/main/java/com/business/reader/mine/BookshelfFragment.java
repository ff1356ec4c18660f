/*
 * Shows the user's bookshelf as a three-column grid with pull-down refresh and pull-up paging,
 * fetching pages through BookshelfPresenter and receiving them as a BookshelfContract.View. The
 * page field is shared by the refresh listener, the data callback and the error handler: page one
 * replaces the adapter's data, and later pages are appended. EventBus events bring in outside
 * changes: a login forces page one to be reloaded, and a logout empties the grid. Registration
 * happens in initView and is undone in onDestroy.
 */
package com.business.reader.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.adapter.BookshelfAdapter;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.BookshelfBean;
import com.business.reader.contract.BookshelfContract;
import com.business.reader.event.LogoutEvent;
import com.business.reader.event.IntEvent;
import com.business.reader.event.LoginEvent;
import com.business.reader.presenter.BookshelfPresenter;
import com.common.library.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookshelfFragment extends BaseFragment<BookshelfPresenter>
        implements BookshelfContract.View {

    private static final int FIRST_PAGE = 1;
    private BookshelfAdapter adapter;
    private RecyclerView recyclerView;
    private int page = FIRST_PAGE;
    private SmartRefreshLayout refreshLayout;

    /**
     * Static, so it is shared by every instance. A login or a shelf change sets it, and
     * refreshIfNeeded clears it when it asks for the first page again.
     */
    public static boolean needsRefresh;

    public BookshelfFragment() {
        super(R.layout.layout_bookshelf, new BookshelfPresenter());
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before loading so that loadData asks for the next page; showError steps
                // it back if that request fails.
                page++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always restarts at page one, which makes showBookshelf replace the
                // data rather than append to it.
                page = FIRST_PAGE;
                loadData();
            }
        });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BookshelfAdapter();
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
        // The empty view's button posts an IntEvent with value 1 on the default EventBus instead
        // of navigating from here.
        emptyView.findViewById(R.id.to_library).setOnClickListener((view) -> EventBus.getDefault().post(new IntEvent(1)));
        adapter.setEmptyView(emptyView);
    }

    private void loadData() {
        // With no presenter nothing is requested, and page keeps whatever value the caller has
        // already set.
        if (presenter == null) {
            return;
        }
        presenter.loadBookshelf(page);
    }

    public static BookshelfFragment newInstance() {
        Bundle bundle = new Bundle();
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads page one only while the static flag is set, then clears it. Example: after a login
     * sets needsRefresh, the first call loads page 1 and a second call does nothing.
     */
    public void refreshIfNeeded() {
        if (needsRefresh) {
            page = FIRST_PAGE;
            loadData();
            needsRefresh = false;
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onDestroy() {
        //移除EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        ReaderLog.debugWithTag("BookshelfFragment", "msg=" + msg);
        if (refreshLayout == null) {
            return;
        }
        // page shows which gesture failed: page one ends the refresh animation, and any later page
        // ends the load-more animation.
        if (page == FIRST_PAGE) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
            // The failed page is asked for again on the next pull-up.
            page--;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //注册Eventbus
        EventBus.getDefault().register(this);
        // Registration comes before these lookups, so an event can arrive before the views and
        // adapter exist; the handlers' null checks cover that.
        recyclerView = rootView.findViewById(R.id.bookshelf_recycler);
        refreshLayout = rootView.findViewById(R.id.refresh);
        initRecycler();
        initRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfRefresh(LoginEvent event) {
        if (event == null) {
            return;
        }
        // Setting the flag and calling refreshIfNeeded straight away reloads page one now and
        // leaves the flag cleared.
        needsRefresh=true;
        refreshIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        if (adapter != null) {
            // Replaces the shown shelf with null data; no new request is made.
            adapter.setNewData(null);
        }
    }

    @Override
    public void showBookshelf(List<BookshelfBean> beanList) {
        ReaderLog.debugWithTag("BookshelfFragment", "beanList=" + beanList);
        if (refreshLayout == null || adapter == null) {
            return;
        }
        // Example: after a pull-down page is 1, so the list replaces the adapter's data; after two
        // pull-ups page is 3, so the list is appended.
        if (page == FIRST_PAGE) {
            refreshLayout.finishRefresh();
            adapter.setNewData(beanList);
        } else {
            refreshLayout.finishLoadMore();
            adapter.addData(beanList);
        }
    }
}
