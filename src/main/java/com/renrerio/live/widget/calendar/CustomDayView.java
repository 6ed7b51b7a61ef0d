/*
 * Day cell for the calendar library. refreshContent reads the inherited day's date and state and
 * sets the number, its colour, the selection background and the mark dot, then hands back to
 * DayView. Subclasses change only the selection colour through selectedColor(). copy() builds a
 * new cell of the same class.
 */
package com.renrerio.live.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.renrerio.live.R;

/**
 * Day cell of the schedule calendar: the day number, dark in the shown month, pale outside it,
 * coloured for today, and white on the selection background when selected; a dot marks a day
 * that has schedules (the calendar's mark data).
 */
public class CustomDayView extends DayView {

    private final TextView dateText;
    private final View selectedBackground;
    private final View marker;
    /**
     * Taken once when the cell is built and compared with each date the cell shows.
     */
    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateText = (TextView) findViewById(R.id.date);
        selectedBackground = findViewById(R.id.selected_background);
        marker = findViewById(R.id.maker);
    }

    /**
     * Colour of a selected cell's background.
     */
    protected int selectedColor() {
        return 0xFF3A9EFB;
    }

    @Override
    public void refreshContent() {
        CalendarDate date = day.getDate();
        State state = day.getState();
        dateText.setText(String.valueOf(date.getDay()));
        boolean selected = state == State.SELECT;
        selectedBackground.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Set even when the background is hidden, so a subclass colour is always in place when it
        // shows.
        selectedBackground.setBackgroundColor(selectedColor());
        if (selected) {
            dateText.setTextColor(Color.WHITE);
        } else if (state == State.CURRENT_MONTH) {
            // In the shown month, today's number takes the selection colour and other days are
            // dark grey. Days outside the month are pale grey.
            dateText.setTextColor(date.equals(today) ? selectedColor() : 0xFF333333);
        } else {
            dateText.setTextColor(0xFFCCCCCC);
        }
        // A day is marked when the calendar's mark data has a key equal to the date's toString().
        marker.setVisibility(Utils.loadMarkData().containsKey(date.toString()) ? View.VISIBLE : View.INVISIBLE);
        super.refreshContent();
    }

    @Override
    public IDayRenderer copy() {
        // Builds a new cell with the same context and layout rather than sharing this one's views.
        return new CustomDayView(context, layoutResource);
    }
}
