/* Stand-in for SuperCalendar's date-tap listener (the library is not served): a day of the shown month
   was picked, or a day of the month before (-1) or after (+1). */
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
