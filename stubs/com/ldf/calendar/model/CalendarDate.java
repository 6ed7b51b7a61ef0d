/* Stand-in for SuperCalendar's date model (the library is not served): a year/month/day, today when
   made with no arguments; its text form "y-m-d" (no zero padding) keys the mark data. */
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.GregorianCalendar;

public class CalendarDate implements Serializable {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDate() {
        GregorianCalendar now = new GregorianCalendar();
        year = now.get(GregorianCalendar.YEAR);
        month = now.get(GregorianCalendar.MONTH) + 1;
        day = now.get(GregorianCalendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** This date moved by a number of months; the day is kept within the new month. */
    public CalendarDate modifyMonth(int offset) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
        c.add(GregorianCalendar.MONTH, offset);
        int days = c.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        return new CalendarDate(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH) + 1, Math.min(day, days));
    }

    /** This date moved by a number of days. */
    public CalendarDate modifyDay(int offset) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, day);
        c.add(GregorianCalendar.DAY_OF_MONTH, offset);
        return new CalendarDate(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH) + 1, c.get(GregorianCalendar.DAY_OF_MONTH));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
