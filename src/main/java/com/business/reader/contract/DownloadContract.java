package com.business.reader.contract;

import com.common.library.base.BaseContract;

public interface DownloadContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void addBook(long bookId, String bookName);
    }

    /**
     * Abstract so a view only has to implement onAddResult; the five BaseView callbacks
     * default to doing nothing.
     */
    public static abstract class View implements BaseContract.BaseView {

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showFailure() {
        }

        @Override
        public void showContent() {
        }

        public abstract void onAddResult(boolean isSuccess, String msg);
    }
}
