/* Stand-in for SuperCalendar's calendar attributes (the library is not served): whether the pager
   shows whole months or single weeks. */
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum CalendarType {
        WEEK, MONTH
    }
}
