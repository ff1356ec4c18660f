/*
 * Chapter-loading MVP pair: the presenter takes a book id, a chapter id and four flags, and the
 * abstract view gets either a chapter bean or plain chapter text back. The view's five BaseView
 * callbacks have empty bodies, so a subclass implements only the two abstract methods.
 */
package com.business.reader.contract;

import com.business.reader.bean.BookChapterDetailBean;
import com.common.library.base.BaseContract;

public interface ChapterContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadChapter(long bookId, long chapterId, boolean isSelChapter, boolean isPreChapter, boolean isPrePage, boolean isBookStart);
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

        /**
         * The four flags come in the same order as loadChapter's, so a presenter can hand them
         * over unchanged.
         */
        public abstract void showChapter(BookChapterDetailBean chapterBean, boolean isSelChapter, boolean isPreChapter, boolean isPrePage, boolean isBookStart);

        /**
         * Unlike showChapter, this one takes isPreChapter first and has no isPrePage flag.
         */
        public abstract void showChapterText(String chapterText, boolean isPreChapter, boolean isSelChapter, boolean isBookStart);
    }
}
