/* Stand-in for SuperCalendar's page view (the library is not served): one month (six rows) or one week
   of days around its seed date, drawn cell by cell with the day renderer. A tap on a day of this month
   selects it; a tap on a day of the month before or after also asks for that month. */
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.GregorianCalendar;

public class Calendar extends View {

    private final OnSelectDateListener onSelectDateListener;
    private final Day[][] cells = new Day[6][7];
    private IDayRenderer dayRenderer;
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.MONTH;
    private CalendarDate seedDate = new CalendarDate();
    private int rows;
    private int selectedRowIndex;
    private float downX;
    private float downY;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public CalendarDate getFirstDateOfRow(int row) {
        if (rows == 0) {
            return seedDate;
        }
        return cells[Math.max(0, Math.min(row, rows - 1))][0].getDate();
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
        invalidate();
    }

    public void switchCalendarType(CalendarAttr.CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public void showDate(CalendarDate seed) {
        seedDate = seed;
        CalendarDate selected = CalendarViewAdapter.loadSelectedDate();
        CalendarDate start;
        if (calendarType == CalendarAttr.CalendarType.MONTH) {
            CalendarDate first = new CalendarDate(seed.getYear(), seed.getMonth(), 1);
            // Weeks always start on Sunday here, because weekDay counts from Sunday; SuperCalendar
            // can also be set to start them on Monday.
            start = first.modifyDay(-weekDay(first));
            rows = 6;
        } else {
            start = seed.modifyDay(-weekDay(seed));
            rows = 1;
        }
        selectedRowIndex = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 7; col++) {
                CalendarDate date = start.modifyDay(row * 7 + col);
                State state;
                if (date.equals(selected)) {
                    state = State.SELECT;
                    selectedRowIndex = row;
                } else if (date.getYear() * 12 + date.getMonth() < seed.getYear() * 12 + seed.getMonth()) {
                    state = State.PAST_MONTH;
                } else if (date.getYear() * 12 + date.getMonth() > seed.getYear() * 12 + seed.getMonth()) {
                    state = State.NEXT_MONTH;
                } else {
                    state = State.CURRENT_MONTH;
                }
                cells[row][col] = new Day(state, date, row, col);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayRenderer == null) {
            return;
        }
        for (int row = 0; row < rows; row++) {
            for (Day day : cells[row]) {
                dayRenderer.drawDay(canvas, day);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                int cell = getWidth() / 7;
                if (cell > 0 && Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    int col = (int) (event.getX() / cell);
                    int row = (int) (event.getY() / cell);
                    if (col >= 0 && col < 7 && row >= 0 && row < rows) {
                        onClickDay(cells[row][col]);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onClickDay(Day day) {
        CalendarViewAdapter.saveSelectedDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        } else {
            showDate(seedDate);
        }
        onSelectDateListener.onSelectDate(day.getDate());
    }

    /** 0 for Sunday up to 6 for Saturday. */
    private static int weekDay(CalendarDate date) {
        GregorianCalendar c = new GregorianCalendar(date.getYear(), date.getMonth() - 1, date.getDay());
        return c.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
    }
}
