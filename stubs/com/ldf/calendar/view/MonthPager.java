/* Stand-in for SuperCalendar's MonthPager (the library is not served): a ViewPager of calendar pages,
   six square rows high (one seventh of its width per row), starting at CURRENT_DAY_INDEX. */
package com.ldf.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {

    public static final int CURRENT_DAY_INDEX = 1000;

    private int cellHeight;
    private int viewHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cellHeight = MeasureSpec.getSize(widthMeasureSpec) / 7;
        viewHeight = cellHeight * 6;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getRowIndex() {
        CalendarViewAdapter adapter = (CalendarViewAdapter) getAdapter();
        return adapter.getPagers().get(getCurrentItem() % 3).getSelectedRowIndex();
    }
}
