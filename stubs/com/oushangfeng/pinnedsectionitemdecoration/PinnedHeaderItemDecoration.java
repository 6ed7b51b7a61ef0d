/* Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration and its Builder a_3 (the library is not
   served; its callers use the shrunk names): new a_3(headerType).a(listener).a() builds the decoration. It does not
   pin or draw anything; it reports taps and long presses on rows of the header view type to the listener. */
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class a_2 extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final com.oushangfeng.pinnedsectionitemdecoration.a.a_2 listener;
    private RecyclerView attached;

    private a_2(int headerType, com.oushangfeng.pinnedsectionitemdecoration.a.a_2 listener) {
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
                    listener.a(header, parent.getChildAdapterPosition(header), -1);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View header = headerUnder(e);
                if (header != null) {
                    listener.b(header, parent.getChildAdapterPosition(header), -1);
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

    public static class a_3 {
        private final int headerType;
        private com.oushangfeng.pinnedsectionitemdecoration.a.a_2 listener;

        public a_3(int headerType) {
            this.headerType = headerType;
        }

        public a_3 a(com.oushangfeng.pinnedsectionitemdecoration.a.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(headerType, listener);
        }
    }
}
