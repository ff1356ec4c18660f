/*
 * Plain holder; with page counted from 0, the last page is count - 1.
 */
package com.business.reader.bean;

/**
 * 当前章节的进度：章节名、本章页数、当前页(从0开始)。
 */
public class BookReadProgressBean {

    public String title;    // 章节名
    public int count;       // 本章页数
    public int page;        // 当前页，从0开始
}
