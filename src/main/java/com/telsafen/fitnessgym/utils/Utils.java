/*
 * Offers shared date formatters, millisecond constants and helpers that read the current day, hour
 * or minute from a fresh Calendar in the default time zone.
 */
package com.telsafen.fitnessgym.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * The formatters take the default locale when the class loads and are shared static objects.
     */
    public static DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
    public static DateFormat shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
    public static DateFormat mediumDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public static DateFormat longDateFormatter = DateFormat.getDateInstance(DateFormat.LONG);

    /**
     * The derived constants give a minute as 60000, an hour as 3600000 and a day as 86400000
     * milliseconds.
     */
    public static final long MINUTE_MILLIS = 1000 * 60;
    public static final long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static final long DAY_MILLIS = HOUR_MILLIS * 24;
    public static final long YEAR_MILIS = 31557600000L;
    public static final long WEEK_Millis = 604799985L;

    public static boolean isToday(Date date) {
        Calendar cal1 = Calendar.getInstance();
        // The key is year*366 plus day of year. Day of year runs from 1 to 366, so year Y's last
        // possible key is Y*366+366, which is below year Y+1's first key of Y*366+367; keys from
        // different days never collide.
        int today = cal1.get(Calendar.YEAR) * 366 + cal1.get(Calendar.DAY_OF_YEAR);

        cal1.setTime(date);
        int customDate = cal1.get(Calendar.YEAR) * 366 + cal1.get(Calendar.DAY_OF_YEAR);

        return today == customDate;
    }

    public static int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        // Uses Calendar numbering, 1 for Sunday through 7 for Saturday.
        int day = c.get(Calendar.DAY_OF_WEEK);
        Logcat.Log("Utils", "getCurrentDay " + day);
        return day;
    }

    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        Logcat.Log("Utils", "getCurrentHour " + hour);
        return hour;
    }

    public static int getCurrentMinute() {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        Logcat.Log("Utils", "getCurrentMinute " + minute);
        return minute;
    }
}
