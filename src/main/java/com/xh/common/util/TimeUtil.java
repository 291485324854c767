/*
 * Formats with the device's default locale and time zone, and gives an empty string for a null
 * date instead of throwing.
 */
package com.xh.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the resource lists.
 */
public class TimeUtil {

    /**
     * The date from the year to the minute, as "2019-03-08 14:05".
     */
    public static String getYear2MinuteFromDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
