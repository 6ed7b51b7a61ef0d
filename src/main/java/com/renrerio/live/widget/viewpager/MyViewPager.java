/*
 * Changes only how the pager is measured; swiping is switched off or on as in NonScrollViewPager.
 * When the parent gives no exact height, every page is measured at the pager's width with no
 * height limit. The pager then fixes its own height to the tallest page.
 */
package com.renrerio.live.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab pager of the profile pages; like NonScrollViewPager, setNoScroll(true) leaves page changes
 * to the tabs. Inside a scroll view (no fixed height) it is as tall as its tallest page.
 */
public class MyViewPager extends NonScrollViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With EXACTLY the parent's height is used as given. AT_MOST and UNSPECIFIED, as inside a
        // scroll view, take the pages' height instead.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Only pages already added as children count. With pages of 300 and 800 px the pager
            // becomes 800 px, leaving blank space under the shorter page.
            for (int i = 0; i < getChildCount(); i++) {
                View page = getChildAt(i);
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, page.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
