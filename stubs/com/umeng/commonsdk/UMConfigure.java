// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which is not served in a release with these
// members: a plain no-network stand-in that only keeps the settings and logs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    /**
     * Ignored in this stub; Umeng encrypts what it sends when this is on.
     */
    public static void setEncryptEnabled(boolean enabled) {
    }
}
