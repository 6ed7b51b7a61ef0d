/* Stand-in for SuperCalendar's day states (the library is not served): how a cell relates to the
   month shown and to the selection. */
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
