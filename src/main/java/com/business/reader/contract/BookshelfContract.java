/*
 * Bookshelf MVP pair: the presenter loads one page by number, and the view gets that page's
 * BookshelfBean list or an error message.
 */
package com.business.reader.contract;

import com.business.reader.bean.BookshelfBean;
import com.common.library.base.BaseContract;

import java.util.List;

public interface BookshelfContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadBookshelf(int page);
    }

    public interface View extends BaseContract.BaseView {

        void showBookshelf(List<BookshelfBean> beanList);

        void showError(String msg);
    }
}
