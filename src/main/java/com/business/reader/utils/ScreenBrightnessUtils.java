/*
 * Sets brightness for one activity's window only, leaving the system setting unchanged.
 */
package com.business.reader.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenBrightnessUtils {

    /**
     * Sets this window's brightness, 0..255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 128 gives about 0.50. Inputs below 1 become 1/255, so the window never gets a negative
        // value, which Android reads as no override.
        lp.screenBrightness = Math.max(brightness, 1) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
