/*
 * Turns a PushBean into a single system notification. A blank title or text falls back to a string
 * resource, and the same strings fill both the standard fields and a custom RemoteViews layout. A
 * tap opens MainActivity with the bean's actionUrl as the "url" extra, and the built notification
 * goes to Notifier.
 */
package com.business.reader.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.business.reader.R;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.AppInfoUtils;
import com.common.library.base.BaseApplication;

import lib.common.app.utils.ResourceUtils;

/**
 * 消息通知栏推送管理
 */
public class PushNotifier {

    /**
     * 构造消息PendingIntent
     *
     * @param pushBean 消息实体
     * @return PendingIntent
     */
    private static PendingIntent createContentIntent(PushBean pushBean) {
        Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
        intent.putExtra("url",pushBean.actionUrl);
        //创建一个能开启另外一个activity的意图对象
        return PendingIntent.getActivity(BaseApplication.getContext(),0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void show(PushBean pushBean) {
        // On Android 8 and later, Notifier creates channel "READER" before notifying.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(BaseApplication.getContext(), "READER");
        nb.setPriority(NotificationCompat.PRIORITY_MAX);

        String content = pushBean.content;
        String title = pushBean.title;
        // TextUtils.isEmpty covers both null and "" before the fallback.
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtils.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(content)) {
            content = ResourceUtils.getString(R.string.push_content);
        }
        nb.setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()).setAutoCancel(true);
        RemoteViews v = new RemoteViews(AppInfoUtils.getPackageName(), R.layout.push_layout);
        v.setTextViewText(R.id.push_title, title);
        v.setTextViewText(R.id.push_content, content);
        v.setImageViewResource(R.id.push_image, R.mipmap.ic_launcher);
        nb.setContent(v);

        PendingIntent pendingIntent = createContentIntent(pushBean);
        if (pendingIntent != null) {
            nb.setContentIntent(pendingIntent);
        }
        //通过通知管理器来发起通知
        Notifier.getInstance().notify(100, nb.build());
    }

}
