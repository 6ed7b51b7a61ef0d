package com.renrerio.live.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab pager of the profile pages; like NonScrollViewPager, setNoScroll(true) leaves page changes
 * to the tabs.
 */
public class MyViewPager extends NonScrollViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
