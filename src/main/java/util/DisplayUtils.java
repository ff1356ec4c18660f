/*
 * Converts sp to pixels and formats word counts for display.
 */
package util;

import com.common.library.base.BaseApplication;

public class DisplayUtils {

    public static int sp2px(int sp) {
        float scaledDensity = BaseApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14sp at scale 2.75 is 38.5,
        // plus 0.5 gives 39.
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Word counts: 9500 gives "9500字", 123456 gives "12.3万字".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return count + "字";
        }
        // Locale.CHINA fixes '.' as the decimal mark. 123456 / 10000 is 12.3456, shown as 12.3.
        return String.format(java.util.Locale.CHINA, "%.1f万字", count / 10000f);
    }
}
