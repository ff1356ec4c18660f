/*
 * Sets up crash reporting through the Bugly SDK. initBugly fills a CrashReport.UserStrategy with
 * channel, device, version and package values. It marks this process as the upload process only
 * when its name is unknown or equals the package name. It then binds a user id and starts Bugly
 * with that strategy. enableStrictMode permits every thread-policy operation and only logs
 * VM-policy violations.
 */
package com.business.reader.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 统计 -- 崩溃上报
 */
public class BuglyInitializer {

    /**
     * 初始化Bugly
     */
    public static void initBugly(Application ctx) {
        // 获取当前包名
        String packageName = AppInfoUtils.getPackageName();
        // 获取当前进程名
        String processName = AppInfoUtils.getProcessName(android.os.Process.myPid());
        // Every setter on this strategy must run before Bugly.init below, because init receives
        // the strategy as already built.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
        strategy.setAppChannel("AnZhi01");
        strategy.setDeviceID(Build.DEVICE);   // 设置设备信息
        strategy.setAppVersion(AppInfoUtils.getVersionName());
        strategy.setAppPackageName(packageName);
        // 设置是否为上报进程
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        //如果想在不同的用户安装同一个App的时候，在后台显示不同的设备的状态，可以尝试这样做 （基于用户设备信息）
        /**
         * 在你需要关联的地方加入该BuglyId绑定代码
         */
        CrashReport.setUserId(ctx, AppInfoUtils.getUserId());

        // 初始化Bugly
        CrashReport.setIsDevelopmentDevice(ctx, false);     // 不设置为开发设备
        // Runs last so that the user id, the development-device flag and the strategy are already
        // set when Bugly starts; false is passed as Bugly's debug flag.
        Bugly.init(ctx, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @TargetApi(9)
    private static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll()    // 开启所有
                .build());
        // Unlike the thread policy above, which permits everything, this policy detects all VM
        // violations but only writes them to the log, so none of them ends the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()    // 检测所有
                .penaltyLog()   // 检测到后的惩罚, 打印日志
                .build());
    }
}
