/*
 * The base MVP contract. Views opt in to loading, empty, failure and content states by overriding
 * the no-op defaults, and presenters are bound and released through attachView and detachView.
 */
package com.common.library.base;

/**
 * MVP 基础契约：View 的通用状态回调与 Presenter 的绑定/解绑
 */
public interface BaseContract {

    /**
     * 通用状态回调，默认不做任何事，需要时再覆写
     */
    interface BaseView {

        default void showLoading() {
        }

        default void hideLoading() {
        }

        default void showEmpty() {
        }

        default void showFailure() {
        }

        default void showContent() {
        }
    }

    interface BasePresenter<V extends BaseView> {

        void attachView(V view);

        void detachView();
    }
}
