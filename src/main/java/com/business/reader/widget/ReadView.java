/*
 * Declares what a book reading view offers: opening a book at a chapter, moving between pages and
 * chapters, restyling text and background, repaginating, reporting progress and whether login is
 * needed, and plugging in a PageAnimView for page turns.
 */
package com.business.reader.widget;

import androidx.annotation.ColorInt;

import com.business.reader.bean.BookReadProgressBean;

public interface ReadView {
    void destroy();

    BookReadProgressBean getProgressBean();

    int getRowHeight();

    boolean isNeedLogin();

    void repaginate();

    void setNextPage();

    void setPrePage();

    void setChapter(long chapterId);

    void setChapterCount(int chapterCount);

    void onRequestResult(int requestCode);

    void setWordSize(int wordSize);

    void setPageIndex(int index, boolean hasAnim);

    void setWordStyle(int type);

    void setBgColor(@ColorInt int color);

    void initBook(long bookId, long chapterId, String bookName, boolean useRecord, long firstChapterId, long lastChapterId);

    void setIBookReadAnim(PageAnimView animView);
}
