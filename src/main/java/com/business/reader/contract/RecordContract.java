/*
 * Record MVP pair: the presenter loads one page of records by page number, and the view receives
 * that page's RecordBean list.
 */
package com.business.reader.contract;

import com.business.reader.bean.RecordBean;
import com.common.library.base.BaseContract;

import java.util.List;

public interface RecordContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadRecords(int page);
    }

    public interface View extends BaseContract.BaseView {

        void showRecords(List<RecordBean> recordBeanList);
    }
}
