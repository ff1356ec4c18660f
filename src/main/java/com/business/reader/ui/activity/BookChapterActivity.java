/*
 * Shows the chapter list for the bookId extra, titled with the bookName extra. A chapter tap goes
 * either to login or to the reader. The chapter view is filled from trackPage and released in
 * onDestroy before the base class tears down.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.bean.BookChapterBean;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.UserUtils;
import com.business.reader.widget.BookChaptersView;
import com.business.reader.widget.TopLayout;

public class BookChapterActivity extends BaseActivity {

    @BindView(R.id.top_layout)
    TopLayout topLayout;
    @BindView(R.id.book_chapters_view)
    BookChaptersView bookChaptersView;

    private String bookName;
    private long bookId;

    @Override
    public void trackPage() {
        UmengHelper.onEvent("CatalogPage");
        // Chapters are requested here rather than in initView, so they load each time the base
        // class calls trackPage.
        bookChaptersView.loadChapters(bookId);
    }

    @Override
    public void onDestroy() {
        if (bookChaptersView != null) {
            // The field is nulled after release, so the null check stops a second call from
            // releasing twice.
            bookChaptersView.release();
            bookChaptersView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bookName = getIntent().getStringExtra("bookName");
        // A missing bookId extra becomes 0L, which is then used as is for loading and opening
        // chapters.
        bookId = getIntent().getLongExtra("bookId", 0L);

        topLayout.setTitle(bookName);
        bookChaptersView.setChapterClickListener(new BookChaptersView.ChapterClickListener() {
            @Override
            public void onChapterClick(BookChapterBean chapterBean) {
                ReaderLog.debugWithTag("BookChapterActivity", "bookChapterBean=" + chapterBean);
                if (chapterBean == null) {
                    return;
                }
                // Status 0 sends a logged-out user to login instead of the reader. Status 0 while
                // logged in, or any other status, opens the reader at that chapter id.
                if (chapterBean.getStatus() == 0 && !UserUtils.isLoggedIn()) {
                    //需要购买的时候，用户未登录
                    ActivityNavigator.openLogin(BookChapterActivity.this);
                    return;
                }
                ActivityNavigator.openBookRead(BookChapterActivity.this, bookName, bookId, chapterBean.getId());

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_chapter;
    }

}
