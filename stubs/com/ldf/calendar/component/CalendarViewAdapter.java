/* Stand-in for SuperCalendar's pager adapter (the library is not served): three Calendar pages reused
   around the current position, each showing the month (or week) that lies that many pages away from
   the date last shown. Keeps the selected date and the marked days. */
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {

    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private CalendarAttr.CalendarType calendarType;
    private CalendarDate seedDate = new CalendarDate();
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType, IDayRenderer dayRenderer) {
        this.calendarType = calendarType;
        for (int i = 0; i < 3; i++) {
            Calendar calendar = new Calendar(context, onSelectDateListener);
            calendar.switchCalendarType(calendarType);
            calendars.add(calendar);
        }
        setCustomDayRenderer(dayRenderer);
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % 3);
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        calendar.switchCalendarType(calendarType);
        calendar.showDate(dateAt(position));
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public void switchToMonth() {
        CalendarDate shown = calendars.get(currentPosition % 3).getSeedDate();
        calendarType = CalendarAttr.CalendarType.MONTH;
        showAround(shown);
    }

    public void switchToWeek(int rowIndex) {
        CalendarDate shown = calendars.get(currentPosition % 3).getFirstDateOfRow(rowIndex);
        calendarType = CalendarAttr.CalendarType.WEEK;
        showAround(shown);
    }

    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        showAround(date);
    }

    public void setCustomDayRenderer(IDayRenderer dayRenderer) {
        calendars.get(0).setDayRenderer(dayRenderer);
        calendars.get(1).setDayRenderer(dayRenderer.copy());
        calendars.get(2).setDayRenderer(dayRenderer.copy());
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        for (Calendar calendar : calendars) {
            calendar.invalidate();
        }
    }

    /** Shows date on the current page and its neighbours on the pages beside it. */
    private void showAround(CalendarDate date) {
        int offset = currentPosition - MonthPager.CURRENT_DAY_INDEX;
        seedDate = calendarType == CalendarAttr.CalendarType.MONTH ? date.modifyMonth(-offset) : date.modifyDay(-7 * offset);
        for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
            Calendar calendar = calendars.get(position % 3);
            calendar.switchCalendarType(calendarType);
            calendar.showDate(dateAt(position));
        }
    }

    private CalendarDate dateAt(int position) {
        int offset = position - MonthPager.CURRENT_DAY_INDEX;
        return calendarType == CalendarAttr.CalendarType.MONTH ? seedDate.modifyMonth(offset) : seedDate.modifyDay(7 * offset);
    }
}
