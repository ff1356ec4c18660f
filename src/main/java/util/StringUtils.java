/*
 * Thin wrappers: an emptiness check that treats null and zero length alike, and a string resource
 * lookup through the application context.
 */
package util;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.common.library.base.BaseApplication;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String getString(@StringRes int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
