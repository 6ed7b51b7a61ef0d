/*
 * Builds a row of number wheels for a date, a time or both, keeps the chosen year, month, day,
 * hour and minute in fields, and reports them as strings when the picker is confirmed. createBody
 * adds the wheels and fills them from the outermost down: years, then months, then days, then
 * hours, then minutes, each range depending on the values above it. Every wheel change runs
 * onWheelChanged, which reads all wheels back into the fields and refills the dependent wheels, so
 * a day or minute past its new range is pulled to the nearest end. fill is the one place that
 * builds a wheel's values and clamps the selection.
 */
package com.renrerio.live.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.renrerio.live.pickers.adapter.ArrayWheelAdapter;
import com.renrerio.live.pickers.common.BasePicker;
import com.renrerio.live.pickers.util.AssetFileReader;
import com.renrerio.live.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year/month/day and hour/minute wheels. The date range limits the months and days offered at
 * its ends; the time range gives the hours offered and the minutes at the first and last hour,
 * and its start holds only on the first date of the range (on every day without date wheels).
 * The result is passed as zero-padded strings, e.g. "2019", "03", "07", "09", "05".
 */
public class DateTimePicker extends BasePicker<View> {

    /**
     * Only NONE is ever tested: any other mode shows the wheels, so YEAR_MONTH_DAY and HOUR_24
     * lead to the same layout.
     */
    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int HOUR_24 = 3;

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String year, String month, String day, String hour, String minute);
    }

    private final int dateMode;
    private final int timeMode;
    /**
     * Range bounds, months and days 1-based; the constructor sets the years to ten either side of
     * the current year, and the month and day defaults take in the whole of those years.
     */
    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    /**
     * The default time range takes in the whole day.
     */
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    /**
     * The current selection, shared by the fill methods: each fill stores the clamped value it
     * selected, so the fills after it see that value.
     */
    private int year, month, day, hour, minute;
    /**
     * These three flags are read only in addWheel, so they take effect only when set before the
     * body is created.
     */
    private boolean cyclic = true;
    private boolean labelEnabled = true;
    private boolean useWeight = true;
    private boolean animate;
    private OnDateTimeSelectedListener listener;
    /**
     * A wheel stays null when its mode is NONE; the null checks in onWheelChanged and onStartDate
     * rely on that.
     */
    private WheelView yearView, monthView, dayView, hourView, minuteView;
    private View body;

    /**
     * @param dateMode YEAR_MONTH_DAY, or NONE for no date wheels
     * @param timeMode HOUR_24, or NONE for no time wheels
     */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar months run from 0, so 1 is added to store 1 to 12.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        // With a current year Y the default range is Y-10 to Y+10.
        startYear = year - 10;
        endYear = year + 10;
    }

    /**
     * The bounds are only stored; they affect the wheels when those are filled.
     */
    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setStartDate(int year, int month, int day) {
        setDateRangeStart(year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setEndDate(int year, int month, int day) {
        setDateRangeEnd(year, month, day);
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setStartTime(int hour, int minute) {
        setTimeRangeStart(hour, minute);
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setEndTime(int hour, int minute) {
        setTimeRangeEnd(hour, minute);
    }

    /**
     * Stored as given and clamped only when a fill runs, e.g. minute 75 with the default range
     * becomes 59.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setSelectedDateTime(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day, hour, minute);
    }

    public void setDefaultDateTime(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day, hour, minute);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Inverted: disabling the cycle means setCyclic(false).
     */
    public void setCycleDisable(boolean disable) {
        setCyclic(!disable);
    }

    public void setLoopEnabled(boolean loop) {
        setCyclic(loop);
    }

    public void setWheelCycleEnabled(boolean loop) {
        setCyclic(loop);
    }

    public void setWheelCyclic(boolean loop) {
        setCyclic(loop);
    }

    /**
     * Shows 年/月/日/时/分 after the selected values.
     */
    public void setLabelEnabled(boolean labelEnabled) {
        this.labelEnabled = labelEnabled;
    }

    /**
     * Wheels share the width equally when true, otherwise each keeps a fixed width.
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setWeightEnable(boolean useWeight) {
        setUseWeight(useWeight);
    }

    /**
     * Slides the wheels up when the picker opens.
     */
    public void setEnableAnimation(boolean animate) {
        this.animate = animate;
    }

    /**
     * Line between the title bar and the wheels.
     */
    public void setSpanningVisible(boolean visible) {
        showDivider = visible;
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (animate && body != null) {
            // Starts the wheels one body height below their place, or 300 px while the body has no
            // height yet, and slides them up over 250 ms.
            TranslateAnimation slide = new TranslateAnimation(0, 0, body.getHeight() > 0 ? body.getHeight() : 300, 0);
            slide.setDuration(250);
            body.startAnimation(slide);
        }
    }

    @Override
    protected View createBody() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Date wheels are filled before the time wheels because fillHours asks onStartDate, which
        // compares the year, month and day that fillYears has already clamped.
        if (dateMode != NONE) {
            yearView = addWheel(layout, "年");
            monthView = addWheel(layout, "月");
            dayView = addWheel(layout, "日");
            fillYears();
        }
        if (timeMode != NONE) {
            hourView = addWheel(layout, "时");
            minuteView = addWheel(layout, "分");
            fillHours();
        }
        // Kept so show can animate it.
        body = layout;
        return layout;
    }

    private WheelView addWheel(LinearLayout layout, String label) {
        WheelView wheel = new WheelView(context);
        wheel.setLoop(cyclic);
        if (labelEnabled) {
            wheel.setLabel(label);
        }
        // Width 0 with weight 1 splits the row equally among the wheels; otherwise each is 70 dp
        // wide.
        LinearLayout.LayoutParams params = useWeight
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(AssetFileReader.dpToPx(context, 70), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(wheel, params);
        // A change on any wheel, whatever its unit, triggers a full re-read and refill.
        wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onWheelChanged();
            }
        });
        return wheel;
    }

    /**
     * All three date wheels are read before fillMonths, which rebuilds the month and day wheels
     * from the fields and would otherwise put back stale values; the date goes before the time
     * since the hour and minute ranges depend on the date.
     */
    private void onWheelChanged() {
        if (yearView != null) {
            year = valueOf(yearView);
            month = valueOf(monthView);
            day = valueOf(dayView);
            fillMonths();
        }
        if (hourView != null) {
            hour = valueOf(hourView);
            minute = valueOf(minuteView);
            fillHours();
        }
    }

    private void fillYears() {
        year = fill(yearView, startYear, endYear, year);
        fillMonths();
    }

    private void fillMonths() {
        // E.g. a range starting in March 2019: in 2019 the months offered are 3 to 12, in later
        // years 1 to 12.
        int from = year == startYear ? startMonth : 1;
        int to = year == endYear ? endMonth : 12;
        month = fill(monthView, from, to, month);
        Calendar calendar = Calendar.getInstance();
        // Month is passed 0-based and the day set to 1 so the month's real length is read, e.g. 29
        // for February of a leap year.
        calendar.set(year, month - 1, 1);
        // Days before the start day are cut only in the start month of the start year.
        int first = year == startYear && month == startMonth ? startDay : 1;
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        day = fill(dayView, first, last, day);
    }

    private void fillHours() {
        // The end hour limits every day; the start hour only the first date.
        hour = fill(hourView, onStartDate() ? startHour : 0, endHour, hour);
        fillMinutes();
    }

    private void fillMinutes() {
        // E.g. a start of 09:30 on the start date gives minutes 30 to 59 at hour 9 and 0 to 59 at
        // hour 10.
        int from = onStartDate() && hour == startHour ? startMinute : 0;
        int to = hour == endHour ? endMinute : 59;
        minute = fill(minuteView, from, to, minute);
    }

    private boolean onStartDate() {
        // Without date wheels every day counts as the start date, so the start time always holds.
        return yearView == null || year == startYear && month == startMonth && day == startDay;
    }

    /**
     * Puts from..to on the wheel and selects value, moved into the range. Returns the selection.
     */
    private int fill(WheelView wheel, int from, int to, int value) {
        // A reversed range collapses to one value: from 5, to 3 gives the single item "05".
        if (to < from) {
            to = from;
        }
        // E.g. value 40 with from 0, to 30 selects 30, which becomes index 30.
        int selected = Math.max(from, Math.min(value, to));
        WheelValues current = wheel.getAdapter() instanceof WheelValues ? (WheelValues) wheel.getAdapter() : null;
        // The adapter is replaced only when the range changes; its stored bounds make the
        // comparison possible.
        if (current == null || current.from != from || current.to != to) {
            wheel.setAdapter(new WheelValues(from, to));
        }
        // Wheel indexes count from the range's first value.
        wheel.setCurrentItem(selected - from);
        return selected;
    }

    private static int valueOf(WheelView wheel) {
        // Parses the padded item text back to a number, "07" giving 7.
        return Integer.parseInt(String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem())));
    }

    private static String pad(int value) {
        // 7 becomes "07", while 10 and above stay as they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    protected void onConfirm() {
        // Syncs the fields with the wheels, and clamps them, before reporting.
        onWheelChanged();
        if (listener != null) {
            boolean date = dateMode != NONE;
            boolean time = timeMode != NONE;
            // The year is passed unpadded; the parts of a mode set to NONE are passed as empty
            // strings.
            listener.onDateTimeSelected(date ? String.valueOf(year) : "", date ? pad(month) : "", date ? pad(day) : "",
                    time ? pad(hour) : "", time ? pad(minute) : "");
        }
    }

    /**
     * Zero-padded numbers from..to.
     */
    private static class WheelValues extends ArrayWheelAdapter<String> {
        /**
         * Bounds the fill method compares to decide whether the adapter must be rebuilt.
         */
        final int from;
        final int to;

        WheelValues(int from, int to) {
            super(range(from, to));
            this.from = from;
            this.to = to;
        }

        private static List<String> range(int from, int to) {
            List<String> values = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                values.add(pad(i));
            }
            return values;
        }
    }
}
