/*
 * Wraps android.util.Log behind a switch: every public method returns at once unless the static
 * enabled flag is true, and the flag starts false. Calls without a tag use the fixed TAG, and the
 * varargs forms log each message as a separate entry.
 */
package com.business.reader.analytics;

import android.util.Log;

public class ReaderLog {
    /**
     * It is public and not synchronized, so setting it anywhere turns logging on or off for the
     * whole process.
     */
    public static boolean enabled = false;

    private static final String TAG = "ZyReader";

    public static void debugAll(String... msgs) {
        if (!enabled) {
            return;
        }
        for (String msg : msgs) {
            debug(msg);
        }
    }

    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        infoWithTag(TAG, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (!enabled) {
            return;
        }
        printLog(tag, msg, Log.INFO);
    }

    public static void debugAllWithTag(String tag, String... msgs) {
        if (!enabled) {
            return;
        }
        for (String msg : msgs) {
            debugWithTag(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        debugWithTag(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        if (!enabled) {
            return;
        }
        printLog(tag, msg, Log.DEBUG);
    }

    /**
     * Only DEBUG and INFO reach Log; every other priority is dropped without output.
     */
    private static void printLog(String tag, String msg, int priority) {
        switch (priority) {
            case Log.VERBOSE:
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                break;
            case Log.ERROR:
                break;
            default:
                break;
        }
    }
}
