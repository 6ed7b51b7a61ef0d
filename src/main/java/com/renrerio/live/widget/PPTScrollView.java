/*
 * Scroll view that decides, on each move event, whether its parent may take over the touch stream.
 * Mostly vertical steps keep the gesture, and mostly horizontal ones hand it back to the parent.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;


public class PPTScrollView extends ScrollView {
    private int lastX;
    private int lastY;



    public PPTScrollView(Context context) {
        super(context);
    }

    public PPTScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        int deltaX = 0;
        int deltaY = 0;
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at the start, so the parent cannot intercept before a
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX += Math.abs(rawX - lastX);
                deltaY += Math.abs(rawY - lastY);

                // Ties count as horizontal: for a step of 5 px in x and 5 px in y, the parent may
                // intercept.
                if (deltaX < deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Storing the position makes the next delta cover one event, not the whole gesture
                // from its start.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // The ScrollView itself still receives every event; only the parent's interception
        // changes.
        return super.dispatchTouchEvent(ev);
    }
}
