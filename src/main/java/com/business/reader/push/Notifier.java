/*
 * Lazy singleton that posts notifications through the application context. The instance is created
 * under a class lock and kept in a volatile field, so concurrent first calls still build only one.
 * From Android 8.0 on, every notify call creates the high-importance "READER" channel first,
 * because a notification posted to a channel that does not exist is not shown. Each notification
 * must name that channel to appear under it.
 */
package com.business.reader.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.common.library.base.BaseApplication;

/**
 * 通知栏管理，Android 8.0 起先创建推送用的通知渠道 "READER"
 */
public class Notifier {

    private static volatile Notifier instance;

    private Notifier() {
    }

    public static Notifier getInstance() {
        if (instance == null) {
            synchronized (Notifier.class) {
                if (instance == null) {
                    instance = new Notifier();
                }
            }
        }
        return instance;
    }

    public void notify(int id, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 重复创建同一渠道不会有影响
            NotificationChannel channel = new NotificationChannel("READER",
                    "消息推送", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(id, notification);
    }
}
