/*
 * Pairs a presenter that loads one book's chapters with a view that receives them. The presenter
 * is typed to this contract's View, so it can call showChapters directly.
 */
package com.business.reader.contract;

import com.business.reader.bean.BookChapterBean;
import com.common.library.base.BaseContract;

import java.util.List;

public interface ChapterListContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadChapters(long bookId);
    }

    /**
     * Abstract so a view only has to implement showChapters. The list is null when loading failed.
     */
    public static abstract class View implements BaseContract.BaseView {

        public abstract void showChapters(List<BookChapterBean> chapters);
    }
}
