/*
 * Makes both touch entry points depend on noScroll. While it is set, the pager neither intercepts
 * nor consumes touches, so its pages and parents receive them. setCurrentItem still changes pages.
 */
package com.renrerio.live.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off with setNoScroll(true); pages then change only
 * through setCurrentItem.
 */
public class NonScrollViewPager extends ViewPager {

    /**
     * False by default, so the pager swipes like a plain ViewPager until setNoScroll(true).
     */
    private boolean noScroll;

    public NonScrollViewPager(Context context) {
        super(context);
    }

    public NonScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll true, ViewPager's handler is never called, so it never starts tracking a
        // drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
