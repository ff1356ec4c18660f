/*
 * Converts between global page numbers, which run across every loaded chapter in list order, and
 * page positions inside a single chapter. Most lookups walk the chapters from the front, summing
 * each chapter's pageCount. getPageContent alone uses pages.size(), so the two must agree for page
 * text and chapter lookups to line up. The pageCount field here is a cached total that only
 * setPageCount refreshes, so call it after chapters changes.
 */
package com.business.reader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器的分页模型。chapters 是已加载并分好页的章节(按阅读顺序)，所有章节的页连起来编号，
 * 即 RecyclerView 的位置(全局页号)。pageRead 是当前全局页号，chapterRead 是当前章节id。
 */
public class BookReadBean {

    public long book;                   // 书籍id
    public String name;                 // 书名
    public long chapterRead;            // 当前阅读的章节id
    public int pageRead;                // 当前阅读的全局页号
    public int pageCount;               // 已加载章节的总页数
    public int chapterCount;            // 全书章节数
    public long firstChapterId;         // 第一章id
    public long lastChapterId;          // 最后一章id
    public long formatId;               // 最近一次分页的章节id
    public boolean isSelChapter;        // 最近一次加载替换全部章节(选章、重新分页)
    public boolean isPreChapter;        // 最近一次加载的是上一章(插在前面)
    public boolean isPrePage;           // 上一章是从第0页往前翻加载的，应停在它的最后一页
    public List<BookReadChapterBean> chapters = new ArrayList<>();

    /**
     * 重新计算已加载章节的总页数。
     */
    public void setPageCount() {
        // Example: chapters of 3 and 5 pages give 8; an empty list gives 0.
        int count = 0;
        for (BookReadChapterBean chapterBean : chapters) {
            count += chapterBean.pageCount;
        }
        pageCount = count;
    }

    /**
     * 全局页号 pos 的文字，超出范围时返回 ""。
     */
    public String getPageContent(int pos) {
        if (pos < 0) {
            return "";
        }
        // Subtracts each chapter's page list size until pos falls inside one. Example: sizes 3 and
        // 5 with pos 4 make pos 1 in the second chapter. Lines already end in "\n", so they are
        // joined without separators.
        for (BookReadChapterBean chapterBean : chapters) {
            if (pos < chapterBean.pages.size()) {
                StringBuilder builder = new StringBuilder();
                for (String line : chapterBean.pages.get(pos).lines) {
                    builder.append(line);
                }
                return builder.toString();
            }
            pos -= chapterBean.pages.size();
        }
        return "";
    }

    /**
     * 返回 {当前章节的页数, 当前页在本章中的序号(从0开始)}，当前章节未加载时返回 {0, 0}。
     */
    public int[] getChapterInfo() {
        BookReadChapterBean chapterBean = getChapter(chapterRead);
        if (chapterBean == null) {
            return new int[]{0, 0};
        }
        // The in-chapter index is pageRead minus the chapter's first global page; e.g. first page
        // 3, pageRead 4 and a 5-page chapter give {5, 1}.
        return new int[]{chapterBean.pageCount, pageRead - getChapterFirstPosition(chapterRead)};
    }

    /**
     * 当前章节的标题，未加载时返回 ""。
     */
    public String getChapterTitle() {
        BookReadChapterBean chapterBean = getChapter(chapterRead);
        return chapterBean == null ? "" : chapterBean.title;
    }

    /**
     * 章节第0页的全局页号，章节未加载时返回 -1。
     */
    public int getChapterFirstPosition(long chapterId) {
        // Sums the pageCount of every chapter before the match; a duplicate id resolves to its
        // first occurrence.
        int pos = 0;
        for (BookReadChapterBean chapterBean : chapters) {
            if (chapterBean.chapter == chapterId) {
                return pos;
            }
            pos += chapterBean.pageCount;
        }
        return -1;
    }

    /**
     * 上一章(formatId)插到前面后，原来显示的那一页的新全局页号；找不到该章时返回 -1。
     */
    public int getPreSelPosition() {
        BookReadChapterBean chapterBean = getChapter(formatId);
        if (chapterBean == null) {
            return -1;
        }
        // Every page that was already loaded moves back by the prepended chapter's page count, so
        // pageRead must still hold its value from before the insertion. Example: pageRead 2 and a
        // 6-page chapter give 8.
        return pageRead + chapterBean.pageCount;
    }

    public boolean isChapterExist(long chapterId) {
        return getChapter(chapterId) != null;
    }

    /**
     * 全局页号 pos 所在的章节id，超出范围时返回 -1。
     */
    public long getSelChapter(int pos) {
        if (pos < 0) {
            return -1;
        }
        for (BookReadChapterBean chapterBean : chapters) {
            // Example: page counts 3 and 5 with pos 4 step past the first chapter (pos becomes 1)
            // and return the second chapter's id.
            if (pos < chapterBean.pageCount) {
                return chapterBean.chapter;
            }
            pos -= chapterBean.pageCount;
        }
        return -1;
    }

    /**
     * 当前章节中第 pageIndex 页的全局页号，超出本章范围时返回 -1。
     */
    public int getOutPosition(int pageIndex) {
        BookReadChapterBean chapterBean = getChapter(chapterRead);
        // pageIndex must lie in [0, pageCount) of the current chapter; e.g. first global page 3
        // and pageIndex 2 give 5.
        if (chapterBean == null || pageIndex < 0 || pageIndex >= chapterBean.pageCount) {
            return -1;
        }
        return getChapterFirstPosition(chapterRead) + pageIndex;
    }

    private BookReadChapterBean getChapter(long chapterId) {
        // Linear search by id; the first match wins.
        for (BookReadChapterBean chapterBean : chapters) {
            if (chapterBean.chapter == chapterId) {
                return chapterBean;
            }
        }
        return null;
    }
}
