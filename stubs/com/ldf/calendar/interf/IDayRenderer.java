/* Stand-in for SuperCalendar's day renderer (the library is not served): draws one day cell onto a
   calendar; each calendar page draws with its own copy. */
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {

    void refreshContent();

    void drawDay(Canvas canvas, Day day);

    IDayRenderer copy();
}
