/*
 * Feeds every touch the RecyclerView sees into a GestureDetector. The detector's single-tap and
 * long-press callbacks find the row under the finger and hand its ViewHolder to the subclass.
 * Interception is always declined, so scrolling and the rows' own touch handling carry on while
 * taps are still recognised. Touches that land on empty space between or below rows produce no
 * callback.
 */
package com.renrerio.live.util;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into {@link #onItemClick} and
 * {@link #onItemLongPress} with the touched row's holder.
 */
public abstract class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public ItemClickTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector is built with the RecyclerView's context, so it uses that screen's touch
        // slop.
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        RecyclerView.ViewHolder holder = holderAt(e);
                        if (holder != null) {
                            onItemClick(holder);
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Fires while the finger is still down, after the long-press timeout. The
                        // lift that follows does not also produce onItemClick.
                        RecyclerView.ViewHolder holder = holderAt(e);
                        if (holder != null) {
                            onItemLongPress(holder);
                        }
                    }
                });
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        // The event coordinates are relative to the RecyclerView, which is what findChildViewUnder
        // expects. It returns null when no row is under them.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the RecyclerView and its children in charge of the gesture; the
        // detector only watches the stream.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
