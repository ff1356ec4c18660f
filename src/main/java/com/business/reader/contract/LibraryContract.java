/*
 * Library MVP pair: the presenter loads the library for an integer category id, and the view
 * receives one LibraryBean.
 */
package com.business.reader.contract;

import com.business.reader.bean.LibraryBean;
import com.common.library.base.BaseContract;

public interface LibraryContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadLibrary(int categoryId);
    }

    interface View extends BaseContract.BaseView {
        void showLibrary(LibraryBean library);
    }
}
