// Stand-in for Umeng push (com.umeng.message.UmengMessageHandler), which is not served in a release with these
// members. handleMessage is where the SDK hands over an arrived message: custom messages go to
// dealWithCustomMessage (the app shows them itself); notification messages are not displayed by this stand-in.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
