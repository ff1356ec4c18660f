/*
 * IntentService that downloads a new package to the path named in the intent and installs it when
 * the download completes. onHandleIntent runs on the service's worker thread. It sets up a
 * notification, then blocks in downloadApk until the download ends. Progress callbacks update
 * notification 0 and clear it once the download reaches 100%. The response body is written to the
 * file in onNext, and the install runs in onComplete.
 */
package com.business.reader.update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.business.reader.R;
import com.business.reader.update.download.DownloadClient;
import com.business.reader.update.util.ApkFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class UpdateService extends IntentService {

    /**
     * 通知栏支持最大进度条的常量
     */
    private static final int PROGRESS_MAX = 100;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private CompositeDisposable downloadDisposable;

    public UpdateService() {
        super("update");
        downloadDisposable = new CompositeDisposable();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // A null intent is ignored, and no notification is posted.
        if (intent == null) {
            return;
        }
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(NOTIFICATION_SERVICE);
        //兼容 Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are required from Android 8.0 on; this channel id must match
            // the one given to the builder below.
            NotificationChannel channel = new
                    NotificationChannel("AnZhi01",
                    "AnZhi", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "AnZhi01")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载")
                .setContentText("版本更新")
                .setAutoCancel(true);
        // Id 0 is shared by the initial notification, every progress update and every cancel.
        notificationManager.notify(0, notificationBuilder.build());
        String apkPath = intent.getStringExtra("apkPath");
        String url = intent.getStringExtra("fileUrl");
        downloadApk(apkPath, url);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        notificationManager.cancel(0);
    }

    private void downloadApk(String apkPath, String url) {
        // Example: 2,500,000 of 10,000,000 bytes gives 25%. The notification is removed at 100% or
        // when progress comes out negative, as with a negative contentLength.
        ProgressListener progressListener = (bytesRead, contentLength, done) -> {
            int progress = (int) ((bytesRead * PROGRESS_MAX) / contentLength);
            notificationBuilder
                    .setContentInfo(progress + "%")
                    .setProgress(PROGRESS_MAX, progress, false);
            notificationManager.notify(0, notificationBuilder.build());
            if (progress < 0 || progress >= PROGRESS_MAX) {
                notificationManager.cancel(0);
            }
        };
      DownloadClient.getInstance()
               .setProgressListener(progressListener)
              .download(url)
              .subscribeOn(Schedulers.io())
              .map(new Function<ResponseBody, BufferedSource>() {
                  @Override
                  public BufferedSource apply(ResponseBody responseBody) {
                      return responseBody.source();
                  }
              })
              .observeOn(Schedulers.io())
              // Blocks until the download ends: the service stops itself once onHandleIntent returns.
              .blockingSubscribe(new Observer<BufferedSource>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                      // The subscription is kept so that onError and onComplete can dispose it.
                      downloadDisposable.add(d);
                  }

                  @Override
                  public void onNext(BufferedSource source) {
                      try {
                          writeSourceToFile(source, new File(apkPath));
                      } catch (IOException e) {
                          e.printStackTrace();
                          // A part-written package is neither installed now nor taken as
                          // downloaded later.
                          new File(apkPath).delete();
                          onError(e);
                      }
                  }

                  @Override
                  public void onError(Throwable e) {
                      // Disposing the composite also disposes any subscription added to it later.
                      if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
                          downloadDisposable.dispose();
                      }
                  }

                  @Override
                  public void onComplete() {
                      // Runs after onNext has written the body, so the install reads the finished
                      // file.
                      ApkFileUtils.installApk(apkPath);
                      if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
                          downloadDisposable.dispose();
                      }
                  }

              });
    }

    /**
     * Parent folders are created and any old file is deleted first, so a previous package never
     * remains at the path. try-with-resources closes both the source and the file sink, even when
     * writeAll fails.
     */
    private void writeSourceToFile(BufferedSource source, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }

        try (BufferedSource in = source; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(in);
        }
    }

    /**
     * Implemented by the lambda in downloadApk; receives bytes read so far and the total length.
     */
    public interface ProgressListener {
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

}
