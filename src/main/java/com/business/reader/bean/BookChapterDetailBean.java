/*
 * Chapter detail whose neighbours are nested instances of the same class, so one response can form
 * a linked chain. Like BookChapterBean it has only getters, so any field not set by reflection
 * reads as 0 or null.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 章节详情，url 为章节正文文件地址
 */
public class BookChapterDetailBean implements Serializable {

    private long id;

    private String name;

    private String url;

    private BookChapterDetailBean nextChapter;

    private BookChapterDetailBean previousChapter;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public BookChapterDetailBean getNextChapter() {
        return nextChapter;
    }

    public BookChapterDetailBean getPreviousChapter() {
        return previousChapter;
    }
}
