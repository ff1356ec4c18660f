package com.business.reader.widget;

import androidx.annotation.ColorInt;

import com.business.reader.bean.BookReadProgressBean;

/**
 * Contract for the reading surface. The page-turn animation is supplied separately through
 * setIBookReadAnim.
 */
public interface ReadView {
    void destroy();

    BookReadProgressBean getProgressBean();

    int getRowHeight();

    boolean isReady();

    void onResume();

    void onPause();

    void refresh();

    void setChapter(long chapterId);

    void setChapterCount(int chapterCount);

    void setLineSpacing(int newLineSpacing);

    void setWordSize(int wordSize);

    void setPageIndex(int index, boolean toLeft);

    void setWordStyle(int type);

    void setBgColor(@ColorInt int color);

    void updateProgress(long bookId, long chapterId, String chapterName, boolean finished, long chapterCount, long pageCount);

    /**
     * Sets the view that animates page turns, such as SlideImageView.
     */
    void setIBookReadAnim(PageAnimView animView);
}
