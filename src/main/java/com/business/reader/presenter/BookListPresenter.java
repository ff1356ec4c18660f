/*
 * Requests one page of book search results through the shared API client and passes a successful
 * result to the attached view, while refreshBooks does nothing and detachView only delegates to
 * the base class.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.BookBean;
import com.business.reader.contract.BookListContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import java.util.List;

/**
 * Only loadBookList does work.
 */
public class BookListPresenter extends BasePresenter<BookListContract.View> implements BookListContract.Presenter {

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void refreshBooks() {
    }

    @Override
    public void loadBookList(String keyword, long lastId, int pageSize) {
        // keyword, lastId and pageSize go to the client unchanged and are not checked here.
        ApiClient.getInstance().searchBooks(keyword, lastId, pageSize, new ApiCallback<List<BookBean>>() {
            @Override
            public void onSuccess(List<BookBean> bookBeans) {
                // A view detached before the reply arrives gets nothing.
                if (view != null) {
                    view.showRefreshedBooks(bookBeans);
                }
            }

            // Failures are dropped silently, so the view is never told about them.
            @Override
            public void onError(String msg) {
            }
        });
    }

}
