package com.business.reader.event;

/**
 * 微信回调结果（登录授权、分享、支付），由 wxapi 下的回调页面发出
 */
public class PaymentQueryEvent {
    /**
     * 0 微信登录授权，1 分享，2 支付
     */
    public int type;
    /**
     * 微信 BaseResp.errCode：0 成功，-1 错误，-2 取消
     */
    public int errCode;
    /**
     * 登录成功时为授权 code，否则为提示信息
     */
    public String result;
}
