/*
 * Maps URLs to cache files and measures and clears the app's cache directories. A URL's file is
 * named HashUtils.hash(url) inside a named subdirectory of either the internal cache directory or
 * the external files directory, so the same URL and subdirectory give the same path. getCacheSize
 * and clearCache walk the internal cache directory and, when external storage is mounted, the
 * external cache directory; files under getExternalFilesDir are neither counted nor cleared by
 * them. formatSize turns a byte count into a B, KB, MB, GB or TB string.
 */
package com.business.reader.utils;

import android.content.Context;
import android.os.Environment;

import com.common.library.base.BaseApplication;

import java.io.File;
import java.math.BigDecimal;

import util.HashUtils;

public class FileCacheUtils {

    private static final String DEFAULT_DIR = "default";
    public static final String SPLASH_DIR = "splash";
    public static final String IMAGE_DIR = "image";

    /**
     * Only builds the path and does not create the directory, so a caller that writes must call
     * mkdirs first, as FileDownloader does. An empty subDir resolves to the cache directory
     * itself.
     */
    public static File getInternalCacheFile(String subDir) {
        String cachePath = BaseApplication.getContext().getCacheDir().getPath();
        return new File(cachePath + File.separator + subDir);
    }

    public static File getDefaultCacheFile(String url) {
        return getInternalFile(url, DEFAULT_DIR);
    }

    public static File getExternalDirFile(String subDir) {
        // getExternalFilesDir can return null when shared storage is unavailable; File(File,
        // String) in the callers below then treats the hashed name as a relative path.
        return BaseApplication.getContext().getExternalFilesDir(subDir);
    }

    public static File getExternalDefaultFile(String url) {
        File dir = getExternalDirFile(DEFAULT_DIR);
        return new File(dir, HashUtils.hash(url));
    }

    public static File getExternalFile(String url, String subDir) {
        File dir = getExternalDirFile(subDir);
        return new File(dir, HashUtils.hash(url));
    }

    public static File getInternalFile(String url, String subDir) {
        File dir = getInternalCacheFile(subDir);
        return new File(dir, HashUtils.hash(url));
    }


    /**
     * Sums file lengths recursively. A directory that cannot be listed adds nothing, because the
     * exception it causes is caught inside getDirSize.
     */
    public static long getCacheSize(Context context) {
        long cacheSize = getDirSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    private static long getDirSize(File dir) {
        long size = 0;
        try {
            // listFiles returns null for a missing or unreadable directory. The catch below then
            // keeps whatever size was counted before the failure.
            for (File file : dir.listFiles()) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Deletes children before the directory itself, because File.delete does not remove a
     * non-empty directory. The boolean that delete returns is ignored.
     */
    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * Divides by 1024 at each step and stops at the first unit whose value is at least 1. Example:
     * 1536 gives kiloByte 1.5, which passes, and megaByte of about 0.0015, which is below 1, so
     * the result is "1.50KB". Below 1024 the raw double is printed, so 512 gives "512.0B".
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString means HALF_UP rounding works on the printed decimal
            // digits rather than on the exact binary value of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";

    }
}
