/*
 * Mutable event carrying one int, set at construction and public after that.
 */
package com.business.reader.event;

/**
 * 表示传递的是一个int的事件，具体含义由发送者和监听者处理
 */

public class IntEvent {
    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
