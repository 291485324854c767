/*
 * Date helpers that use the device's default time zone and locale: one cuts an instant back to the
 * start of its day, and the other formats an instant with a SimpleDateFormat pattern.
 */
package com.zalnerex.service.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Midnight, local time, of the day that timeMillis falls on.
     */
    public static long getDayStart(long timeMillis) {
        // Calendar.getInstance uses the default time zone, so the same timeMillis can give
        // different day starts on devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String timeMillisToString(long timeMillis, String pattern) {
        // A new formatter is made for each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared; an invalid pattern makes the constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
