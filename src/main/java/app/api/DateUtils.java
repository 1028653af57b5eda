package app.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server's millisecond times, in the device's time zone: a day (coupon and function
 * expiry) or a day with the time of day (trade records).
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The day, e.g. "2024-05-01".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day in words, e.g. "2024年05月01日".
     */
    public static String formatDateString(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day and time, e.g. "2024-05-01 13:45".
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
