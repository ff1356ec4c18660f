/*
 * One recharge record: two display strings, content and change.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 充值记录
 */
public class RecordBean implements Serializable {

    public String content;

    public String change;
}
