/*
 * Ties a presenter to the activity's lifetime: created in the onViewsBound hook once views are
 * bound, and detached before the base class unbinds them. createPresenter may return null, and
 * both steps then skip it.
 */
package com.business.reader.base;

import com.common.library.base.BaseContract;

/**
 * Activity with a presenter: created and attached before initView, detached in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BaseContract.BasePresenter> extends BaseActivity {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    void onViewsBound() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public abstract P createPresenter();
}
