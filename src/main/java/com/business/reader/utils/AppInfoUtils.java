/*
 * Gathers install and device facts through the application context held by BaseApplication. These
 * are the package, process and version names, the user id, a per-install id kept in
 * SharedPreferences, the screen size in pixels and the Android ID. Lookups that can fail return
 * null or an empty string instead of throwing.
 */
package com.business.reader.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.common.library.base.BaseApplication;

import java.util.List;
import java.util.UUID;

import util.SpUtils;

/**
 * Facts about this install and device for request headers and crash reports.
 */
public class AppInfoUtils {

    /**
     * Preferences file and key for the per-install id. Changing either makes every install create
     * a new id.
     */
    private static final String SP_FILE = "app_info";
    private static final String FIDENT_KEY = "fident";

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }

    public static String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) BaseApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager, a null list or no entry with this pid all end in null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getVersionName() {
        try {
            Context context = BaseApplication.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string rather than null when the package lookup fails.
            return "";
        }
    }

    public static String getUserId() {
        // Reads the in-memory id from AppConfig through UserUtils, not a stored value.
        return UserUtils.getUserId();
    }

    /**
     * An id made once per install and kept.
     */
    public static String getFident() {
        String fident = (String) SpUtils.get(SP_FILE, FIDENT_KEY, "");
        // An empty stored value counts as missing. The first call therefore writes a random UUID,
        // and later calls return that UUID until the app's data is cleared.
        if (fident.isEmpty()) {
            fident = UUID.randomUUID().toString();
            SpUtils.put(SP_FILE, FIDENT_KEY, fident);
        }
        return fident;
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        // Sizes come from the resources' current display metrics.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so callers get a non-null value.
        return id == null ? "" : id;
    }
}
