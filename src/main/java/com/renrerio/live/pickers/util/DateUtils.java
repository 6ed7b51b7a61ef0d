/*
 * Parses date strings by trying three patterns from most to least precise, then reformats them
 * into display patterns. Any input that does not parse is returned as it is, or as "" when null.
 * The comparison, age and countdown helpers all go through parseDate, so a rejected string makes
 * them return false, "" or the input. showDatePicker connects a DateTimePicker to a
 * TripleStringCallback.
 */
package com.renrerio.live.pickers.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.renrerio.live.callback.TripleStringCallback;
import com.renrerio.live.pickers.picker.DateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of the server's date strings ("yyyy-MM-dd HH:mm:ss", also accepted without seconds
 * or without the time) and a year/month/day picker. Unparsable input is returned unchanged by the
 * format methods.
 */
public class DateUtils {

    /**
     * The order matters. SimpleDateFormat.parse(String) accepts a matching prefix and ignores the
     * rest, so trying "yyyy-MM-dd" first would accept a full timestamp and silently drop its time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                // A new formatter is made on every call because SimpleDateFormat is not safe to
                // share between threads. It is lenient by default, so "2019-13-01" rolls over to
                // 2020-01-01 instead of failing.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String text, String pattern) {
        Date date = parseDate(text);
        // An unparsable string is passed through unchanged, and a null one becomes "".
        return date == null ? (text == null ? "" : text) : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "2019-03-07 09:05:00" → "2019-03-07" */
    public static String formatDate(String text) {
        return format(text, "yyyy-MM-dd");
    }

    /** "2019-03-07 09:05:00" → "03月07日 09:05" */
    public static String formatTime(String text) {
        return format(text, "MM月dd日 HH:mm");
    }

    /** "2019-03-07 09:05:00" → "2019-03-07 09:05" */
    public static String formatDateTime(String text) {
        return format(text, "yyyy-MM-dd HH:mm");
    }

    /** "2019-03-07 09:05:00" → "2019年03月07日 09:05" */
    public static String formatDateString(String text) {
        return format(text, "yyyy年MM月dd日 HH:mm");
    }

    /** "2019-03-07 09:05:00" → "03-07 09:05" */
    public static String formatDisplayDate(String text) {
        return format(text, "MM-dd HH:mm");
    }

    /** "2019-03-07 09:05:00" → "2019.03.07 09:05" */
    public static String formatStartDate(String text) {
        return format(text, "yyyy.MM.dd HH:mm");
    }

    /** "2019-03-07 09:05:00" → "03月07日 09:05" */
    public static String formatEndDate(String text) {
        return format(text, "MM月dd日 HH:mm");
    }

    /**
     * Age of a creation date in whole days: "今天创建" or e.g. "3天前创建".
     */
    public static String formatCreatedDate(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return text == null ? "" : text;
        }
        // daysBetween counts calendar days, not 24-hour spans, so a date of yesterday at 23:59 is
        // already one day old.
        long days = daysBetween(date, new Date());
        // A date in the future gives a negative count, which also shows as "今天创建".
        return days <= 0 ? "今天创建" : days + "天前创建";
    }

    /**
     * Time left until an end date, e.g. "剩余2天3小时", or "逾期1天" once it has passed.
     */
    public static String getTimeLeft(String endText) {
        Date end = parseDate(endText);
        if (end == null) {
            return "";
        }
        long diff = end.getTime() - System.currentTimeMillis();
        // The hours are truncated toward zero from the absolute difference, so the same number
        // serves both the overdue branch and the remaining branch.
        long hours = Math.abs(diff) / (60 * 60 * 1000);
        if (diff < 0) {
            // Overdue by 20 minutes gives hours 0, which shows as "逾期1小时". Overdue by 50 hours
            // shows as "逾期2天".
            return hours < 24 ? "逾期" + Math.max(hours, 1) + "小时" : "逾期" + hours / 24 + "天";
        }
        long minutes = diff / (60 * 1000) % 60;
        // 5 h 20 min left gives "剩余5小时20分". 51 h 30 min left gives "剩余2天3小时", with the minutes
        // dropped.
        return hours < 24 ? "剩余" + hours + "小时" + minutes + "分" : "剩余" + hours / 24 + "天" + hours % 24 + "小时";
    }

    private static long daysBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        // Each local calendar date is turned into UTC midnight, so daylight-saving shifts cannot
        // leave a partial day in the division. Date.UTC takes the year minus 1900. From 2019-03-07
        // 23:59 to 2019-03-08 00:01 this gives 1.
        long start = Date.UTC(a.get(Calendar.YEAR) - 1900, a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long end = Date.UTC(b.get(Calendar.YEAR) - 1900, b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return (end - start) / (24L * 60 * 60 * 1000);
    }

    public static boolean isSameDay(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        // True for two moments on the same calendar day in the default time zone, whatever their
        // times.
        return a != null && b != null && daysBetween(a, b) == 0;
    }

    /**
     * True when end is strictly after start.
     */
    public static boolean isEndAfterStart(String start, String end) {
        Date a = parseDate(start);
        Date b = parseDate(end);
        return a != null && b != null && b.after(a);
    }

    public static boolean isLater(String start, String end) {
        // Gives the same result as isEndAfterStart.
        return isEndAfterStart(start, end);
    }

    /**
     * True when end is the same moment as start or later.
     */
    public static boolean isNotEarlier(String start, String end) {
        Date a = parseDate(start);
        Date b = parseDate(end);
        // Equal moments count as true here. isEndAfterStart returns false for them.
        return a != null && b != null && !b.before(a);
    }

    /**
     * Puts the date part ("2019-03-07") in dateView and the time part ("09:05") in timeView.
     */
    public static void displayDateTime(String text, TextView dateView, TextView timeView) {
        Date date = parseDate(text);
        if (date == null) {
            // When the text does not parse, both views keep their current text.
            return;
        }
        dateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(date));
    }

    public static void showDateTime(String text, TextView dateView, TextView timeView) {
        displayDateTime(text, dateView, timeView);
    }

    public static void setDateTexts(String text, TextView dateView, TextView timeView) {
        displayDateTime(text, dateView, timeView);
    }

    /**
     * Year/month/day wheels from 1940 to ten years ahead; the pick is passed as "2015", "09", "01".
     */
    public static void showDatePicker(Activity activity, final TripleStringCallback callback) {
        DateTimePicker picker = new DateTimePicker(activity, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.NONE);
        Calendar now = Calendar.getInstance();
        // Months are given as 1 to 12 here, as the 12, 31 range end shows.
        picker.setDateRangeStart(1940, 1, 1);
        picker.setDateRangeEnd(now.get(Calendar.YEAR) + 10, 12, 31);
        picker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                // The hour and minute arguments are dropped. The picker is built with NONE as its
                // second mode.
                callback.onValuesPicked(year, month, day);
            }
        });
        picker.show();
    }
}
