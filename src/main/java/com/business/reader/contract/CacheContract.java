package com.business.reader.contract;

import com.common.library.base.BaseContract;

/**
 * A class rather than an interface; View gives no-op BaseView callbacks, so only onCacheResult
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

        public abstract void onCacheResult(boolean isAll, String msg);
    }

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadChapterCache(long bookId, String url);
    }

}
