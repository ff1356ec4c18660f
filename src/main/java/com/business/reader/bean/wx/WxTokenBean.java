package com.business.reader.bean.wx;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信登录的token实体类
 */
public class WxTokenBean implements Serializable {

    /**
     * 微信用户id
     */
    public String openid;

    /**
     * 微信登录token
     */
    @SerializedName("access_token")
    public String accessToken;
}
