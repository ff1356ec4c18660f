/*
 * Runs the two halves of WeChat login. sendAuthRequest opens WeChat, whose reply comes back
 * through WXEntryActivity as a type 0 PaymentQueryEvent carrying the code. fetchUserInfo then
 * chains two API calls: the code is traded for a token, and the token plus openid is traded for
 * the profile. Only full success reaches the Callback. A failure in either call shows a toast and
 * never calls the Callback, so callers cannot learn of errors through it.
 */
package com.business.reader.utils;

import com.business.reader.AppApplication;
import com.business.reader.bean.wx.WxTokenBean;
import com.business.reader.bean.wx.WxUserInfoBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import util.ToastUtils;

/**
 * WeChat login: asks WeChat for an auth code, then trades the code for the user's profile.
 */
public class WxLoginHelper {

    public interface Callback {
        void onUserInfo(WxUserInfoBean userInfo);
    }

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes state back in its response.
        req.state = "reader_wx_login";
        // wxApi must already be set up on AppApplication when this is called.
        AppApplication.wxApi.sendReq(req);
    }

    public void fetchUserInfo(String code, final Callback callback) {
        ApiClient.getInstance().getWxToken(code, new ApiCallback<WxTokenBean>() {
            @Override
            public void onSuccess(WxTokenBean token) {
                // The second request starts only from inside the first one's success callback, so
                // the calls always run in this order.
                ApiClient.getInstance().getWxUserInfo(token.accessToken, token.openid,
                        new ApiCallback<WxUserInfoBean>() {
                            @Override
                            public void onSuccess(WxUserInfoBean userInfo) {
                                callback.onUserInfo(userInfo);
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showToast(msg);
                            }
                        });
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
