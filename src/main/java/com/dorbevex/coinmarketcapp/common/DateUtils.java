package com.dorbevex.coinmarketcapp.common;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * True when the date falls on the same calendar day as now, in the default time zone.
     */
    public static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole minutes elapsed since the timestamp, in milliseconds; a timestamp of 0 gives a large
     * number.
     */
    public static long minutesFromNow(long timestamp) {
        return (System.currentTimeMillis() - timestamp) / 60000;
    }
}
