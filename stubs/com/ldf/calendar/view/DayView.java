/* Stand-in for SuperCalendar's DayView (the library is not served): a day renderer built from a
   layout. Subclasses set their views from `day` in refreshContent() (then call super), and copy()
   makes another renderer of the same kind for the next calendar page. The cell is square, one
   seventh of the page width. */
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        int cell = canvas.getWidth() / 7;
        int save = canvas.save();
        canvas.translate(day.getPosCol() * cell + (cell - getMeasuredWidth()) / 2f,
                day.getPosRow() * cell + (cell - getMeasuredHeight()) / 2f);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
