/*
 * Book entry for the library and search lists; endTime is the limited-free deadline paired with
 * activityId 1.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 书城和搜索列表中的书
 */
public class BookBean implements Serializable {

    public long id;

    public String name;

    public String image;        // 封面地址

    public String summary;

    public String author;

    public long endTime;        // 限免结束时间（毫秒）

    public int activityId;      // 1 为限时免费
}
