/* Stand-in for EasyRefreshLayout's SimpleRefreshHeaderView (the library is not served): a FrameLayout refresh header
   that holds the arrow and spinner rotations (rotate_up, rotate_down, rotate_infinite; subclasses read them by
   reflection). It shows nothing itself: subclasses inflate their own content and override each state. */
package com.ajguan.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.ajguan.library.IRefreshHeader;
import com.ajguan.library.State;

public class SimpleRefreshHeaderView extends FrameLayout implements IRefreshHeader {
    private Animation rotate_up;
    private Animation rotate_down;
    private Animation rotate_infinite;

    public SimpleRefreshHeaderView(Context context) {
        this(context, null);
    }

    public SimpleRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotate_up = rotation(0, 180);
        rotate_down = rotation(180, 360);
        rotate_infinite = rotation(0, 360);
        rotate_infinite.setRepeatCount(Animation.INFINITE);
        rotate_infinite.setDuration(1000);
    }

    private static Animation rotation(float from, float to) {
        Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    @Override
    public void reset() {
    }

    @Override
    public void refreshing() {
    }

    @Override
    public void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state) {
    }

    @Override
    public void complete() {
    }
}
