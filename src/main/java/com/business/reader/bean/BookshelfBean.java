/*
 * Plain holder for one bookshelf entry, identified by the book id.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 书架中的书
 */
public class BookshelfBean implements Serializable {

    public long id;             // 书的id

    public String name;

    public String image;
}
