/*
 * Shows toasts from any thread. show wraps the toast's creation, optionally centred, in a runnable
 * that runs at once on the main thread or is posted to the main looper from any other thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.common.library.base.BaseApplication;

/**
 * Toasts with the application context, always shown from the main thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted toasts always run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToastWithDuration(String msg, int duration) {
        show(msg, duration, false);
    }

    public static void showCenterToast(String msg, int duration) {
        show(msg, duration, true);
    }

    private static void show(final String msg, final int duration, final boolean center) {
        Runnable task = () -> {
            Toast toast = Toast.makeText(BaseApplication.getContext(), msg, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast is made before the call returns; from other threads it
        // appears once the main looper reaches the posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
