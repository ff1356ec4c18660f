/*
 * Links a presenter that fetches one book's details by numeric id to a view that is handed the
 * resulting BookDetailBean.
 */
package com.business.reader.contract;

import com.business.reader.bean.BookDetailBean;
import com.common.library.base.BaseContract;

public interface BookDetailContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadBookDetail(long bookId);
    }

    public interface View extends BaseContract.BaseView {

        void showBookDetail(BookDetailBean detailBean);
    }
}
