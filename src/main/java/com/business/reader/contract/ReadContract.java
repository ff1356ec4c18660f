/*
 * Reading MVP pair: the presenter takes the current read state, a chapter detail and a flag for
 * pulling the next chapter, and the abstract view reports back through showReadState. The view's
 * BaseView callbacks do nothing, so a subclass implements only showReadState.
 */
package com.business.reader.contract;

import com.business.reader.bean.BookChapterDetailBean;
import com.business.reader.bean.BookReadBean;
import com.common.library.base.BaseContract;

public interface ReadContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void readBook(BookReadBean readBean, BookChapterDetailBean detailBean, boolean pullNextChapter);
    }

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

        public abstract void showReadState(boolean notifyBookChanged, boolean pullNextChapter);
    }
}
