/*
 * Holds WeChat API endpoint addresses as constants and contains no request logic.
 */
package com.business.reader.config;

public class WeixinApi {
    /**
     * 获取微信AccessToken
     */
    public static final String WEIXIN_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * 获取微信用户信息
     */
    public static final String WEIXIN_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
}
