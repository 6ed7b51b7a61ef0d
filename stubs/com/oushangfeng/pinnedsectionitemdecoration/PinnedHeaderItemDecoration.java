/* Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration and its Builder (the library is not
   served): new Builder(headerType).setHeaderClickListener(listener).create() builds the decoration. It does not
   pin or draw anything; it reports taps and long presses on rows of the header view type to the listener. */
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final OnHeaderClickListener listener;
    private RecyclerView attached;

    private PinnedHeaderItemDecoration(int headerType, OnHeaderClickListener listener) {
        this.headerType = headerType;
        this.listener = listener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (listener != null && attached != parent) {
            attached = parent;
            listenForHeaderTaps(parent);
        }
    }

    private void listenForHeaderTaps(final RecyclerView parent) {
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View header = headerUnder(e);
                if (header != null) {
                    listener.onHeaderClick(header, parent.getChildAdapterPosition(header), -1);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View header = headerUnder(e);
                if (header != null) {
                    listener.onHeaderLongClick(header, parent.getChildAdapterPosition(header), -1);
                }
            }

            private View headerUnder(MotionEvent e) {
                View child = parent.findChildViewUnder(e.getX(), e.getY());
                if (child == null || parent.getAdapter() == null) {
                    return null;
                }
                int position = parent.getChildAdapterPosition(child);
                return position != RecyclerView.NO_POSITION && parent.getAdapter().getItemViewType(position) == headerType ? child : null;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    public static class Builder {
        private final int headerType;
        private OnHeaderClickListener listener;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(headerType, listener);
        }
    }
}
