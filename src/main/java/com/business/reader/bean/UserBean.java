/*
 * User centre holder; balance is kept as text, not a number.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 用户中心信息
 */
public class UserBean implements Serializable {

    public String nickName;

    public String balance;

    public String avatarUrl;
}
