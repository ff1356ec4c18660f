/*
 * Pairs a presenter that pages book lists by keyword, last id and page size, or refreshes them,
 * with a view that has a separate callback for each kind of result.
 */
package com.business.reader.contract;

import com.business.reader.bean.BookBean;
import com.common.library.base.BaseContract;

import java.util.List;

public interface BookListContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadBookList(String keyword, long lastId, int pageSize);

        void refreshBooks();
    }

    public interface View extends BaseContract.BaseView {

        void showBookList(List<BookBean> bookBeanList);

        void showRefreshedBooks(List<BookBean> bookBeanList);
    }

}
