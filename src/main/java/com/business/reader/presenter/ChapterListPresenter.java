/*
 * Loads a book's full chapter list and passes it to a view stored in its own field, which
 * attachView sets and detachView clears. Failure is reported by calling showChapters with null, so
 * the view must tell a null list apart from an empty one. Responses arriving after detach are
 * dropped by the null checks.
 */
package com.business.reader.presenter;

import com.business.reader.bean.BookChapterBean;
import com.business.reader.contract.ChapterListContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import java.util.List;

public class ChapterListPresenter implements ChapterListContract.Presenter {
    private ChapterListContract.View chapterView;

    @Override
    public void loadChapters(long bookId) {
        ApiClient.getInstance().getBookChapters(bookId, new ApiCallback<List<BookChapterBean>>() {
            @Override
            public void onSuccess(List<BookChapterBean> value) {
                if (chapterView != null) {
                    chapterView.showChapters(value);
                }
            }

            @Override
            public void onError(String msg) {
                if (chapterView != null) {
                    chapterView.showChapters(null);
                }
            }
        });
    }

    @Override
    public void attachView(ChapterListContract.View view) {
        chapterView = view;
    }

    @Override
    public void detachView() {
        chapterView = null;
    }
}
