/*
 * Plain login result; needBindPhone stays false unless the response sets it.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginBean implements Serializable {

    public String token;

    public boolean needBindPhone;   // 微信账号未绑定手机
}
