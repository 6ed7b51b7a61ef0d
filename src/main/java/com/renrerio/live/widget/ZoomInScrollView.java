/*
 * ScrollView that stretches the first child of its content while the user drags down at the top,
 * then springs it back when the user lets go. onTouchEvent tracks the drag from where it first
 * reaches the top. setPull scales the header and stores the pull. release animates the pull back
 * to 0. Subclasses can follow the drag through onPull and onRelease, and scroll offsets go to the
 * optional OnScrollListener.
 */
package com.renrerio.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView with a stretchy header: pulling down while at the top enlarges the first view of
 * its content, and letting go shrinks it back. Scroll positions are reported to the listener.
 */
public class ZoomInScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener scrollListener;
    /**
     * Y of the touch where the pull began. -1 means no pull is being tracked.
     */
    private float startY = -1;
    /**
     * The current stretch in pixels. It is 0 when the header is at its normal size.
     */
    private int pull;

    public ZoomInScrollView(Context context) {
        super(context);
    }

    public ZoomInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The header is the first child of the single content child. It is null when the content is
     * not a ViewGroup or has no children.
     */
    private View header() {
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0 && header != null) {
                    // The start point is taken from the first move seen at the top, not from the
                    // down event, so any scrolling done before the top was reached does not count.
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    // Half the finger travel. A 200 px drag gives a 100 px pull.
                    int distance = (int) ((ev.getY() - startY) * 0.5f);
                    if (distance > 0) {
                        setPull(header, distance, true);
                        // The move is consumed so ScrollView does not scroll while the header
                        // stretches. Upward moves fall through to normal scrolling.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next drag picks a new start point.
                startY = -1;
                if (pull > 0 && header != null) {
                    release(header);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(View header, int distance, boolean pulling) {
        pull = distance;
        // The header grows by the pull relative to its own height. A 200 px header pulled 100 px
        // scales to 1.5. A header not yet laid out stays at scale 1.
        float scale = header.getHeight() == 0 ? 1f : 1f + distance / (float) header.getHeight();
        // The pivot sits at the top edge, so the header grows downward and sideways from its
        // centre, and its top stays in place.
        header.setPivotY(0);
        header.setScaleX(scale);
        header.setScaleY(scale);
        if (pulling) {
            onPull(distance);
        }
    }

    private void release(final View header) {
        // Runs the pull from its current value to 0 over 200 ms. Each step calls setPull with
        // pulling false, so onPull is not called on the way back.
        ValueAnimator animator = ValueAnimator.ofInt(pull, 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull(header, (Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
        // Called right after the animation starts, not when it ends.
        onRelease();
    }

    /**
     * Called with the pull distance in pixels while the header is stretched.
     */
    protected void onPull(int distance) {
    }

    /**
     * Called when the user lets go of a stretched header.
     */
    protected void onRelease() {
    }
}
