/*
 * Loads one book's details by id, logs each outcome and passes the result to the attached view.
 * Success and failure share the same view method: on error the view receives null, so
 * showBookDetail must treat null as a failed load. Results that arrive after the view has detached
 * are dropped by the null checks.
 */
package com.business.reader.presenter;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.base.BasePresenter;
import com.business.reader.bean.BookDetailBean;
import com.business.reader.contract.BookDetailContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

public class BookDetailPresenter extends BasePresenter<BookDetailContract.View> implements BookDetailContract.Presenter {

    @Override
    public void loadBookDetail(long bookId) {
        ApiClient.getInstance().getBookDetail(bookId, new ApiCallback<BookDetailBean>() {
            @Override
            public void onSuccess(BookDetailBean value) {
                ReaderLog.debugWithTag("BookDetailPresenter", "value=" + value);
                if (view != null) {
                    view.showBookDetail(value);
                }
            }

            @Override
            public void onError(String msg) {
                ReaderLog.debugWithTag("BookDetailPresenter", "msg=" + msg);
                if (view != null) {
                    view.showBookDetail(null);
                }
            }
        });
    }
}
