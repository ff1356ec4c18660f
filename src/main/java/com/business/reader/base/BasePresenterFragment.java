/*
 * Defers loadData until three conditions hold together: initData has marked the view ready, the
 * fragment is resumed, and its user-visible hint is true. Both onResume and setUserVisibleHint
 * check again, since either may come last. The loaded flag then blocks every later call, so
 * showing the tab again never reloads while this instance lives. initData is final, so subclasses
 * put their loading in loadData.
 */
package com.business.reader.base;

import androidx.annotation.LayoutRes;

import com.common.library.base.BaseContract;
import com.common.library.base.BaseFragment;

/**
 * Fragment for a pager tab: loadData runs once, the first time the tab is shown.
 */
public abstract class BasePresenterFragment<P extends BaseContract.BasePresenter> extends BaseFragment<P> {

    private boolean viewReady;
    private boolean loaded;

    protected BasePresenterFragment(@LayoutRes int layoutId, P presenter) {
        super(layoutId, presenter);
    }

    @Override
    public final void initData() {
        viewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (viewReady && !loaded && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }

    public abstract void loadData();
}
