/*
 * Receives WeChat's callbacks for this app and turns each response into a PaymentQueryEvent on the
 * default EventBus. handleIntent parses the launching intent and calls onReq or onResp; if it
 * cannot, the screen closes. Only login and share responses are posted, and any other response
 * just closes the screen. WXPayEntryActivity reuses this intent handling and replaces onResp.
 */
package com.business.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.business.reader.AppApplication;
import com.business.reader.event.PaymentQueryEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen with the result of a login (SendAuth) or a share. The result goes out as
 * a PaymentQueryEvent: type 0 for login (result = the auth code, or a message on failure), type 1
 * for share. The screen shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppApplication.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest WeChat call when the activity is reused.
        setIntent(intent);
        if (!AppApplication.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that come from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PaymentQueryEvent event = new PaymentQueryEvent();
        // errCode is copied for every response, so subscribers can tell success from cancel or
        // failure without parsing result.
        event.errCode = baseResp.errCode;
        if (baseResp instanceof SendAuth.Resp) {
            event.type = 0;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.result = ((SendAuth.Resp) baseResp).code;
            } else if (!TextUtils.isEmpty(baseResp.errStr)) {
                // On failure result holds a message, not a code, so subscribers must check errCode
                // before treating result as an auth code.
                event.result = baseResp.errStr;
            } else {
                event.result = baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信登录失败";
            }
            EventBus.getDefault().post(event);
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            event.type = 1;
            // For shares result is only errStr, so success has to be read from errCode.
            event.result = baseResp.errStr;
            EventBus.getDefault().post(event);
        }
        // Runs for every response, whether or not an event was posted.
        finish();
    }
}
