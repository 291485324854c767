/*
 * Maps a yyyy-MM-dd date string to a Chinese weekday label.
 */
package com.xh.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class DateTime {

    private static HashMap<String, SimpleDateFormat> simpleDateFormat = new HashMap();


    /**
     * 将时间转换为星期
     **/
    public static String getDay(String date) {
        String DayFormat = "yyyy-MM-dd";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(DayFormat);
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        try {
            c.setTime(format.parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weeks
            // directly: Monday is 2, which gives weeks[1], 周一.
            int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
            date = weeks[dayForWeek];

        } catch (ParseException e) {
        }
        // A string that fails to parse comes back unchanged, because date is overwritten only
        // after a successful parse.
        return date;

    }



}
