/*
 * Wraps a single paged shelf request around the shared API client, passing the page number through
 * unchanged. Both callbacks check the view first, so a response that arrives after detachView is
 * discarded instead of reaching a detached view.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.BookshelfBean;
import com.business.reader.contract.BookshelfContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import java.util.List;

/**
 * Loads the given page of the shelf. On error the server message goes to showError rather than
 * sending null.
 */
public class BookshelfPresenter extends BasePresenter<BookshelfContract.View> implements BookshelfContract.Presenter {
    @Override
    public void loadBookshelf(int page) {
        // Each call starts an independent request; nothing here prevents two pages from being in
        // flight at once.
        ApiClient.getInstance().getBookshelf(page, new ApiCallback<List<BookshelfBean>>() {
            @Override
            public void onSuccess(List<BookshelfBean> value) {
                if (view != null) {
                    view.showBookshelf(value);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }
}
