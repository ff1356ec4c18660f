/*
 * Looks up strings through the application context held by BaseApplication, so callers need no
 * Context.
 */
package lib.common.app.utils;

import androidx.annotation.StringRes;

import com.common.library.base.BaseApplication;

public class ResourceUtils {

    public static String getString(@StringRes int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
