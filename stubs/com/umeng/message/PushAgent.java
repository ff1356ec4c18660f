// Stand-in for Umeng push (com.umeng.message.PushAgent), which is not served in a release with these members.
// A plain no-network stand-in: there is no push server, so register reports a failure; the handlers are kept, and
// getMessageHandler()/getNotificationClickHandler() give the place where arrived or tapped messages are handed over.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            // Reported at once, inside the call; the Umeng SDK answers registration later, after
            // contacting its server.
            callback.onFailure("-1", "no push service in this build");
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
