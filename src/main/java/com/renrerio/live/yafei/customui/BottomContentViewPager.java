/*
 * Both touch methods always return false and never call ViewPager's own. The pager therefore never
 * starts a drag; touches go to its pages, and unhandled ones go back to its parents.
 * setCurrentItem is the only way to change the page.
 */
package com.renrerio.live.yafei.customui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pages under the tab bar of the advertise detail screen. Pages change only through the tab
 * bar, so the pager takes no swipes and vertical drags reach the scroll view around it.
 */
public class BottomContentViewPager extends ViewPager {

    public BottomContentViewPager(Context context) {
        super(context);
    }

    public BottomContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
