/*
 * Builds an Intent for each screen and sends every launch through start, which finds the Activity
 * behind the given Context. All public methods pass -1 except openLogin(context, requestCode) and
 * openRecharge, so only those two can wait for a result. The string extra keys are part of the
 * contract with each target screen.
 */
package com.business.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.business.reader.ui.activity.BookChapterActivity;
import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.BookReadActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.RechargeActivity;
import com.business.reader.ui.activity.WebActivity;

/**
 * Starts the app's screens with the extras each one reads.
 */
public class ActivityNavigator {

    public static void openBookDetail(Context context, long bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        // Stored as a long, so the screen has to read it with getLongExtra.
        intent.putExtra("bookId", bookId);
        start(context, intent, -1);
    }

    public static void openWeb(Context context, String url) {
        openWeb(context, url, null);
    }

    public static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.URL_KEY, url);
        // From the two-argument overload the title is null and is stored as a null String extra.
        intent.putExtra(WebActivity.TITLE_KEY, title);
        start(context, intent, -1);
    }

    public static void openLogin(Context context) {
        // -1 means no result is awaited.
        openLogin(context, -1);
    }

    public static void openLogin(Context context, int requestCode) {
        start(context, new Intent(context, LoginActivity.class), requestCode);
    }

    /**
     * A negative requestCode starts the screen without waiting for a result.
     */
    public static void openRecharge(Context context, int requestCode) {
        start(context, new Intent(context, RechargeActivity.class), requestCode);
    }

    public static void openBookRead(Context context, String bookName, long bookId, long chapterId) {
        Intent intent = new Intent(context, BookReadActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookId", bookId);
        // The chapter id goes under the key bookChapter.
        intent.putExtra("bookChapter", chapterId);
        start(context, intent, -1);
    }

    public static void openCatalog(Context context, String bookName, long bookId) {
        Intent intent = new Intent(context, BookChapterActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookId", bookId);
        start(context, intent, -1);
    }

    /**
     * Results go to the Activity behind the context (views hold a wrapped one); without an
     * Activity the screen starts in a new task.
     */
    private static void start(Context context, Intent intent, int requestCode) {
        Activity activity = findActivity(context);
        // With an application or service context Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity, so the flag is added here. Any requestCode is dropped on this path.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    private static Activity findActivity(Context context) {
        // Peels off wrapper layers, such as a view's themed wrapper, until an Activity appears.
        // Reaching a context that is not a wrapper, or null, ends the loop and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
