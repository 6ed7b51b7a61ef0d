/*
 * Moves the view by translation rather than by layout, starting from its current translation at
 * each touch down, and clamps the result so the view stays inside its parent. A move counts as a
 * drag only once it passes the system touch slop. From then on, the rest of that gesture follows
 * the finger.
 */
package com.renrerio.live.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating image the user can drag around inside its parent. A touch that does not move is a
 * click, so the click listener still works.
 */
public class DragImageView extends ImageView {

    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because the view itself moves; view-local
                // coordinates would shift under the finger as the translation changes.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                // Returning true on down claims the gesture, so the move and up events that follow
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once dragging is set it stays set until the next down, so small moves back near
                // the start point still track the finger.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps the view inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // These limits keep the left edge at or right of 0 and the right edge at or left of
            // the parent's width. For example, left 100 and right 200 in a 1080px parent allow x
            // from -100 to 880.
            x = Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight()));
            y = Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom()));
        }
        setTranslationX(x);
        setTranslationY(y);
    }
}
