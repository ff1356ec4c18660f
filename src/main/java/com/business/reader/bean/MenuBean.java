/*
 * One menu row: icon resource id, label and the target activity's raw Class.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 我的页面菜单项
 */
public class MenuBean implements Serializable {

    public int drawableId;

    public String menuName;

    public Class activity;
}
