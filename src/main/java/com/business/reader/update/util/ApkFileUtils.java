/*
 * Finds, checks and installs the update package for a given version. getApkPath gives one file per
 * versionCode in the app cache, isApkDownloaded checks that file, and installApk passes a path to
 * the system installer. getVersionCode gives the installed version to compare an update against.
 * Every method uses the application context from BaseApplication, so they must only be called
 * after it has been created.
 */
package com.business.reader.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.business.reader.bean.UpdateBean;
import com.common.library.base.BaseApplication;

import java.io.File;

/**
 * 升级包的版本、存放路径与安装
 */
public class ApkFileUtils {

    /**
     * 当前安装的版本号
     */
    public static int getVersionCode() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 on any lookup failure, so any update with a positive versionCode compares as
            // newer.
            return 0;
        }
    }

    /**
     * 每个版本一个文件：<缓存目录>/update/reader_<versionCode>.apk
     */
    public static String getApkPath(UpdateBean updateBean) {
        Context context = BaseApplication.getContext();
        // The external cache can be unavailable and return null, so the internal cache is the
        // fallback.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // versionCode 120 gives <cache>/update/reader_120.apk. This only builds the path; the
        // update folder is not created here.
        return new File(new File(cacheDir, "update"), "reader_" + updateBean.versionCode + ".apk").getAbsolutePath();
    }

    /**
     * 该版本的安装包已存在且不为空
     */
    public static boolean isApkDownloaded(UpdateBean updateBean) {
        File file = new File(getApkPath(updateBean));
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    public static void installApk(String apkPath) {
        Context context = BaseApplication.getContext();
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context is the application, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
