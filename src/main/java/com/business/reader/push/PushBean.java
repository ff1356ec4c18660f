/*
 * Holds a push message's title, text and target path as a Serializable value.
 */
package com.business.reader.push;

import java.io.Serializable;

/**
 * 推送消息的结构体
 */
public class PushBean implements Serializable {

    public String content;//推送的内容
    public String title;//推送的标题

    public String actionUrl;//跳转的路径

}
