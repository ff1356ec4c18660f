package com.business.reader.contract;

import com.common.library.base.BaseContract;

/**
 * A class rather than an interface; View gives no-op BaseView callbacks, so only onRemoveResult
 * needs implementing.
 */
public class CacheContract {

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

        public abstract void onRemoveResult(boolean isSuccess, String msg);
    }

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void removeBook(long bookId, String bookName);
    }

}
