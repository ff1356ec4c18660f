/*
 * Reports whether the active connection is up, and whether it is Wi-Fi, for update checks. Both
 * methods read the current active network on every call. A missing ConnectivityManager or no
 * active network counts as offline.
 */
package com.business.reader.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.library.base.BaseApplication;

/**
 * 升级检查用的网络状态
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // Any other connected type, such as mobile data, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
