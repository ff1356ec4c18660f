/*
 * One chapter after pagination. BookReadBean does its position math with pageCount but reads text
 * through pages, so whoever fills a chapter keeps pageCount equal to pages.size(). toString leaves
 * out the pages themselves.
 */
package com.business.reader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分好页的一章。
 */
public class BookReadChapterBean {

    public long chapter;                                    // 章节id
    public String title;                                    // 章节名
    public float progress;                                  // 章节进度
    public List<BookReadPageBean> pages = new ArrayList<>(); // 本章的各页
    public int pageCount;                                   // 本章页数

    @Override
    public String toString() {
        return "BookReadChapterBean{chapter=" + chapter + ", title=" + title + ", pageCount=" + pageCount
                + ", progress=" + progress + "}";
    }
}
