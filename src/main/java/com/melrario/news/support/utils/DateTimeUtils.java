package com.melrario.news.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the pull-to-refresh labels and the look-back list.
 */
public class DateTimeUtils {

    private DateTimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The "last updated" label: the current time as "最后更新：MM-dd HH:mm".
     */
    public static String getRefreshTime() {
        return "最后更新：" + format("MM-dd HH:mm", new Date());
    }

    /**
     * True when the date falls on today's calendar day.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The year, e.g. "2018".
     */
    public static String DataToStringYear(Date date) {
        return format("yyyy", date);
    }

    /**
     * The day of the month, e.g. "05".
     */
    public static String DataToStringDay(Date date) {
        return format("dd", date);
    }

    /**
     * Month and day, e.g. "03月05日".
     */
    public static String DataToStringMonthDay(Date date) {
        return format("MM月dd日", date);
    }

    /**
     * Hours and minutes, e.g. "09:30".
     */
    public static String DataToStringTime(Date date) {
        return format("HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
