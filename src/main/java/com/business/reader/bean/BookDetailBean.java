/*
 * Public-field holder for one book's detail. Every field keeps its Java default, 0, false or null,
 * until assigned, so a missing labels list is null rather than empty and a missing status reads as
 * offline.
 */
package com.business.reader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍详情
 */
public class BookDetailBean implements Serializable {

    public long id;

    public String name;

    public String image;

    public String author;

    public String summary;

    public boolean addBookshelf;    // 是否已在书架中

    public int activityId;          // 1 为限时免费

    public long endTime;            // 限免结束时间（毫秒）

    public int status;              // 0 已下线，1 连载中，2 已完结

    public long wordCount;

    public String chapterName;      // 最新章节名

    public int chapterNum;

    public long updateTime;         // 更新时间（毫秒）

    public List<String> labels;

    public long chapterId;          // 最新章节id
}
