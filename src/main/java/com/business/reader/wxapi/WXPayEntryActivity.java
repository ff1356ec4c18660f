/*
 * Reuses WXEntryActivity's intent handling but answers only pay responses, and drops any other
 * type without an event. errCode carries the outcome, and result is WeChat's errStr.
 */
package com.business.reader.wxapi;

import com.business.reader.event.PaymentQueryEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen when a payment ends. It posts a PaymentQueryEvent of type 2, and
 * RechargeActivity then asks the server for the order's status. The screen closes at once.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
