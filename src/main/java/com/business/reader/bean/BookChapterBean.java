/*
 * Read-only chapter entry with no setters or constructor, so fields come only from reflection,
 * such as JSON parsing; otherwise status stays 0.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 目录中的一章
 */
public class BookChapterBean implements Serializable {

    private long id;

    private String name;

    private int status;     // 0 收费（需登录），1 免费

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
