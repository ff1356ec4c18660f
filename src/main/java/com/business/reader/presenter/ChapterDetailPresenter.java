/*
 * Fetches one chapter's content and forwards it, together with the navigation flags the caller
 * supplies, to a view held in its own field rather than through BasePresenter. An isRequesting
 * flag lets only one fetch run at a time, and further calls are dropped with only a log line until
 * a callback clears it. On success a null body is ignored. On failure the error message goes to
 * showChapterText with three of the flags, so the view can display it in place of the chapter
 * text.
 */
package com.business.reader.presenter;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.BookChapterDetailBean;
import com.business.reader.contract.ChapterContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

/**
 * Fetches one chapter's details. The caller's paging flags pass on to the view.
 */
public class ChapterDetailPresenter implements ChapterContract.Presenter {

    private ChapterContract.View chapterView;

    /**
     * Set before the request and cleared in both callbacks; a call dropped while it is true is not
     * retried later.
     */
    private boolean isRequesting = false;

    @Override
    public void loadChapter(long bookId, long chapter, boolean isSelChapter, boolean isPreChapter, boolean isPrePage, boolean isBookStart) {
        ReaderLog.debugWithTag("BookRead", "requestBookChapterDetail isRequest=" + isRequesting + " bookId=" + bookId + " chapterId=" + chapter);
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        ApiClient.getInstance().getChapterDetail(bookId, chapter, new ApiCallback<BookChapterDetailBean>() {
            @Override
            public void onSuccess(BookChapterDetailBean value) {
                ReaderLog.debugWithTag("BookRead", "requestBookChapterDetail onSuccess=" + value);
                // A null body neither reaches the view nor counts as an error, but the flag is
                // still cleared below so the next request can run.
                if (value != null) {
                    if (chapterView != null) {
                        chapterView.showChapter(value, isSelChapter, isPreChapter, isPrePage, isBookStart);
                    }
                }
                isRequesting = false;
            }

            @Override
            public void onError(String msg) {
                ReaderLog.debugWithTag("BookRead", "requestBookChapterDetail onFail=" + msg);
                if (chapterView != null) {
                    // The argument order here differs from showChapter: isPreChapter comes before
                    // isSelChapter.
                    chapterView.showChapterText(msg, isPreChapter, isSelChapter, isBookStart);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void attachView(ChapterContract.View view) {
        this.chapterView = view;
    }

    @Override
    public void detachView() {
        this.chapterView = null;
    }
}
