// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not served in a release with these
// members: a plain no-network stand-in; each event is written to the log (tag "MobclickAgent") instead of sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL
    }

    /**
     * Ignored in this stub; Umeng's agent switches between automatic and manual page collection.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " map=" + map);
    }
}
