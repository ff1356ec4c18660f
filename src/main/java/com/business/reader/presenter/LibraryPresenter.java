/*
 * Loads the library content for one classification id and shows it in the attached view. On error
 * the view receives null through the same showLibrary call, so it must handle null as a failed
 * load. Both outcomes are logged under the Library tag and are dropped if the view has detached.
 */
package com.business.reader.presenter;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.base.BasePresenter;
import com.business.reader.bean.LibraryBean;
import com.business.reader.contract.LibraryContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

public class LibraryPresenter extends BasePresenter<LibraryContract.View> implements LibraryContract.Presenter {
    @Override
    public void loadLibrary(int classifyId) {
        ApiClient.getInstance().getLibrary(classifyId, new ApiCallback<LibraryBean>() {
            @Override
            public void onSuccess(LibraryBean value) {
                ReaderLog.debugWithTag("Library", "value=" + value);
                if (view != null) {
                    view.showLibrary(value);
                }
            }

            @Override
            public void onError(String msg) {
                ReaderLog.debugWithTag("Library", "msg=" + msg);
                if (view != null) {
                    view.showLibrary(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
