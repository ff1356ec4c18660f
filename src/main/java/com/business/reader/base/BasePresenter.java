/*
 * Holds one view at a time: attachView replaces any earlier one and detachView sets it to null, so
 * subclasses check before use.
 */
package com.business.reader.base;

import com.common.library.base.BaseContract;

/**
 * Presenter 基类，持有当前绑定的 View，解绑后为 null
 */
public class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
