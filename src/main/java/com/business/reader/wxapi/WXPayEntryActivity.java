package com.business.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.business.reader.AppApplication;
import com.business.reader.event.PaymentQueryEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen when a payment ends. It posts a PaymentQueryEvent of type 2, and
 * RechargeActivity then asks the server for the order's status. The screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        setIntent(intent);
        if (!AppApplication.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PaymentQueryEvent event = new PaymentQueryEvent();
            event.type = 2;
            event.errCode = baseResp.errCode;
            event.result = baseResp.errStr;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
