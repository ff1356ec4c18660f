/*
 * Lists records page by page with load-more only, since pull-to-refresh is turned off. The
 * activity creates its own RecordPresenter, attaches itself in trackPage and requests page 1. Each
 * showRecords call appends the items and advances page, and an empty page turns load-more off.
 * showFailure only ends the spinner, and onDestroy detaches the presenter before the base
 * teardown.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.adapter.RecordAdapter;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.bean.RecordBean;
import com.business.reader.contract.RecordContract;
import com.business.reader.presenter.RecordPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class RecordActivity extends BaseActivity implements RecordContract.View {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout smartRefreshLayout;
    private RecordAdapter adapter;
    private RecordPresenter presenter;
    /**
     * Next page to request; it starts at 1 and grows by one only when a non-empty page arrives.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initView(Bundle bundle) {
        adapter = new RecordAdapter();
        // The inflated layout is shown by the adapter while it holds no items.
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_record_empty, null);
        adapter.setEmptyView(empty);
        presenter = new RecordPresenter();
    }

    @Override
    public void showRecords(List<RecordBean> recordBeans) {
        // The load-more spinner is ended first, so it stops even when the list is left unchanged
        // below.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
        if (adapter == null) {
            return;
        }
        // An empty page is read as the end of the list: load-more is disabled and page is not
        // advanced.
        if (recordBeans.size() == 0) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            return;
        }
        adapter.addData(recordBeans);
        page++;
    }

    @Override
    public void showFailure() {
        // Ends the load-more, so a later pull asks for the same page again.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("DealRecordPage");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> presenter.loadRecords(page));
        // attachView runs before the first load request, and detachView runs in onDestroy, tying
        // the presenter's view to this screen's life.
        presenter.attachView(this);
        presenter.loadRecords(page);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
