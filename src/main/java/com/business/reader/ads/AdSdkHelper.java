/*
 * Initialises the TTAdSdk once per process and hands out its ad manager, with the initialized flag
 * gating both steps. init builds the config, taking the app label from PackageManager.
 * getAdManager refuses to return a manager until init has run.
 */
package com.business.reader.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {

    /**
     * Set only after TTAdSdk.init returns, so if init throws the flag stays false and the next
     * init tries again.
     */
    private static boolean initialized = false;

    /**
     * 获取广告管理器，未初始化时抛出异常
     */
    public static TTAdManager getAdManager() {
        if (initialized) {
            return TTAdSdk.getAdManager();
        } else {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    /**
     * 初始化广告sdk
     */
    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * 配置传入参数
     */
    private static TTAdConfig buildConfig(Context context) {

        // This fallback label is used when the package lookup fails; any exception there is
        // swallowed so initialisation still goes ahead.
        String appName = "只阅";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            // no op
        }

        // A new config is built on each call, but initSdk calls this only on the first successful
        // init.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)                    //使用TextureView控件播放视频
                .appName(appName)            //应用名称
                .titleBarTheme(-1)      //落地页主题
                .allowShowNotify(true)                      //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false)          //是否在锁屏场景支持展示广告落地页
                .debug(true)                                //打开调试日志
                .directDownloadNetworkType(4)       //允许直接下载的网络状态集合
                .supportMultiProcess(false)                  //是否支持多进程，true支持
                .build();
    }
}
