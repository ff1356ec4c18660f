/*
 * Loads one page of the recharge log and hands the records to the attached view. Each page is a
 * separate request whose page number is passed on unchanged, and a response that arrives after
 * detach is dropped.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.RecordBean;
import com.business.reader.contract.RecordContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import java.util.List;

public class RecordPresenter extends BasePresenter<RecordContract.View> implements RecordContract.Presenter {

    @Override
    public void loadRecords(int page) {
        ApiClient.getInstance().getRechargeLog(page, new ApiCallback<List<RecordBean>>() {
            @Override
            public void onSuccess(List<RecordBean> value) {
                if (view != null) {
                    view.showRecords(value);
                }
            }

            // A failed page is reported, so the view can end its load-more.
            @Override
            public void onError(String msg) {
                // The error message itself is not passed on; the view only learns that this page
                // failed.
                if (view != null) {
                    view.showFailure();
                }
            }
        });
    }
}
