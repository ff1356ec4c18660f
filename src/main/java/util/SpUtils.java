/*
 * Reads and writes single values in a private SharedPreferences file named by the caller. The
 * runtime class of the default (in get) or of the value (in put) picks the typed getter or putter.
 * Both go through prefs, which looks the file up from the application context on every call.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.library.base.BaseApplication;

/**
 * SharedPreferences by file name; the value's type follows the default (get) or the value (put).
 */
public class SpUtils {

    private static SharedPreferences prefs(String spFile) {
        return BaseApplication.getContext().getSharedPreferences(spFile, Context.MODE_PRIVATE);
    }

    /**
     * If the key holds another type than the default's, the platform getter throws
     * ClassCastException, so callers must pass a default of the type that was stored.
     */
    public static Object get(String spFile, String key, Object defaultValue) {
        SharedPreferences sp = prefs(spFile);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Anything not Integer, Long, Boolean or Float is read as a string: a Double default 1.5
        // reads with default "1.5", and a null default gives null for a missing key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String spFile, String key, Object value) {
        SharedPreferences.Editor editor = prefs(spFile).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value deletes the key rather than storing anything.
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }
}
