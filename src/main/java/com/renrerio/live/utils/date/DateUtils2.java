/*
 * Reads the clock through Calendar and SimpleDateFormat in the device's default time zone. Each
 * call takes a fresh reading and a fresh formatter, so nothing is shared between calls.
 */
package com.renrerio.live.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The current moment split into fields for the date-time pickers, plus two formatted dates.
 */
public class DateUtils2 {

    /**
     * The current time as {year, month (1-12), day, hour (0-23), minute, second}. The other names
     * below return the same array.
     */
    public static int[] getCurrentTime() {
        // All six fields come from one Calendar instance, so they describe the same instant.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: the third month reads 2 and is stored as 3.
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        };
    }

    public static int[] currentDateTime() {
        return getCurrentTime();
    }

    public static int[] currentDateTimeParts() {
        return getCurrentTime();
    }

    public static int[] currentDateParts() {
        return getCurrentTime();
    }

    public static int[] getCurrentDateTime() {
        return getCurrentTime();
    }

    public static int[] getCurrentTimeFields() {
        return getCurrentTime();
    }

    /** Today as "yyyyMMdd", used as the per-day folder of uploads. */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** A time in milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
