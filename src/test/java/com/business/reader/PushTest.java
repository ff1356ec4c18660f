/*
 * Feeds custom Umeng push messages straight to the app's message handler and checks the
 * notification it posts: its texts and the intent its tap carries. That intent is launched on the
 * main screen, which must pass it on to the web page screen loading the message's actionUrl. A
 * separate test opens the web screen directly and shows that a title given on opening wins over
 * the page's own title.
 */
package com.business.reader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.WebActivity;
import com.business.reader.utils.ActivityNavigator;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message shown as a notification whose tap opens its page; the web page screen. */
public class PushTest extends AppTest {

    /** Umeng hands over an arrived custom message; returns the notification the app shows. */
    private static Notification push(String custom) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The message is built in Umeng's JSON shape with display_type "custom"; the app's own
        // JSON payload travels as a string under body.custom.
        JSONObject json = new JSONObject().put("display_type", "custom")
                .put("body", new JSONObject().put("custom", custom));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(json));
        // Only the notification posted under id 100 is read; if the handler posted none under that
        // id, this yields null.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
    }

    @Test
    public void notificationTapOpensThePage() throws Exception {
        String url = "http://admin.app.example/index/news";
        Notification n = push("{\"title\":\"新书上架\",\"content\":\"快来看看\",\"actionUrl\":\"" + url + "\"}");
        assertEquals("新书上架", shadowOf(n).getContentTitle().toString());
        assertEquals("快来看看", shadowOf(n).getContentText().toString());
        // getSavedIntent exposes the intent inside the PendingIntent, so the tap is simulated by
        // launching MainActivity with it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = launch(MainActivity.class, tap);
        WebActivity page = follow(main, WebActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page names itself
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新书速递");
        // The title update is posted to the main looper, so the looper is idled for 100 ms before
        // the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen(page), screen(page).contains("新书速递"));
    }

    @Test
    public void pushWithoutTextUsesTheDefaults() throws Exception {
        Notification n = push("{\"actionUrl\":\"http://admin.app.example/\"}");
        // With no title or content in the payload, the title falls back to the app name and the
        // text falls back to a fixed default message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals("您有一条新消息", shadowOf(n).getContentText().toString());
    }

    @Test
    public void webPageKeepsTheTitleItWasOpenedWith() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ActivityNavigator.openWeb(main, "http://admin.app.example/index/user", "用户协议");
        WebActivity page = follow(main, WebActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://admin.app.example/index/user", shadowOf(web).getLastLoadedUrl());
        // The page reports a different title, yet the screen keeps the one that was passed to
        // openWeb.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "User agreement");
        assertTrue(screen(page), screen(page).contains("用户协议"));
    }
}
