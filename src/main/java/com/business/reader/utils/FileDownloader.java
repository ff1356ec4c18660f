/*
 * Downloads one URL per call into the internal cache and reports the outcome through an optional
 * callback. download checks the URL and hands a DownloadTask to AsyncTaskUtils. The task reads the
 * body on a background thread into FileCacheUtils.getInternalFile(url, subDir) and caps it at 25
 * MB. onPostExecute then passes the result to the callback. When the URL is empty, or starting the
 * task throws, the callback gets false directly on the caller's thread.
 */
package com.business.reader.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import util.AsyncTaskUtils;
import lib.logger.core.Logger;

public class FileDownloader {

    public interface DownloadCallback {

        void onResult(boolean isSucceed);
    }

    /**
     * Lets every caller pass a null callback; a null callback simply drops the result.
     */
    private static void notifyCallback(DownloadCallback callback, boolean isSucceed) {
        if (callback != null) {

            callback.onResult(isSucceed);
        }
    }

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes. It is checked both against the declared Content-Length
     * and against the running count of bytes read.
     */
    private static final int MAX_DOWNLOAD_SIZE = 25 * 1024 * 1024;

    private static class DownloadTask extends AsyncTask<String, Void, Boolean> {

        private String subDir;
        @Nullable
        private DownloadCallback callback;

        DownloadTask(String subDir, @Nullable DownloadCallback callback) {

            this.subDir = subDir;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String[] urls) {
            // Only the first element is read; download passes an array holding exactly one URL.
            String fileUrl = urls[0];
            Logger.log("fileUrl " + fileUrl);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                connection.setDoInput(true);
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Only 2xx responses are saved. Any other code returns false before the target
                // file is opened.
                if (responseCode >= 200 && responseCode < 300) {
                    int fileLength = connection.getContentLength();
                    // getContentLength() returns -1 when the length is unknown; such a body is
                    // held to the same size while it is read.
                    if (fileLength > MAX_DOWNLOAD_SIZE) {
                        return false;
                    }
                    // The subdirectory is created first because getInternalCacheFile only builds a
                    // path, and FileOutputStream cannot open a file whose parent directory is
                    // missing.
                    File dir = FileCacheUtils.getInternalCacheFile(subDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // This is the same hashed path that FileCacheUtils.getInternalFile(url,
                    // subDir) gives readers, so a finished download is found there.
                    File target = FileCacheUtils.getInternalFile(fileUrl, subDir);
                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(target)) {
                        byte[] data = new byte[1024];
                        int count;
                        long total = 0;
                        while ((count = input.read(data)) != -1) {
                            // The count is raised before the write, so the chunk that crosses the
                            // limit is never written. The partial file is deleted, and
                            // try-with-resources still closes both streams.
                            if ((total += count) > MAX_DOWNLOAD_SIZE) {
                                target.delete();
                                return false;
                            }
                            output.write(data, 0, count);
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A part-written file would be taken for the whole chapter next time.
                FileCacheUtils.getInternalFile(fileUrl, subDir).delete();
                return false;
            } finally {
                // Runs on every exit, including the early returns, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached only after the whole body has been copied and both streams have closed.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSucceed) {
            Logger.log("download file " + isSucceed);
            // AsyncTask calls onPostExecute on the UI thread, so the callback runs there.
            FileDownloader.notifyCallback(callback, isSucceed);
        }
    }

    /**
     * Passed as subDir by the one-argument download, so those files are stored directly in the
     * internal cache directory.
     */
    private static final String EMPTY_STRING = "";

    public static void download(String url) {
        download(url, EMPTY_STRING, null);
    }

    public static void download(String url, String subDir) {
        download(url, subDir, null);
    }

    public static void download(String url, String subDir, DownloadCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so either one fails at once without
        // starting a task.
        if (TextUtils.isEmpty(url)) {
            FileDownloader.notifyCallback(callback, false);
            return;
        }
        try {
            // The URL is wrapped as the only element of the params array that doInBackground
            // reads.
            AsyncTaskUtils.executeTask(new DownloadTask(subDir, callback), new String[]{url});
        } catch (Exception e) {
            // If the task cannot be started, the callback still gets false.
            FileDownloader.notifyCallback(callback, false);
        }
    }
}
