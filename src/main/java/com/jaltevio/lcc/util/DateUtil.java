/*
 * Formats dates as short strings: a time-of-day or date pattern picked by a type code, and a
 * weekday name.
 */
package com.jaltevio.lcc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * @param type 36 时:分，37 年-月-日
     */
    public static String getTimeString(Date date, int type) {
        // Any type other than 36 gets the date pattern.
        String pattern = type == 36 ? "HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getWeekStr(Calendar calendar) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first array.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
