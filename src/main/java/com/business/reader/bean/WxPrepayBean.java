/*
 * WeChat prepay fields. package is a Java keyword, so @SerializedName maps the JSON key package to
 * packageValue.
 */
package com.business.reader.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付预订单
 */
public class WxPrepayBean implements Serializable {

    public String partnerid;

    public String prepayid;

    @SerializedName("package")
    public String packageValue;

    public String noncestr;

    public String timestamp;

    public String sign;
}
