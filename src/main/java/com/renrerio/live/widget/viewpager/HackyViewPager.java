/*
 * Passes every touch event to ViewPager unchanged and turns an IllegalArgumentException thrown
 * there into "not handled". A bad event is then lost instead of crashing the app.
 */
package com.renrerio.live.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages that zoom their content: the pointer-index errors such pages provoke in
 * ViewPager's touch handling are swallowed instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // If this throws, false means the pager does not take over the gesture, so the page's
            // content keeps receiving it.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // If this throws, false reports the event as unconsumed; the later events of the same
            // gesture still arrive here.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
