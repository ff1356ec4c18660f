/*
 * Plain serializable holder for user profile fields: openid, nickname, headimgurl, sex and
 * unionid.
 */
package com.business.reader.bean.wx;

import java.io.Serializable;

/**
 * 微信用户信息的实体类
 */
public class WxUserInfoBean implements Serializable {

    public String openid;

    public String nickname;

    public String headimgurl;

    public int sex;
    public String unionid;
}
