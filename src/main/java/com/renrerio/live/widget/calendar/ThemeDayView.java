/*
 * CustomDayView that only swaps the selection colour for orange.
 */
package com.renrerio.live.widget.calendar;

import android.content.Context;

import com.ldf.calendar.interf.IDayRenderer;

/**
 * The calendar's alternative look (custom_day_focus): the same cell as CustomDayView with an
 * orange selection.
 */
public class ThemeDayView extends CustomDayView {

    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    protected int selectedColor() {
        return 0xFFFF8E00;
    }

    @Override
    public IDayRenderer copy() {
        // Overridden so that copies are ThemeDayViews too and keep the orange selection.
        return new ThemeDayView(context, layoutResource);
    }
}
