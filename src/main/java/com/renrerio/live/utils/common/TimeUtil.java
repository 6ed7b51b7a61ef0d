/*
 * Parses date-time text into epoch milliseconds and turns a past timestamp into a relative label.
 * Seconds and minutes cover the last hour, then there is one bucket per day back to a week,
 * counted from a local midnight; anything older gets a two-part label.
 */
package com.renrerio.live.utils.common;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    private static final String[] shortNames = {"", "", "", "", "", "", "", "",
            "", "", "", "",};
    private static final String[] longNames = {"", "", "", "", "", "", "", "", "",
            "", "", "",};
    private static final int[] emptyInts = new int[]{};

    public static long parseDateTime(String dateTime) {
        return parseTime(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns -1 when the text doesn't match the pattern.
     */
    public static long parseTime(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatRelativeTime(long timeMills) {
        long now = System.currentTimeMillis();
        long delta = now - timeMills;
        // Timestamps later than now return at once, without reaching any bucket.
        if (delta < 0) {
            return "";
        }
        if (delta < 1000L) {// 1秒内
            return "刚刚";
        }
        if (delta < 60000L) {// 1分钟内
            // Whole seconds by truncation: a delta of 45500 ms gives 45.
            final long seconds = delta / 1000;
            return String.format("", seconds);
        }
        if (delta < 60 * 60000L) {// 1小时内
            // Whole minutes by truncation: a delta of 150000 ms gives 2.
            return String.format("", delta / 60000);
        }

        // Floors now to a UTC day boundary and subtracts 8 hours; e.g. at 03:00 UTC this gives
        // 16:00 UTC of the previous day, which is midnight in a UTC+8 zone.
        long todayStartMills = (now / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS - 8 * DateUtils.HOUR_IN_MILLIS;
        if (timeMills >= todayStartMills) {// 今天时间段 00:00:00
            return String.format("", timeMills);
        }
        // Each following check widens the window by one more day before todayStartMills, so the
        // first match gives the number of days back, up to seven.
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS)) {
            return String.format("", timeMills);
        }
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS * 2)) {
            return String.format("", timeMills);
        }
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS * 3)) {
            return String.format("", timeMills);
        }
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS * 4)) {
            return String.format("", timeMills);
        }
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS * 5)) {
            return String.format("", timeMills);
        }
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS * 6)) {
            return String.format("", timeMills);
        }
        if (timeMills >= (todayStartMills - DateUtils.DAY_IN_MILLIS * 7)) {
            return String.format("", timeMills);
        } else {
            return String.format("", timeMills) + "\t" + String.format("", timeMills);
        }
    }
}
