package com.business.reader.contract;

import com.common.library.base.BaseContract;

public interface DownloadContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void startDownload(long bookId, String downloadUrl);
    }

    /**
     * Abstract so a view only has to implement onDownloadResult; the five BaseView callbacks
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

        public abstract void onDownloadResult(boolean isOk, String downloadUrl);
    }
}
