/*
 * Turns millisecond spans into text: a countdown clock with an optional day prefix, and the age of
 * a past moment that falls back to a yyyy-MM-dd date from thirty days on.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Remaining time: 90061000 ms gives "1天01:01:01", 61000 ms gives "00:01:01".
     */
    public static String formatDuration(long millis) {
        // A negative span, such as a deadline already passed, shows as 00:00:00.
        if (millis < 0) {
            millis = 0;
        }
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        // The modulo drops whole hours before dividing: 90061000 % 3600000 = 61000, which gives 1
        // minute.
        long minutes = millis % HOUR / MINUTE;
        long seconds = millis % MINUTE / SECOND;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * Time since a past moment (ms): "刚刚", "N分钟前", "N小时前", "N天前", then the date.
     */
    public static String formatTimeAgo(long time) {
        // A moment in the future gives a negative diff and falls into the first branch.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // A new formatter is built per call; it formats in the device's default time zone.
        return formatDate(time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }

    public static String formatDate(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }
}
