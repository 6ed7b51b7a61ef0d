/*
 * Wrapper that builds a DateTimePicker limited to a date range, with wheel visibility and looping
 * set beforehand. The range is parsed once in the constructor. The setters only store flags, and
 * show() reads them when it builds the picker, so they must be called before show(). The picked
 * value is joined into one string and passed to the listener.
 */
package com.renrerio.live.widget.datepicker;

import android.app.Activity;

import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.pickers.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date-and-time wheels limited to [start, end] (strings like "2019-03-07 09:05:00"). show(time)
 * opens on time, and the pick is passed as "yyyy-MM-dd HH:mm". Hidden date or time wheels keep
 * the part of the time the dialog was opened on.
 */
public class DatePickerDialog {

    /**
     * Callers implement one of the two names; the other forwards to it.
     */
    public interface DateSelectListener {
        default void onDateSelected(String time) {
            onTimeSelected(time);
        }

        default void onTimeSelected(String time) {
        }
    }

    private final Activity activity;
    private final DateSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private boolean dateVisible = true;
    private boolean timeVisible = true;
    private boolean loop = true;
    private boolean cancelable = true;

    public DatePickerDialog(Activity activity, DateSelectListener listener, String start, String end) {
        this.activity = activity;
        this.listener = listener;
        // Parsed once. Only the year, month and day of start and end are used for the range; their
        // hour and minute are ignored.
        this.start = calendarOf(start);
        this.end = calendarOf(end);
    }

    private static Calendar calendarOf(String text) {
        Calendar calendar = Calendar.getInstance();
        // When parseDate returns null, the calendar keeps the current date and time.
        Date date = DateUtils.parseDate(text);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDateVisible(boolean visible) {
        dateVisible = visible;
    }

    public void setTimeVisible(boolean visible) {
        timeVisible = visible;
    }

    /**
     * Same as setTimeVisible.
     */
    public void setShowTime(boolean visible) {
        setTimeVisible(visible);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Same as setLoop.
     */
    public void setCyclic(boolean loop) {
        setLoop(loop);
    }

    /**
     * Same as setLoop.
     */
    public void setScrollLoop(boolean loop) {
        setLoop(loop);
    }

    public void show(String time) {
        final Calendar selected = calendarOf(time);
        DateTimePicker picker = new DateTimePicker(activity, dateVisible ? DateTimePicker.YEAR_MONTH_DAY : DateTimePicker.NONE,
                timeVisible ? DateTimePicker.HOUR_24 : DateTimePicker.NONE);
        // Calendar months count from 0, so 1 is added. "2019-03-07 09:05:00" gives a range start
        // of 2019, 3, 7.
        picker.setDateRangeStart(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
        picker.setDateRangeEnd(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH));
        picker.setCyclic(loop);
        picker.setCancelable(cancelable);
        picker.setSelectedItem(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE));
        picker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                // A hidden wheel takes its part from the time given to show(). %tF formats it as
                // year-month-day, for example 2019-03-07, and %tR as 24-hour hours:minutes, for
                // example 09:05.
                String date = dateVisible ? year + "-" + month + "-" + day : String.format("%tF", selected);
                String time = timeVisible ? hour + ":" + minute : String.format("%tR", selected);
                if (listener != null) {
                    // Calls onDateSelected, which forwards to onTimeSelected unless the listener
                    // overrides it.
                    listener.onDateSelected(date + " " + time);
                }
            }
        });
        picker.show();
    }
}
