/*
 * One page's text as separate lines, plus the row layout it was cut for. progress is the page
 * index over the chapter's page count, e.g. page 2 of a 5-page chapter gives 0.4. toString reports
 * only the line count, not the text.
 */
package com.business.reader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器的一页：rowCount 行，每行最多 rowSize 个字，每行以 "\n" 结尾。
 */
public class BookReadPageBean {

    public List<String> lines = new ArrayList<>();  // 本页的各行
    public int rowSize;                             // 每行字数
    public int rowCount;                            // 每页行数
    public int page;                                // 在本章中的页序号，从0开始
    public float progress;                          // page / 本章页数

    @Override
    public String toString() {
        return "BookReadPageBean{page=" + page + ", rowSize=" + rowSize + ", rowCount=" + rowCount
                + ", lines=" + lines.size() + ", progress=" + progress + "}";
    }
}
