/*
 * EasyRefreshLayout that adapts the library's EasyEvent to the RefreshListener interface, passing
 * pull-to-refresh and load-more on to it.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ajguan.library.EasyRefreshLayout;

/**
 * EasyRefreshLayout with a single refresh/load-more listener set through setOnRefreshListener.
 */
public class MyRefreshLayout extends EasyRefreshLayout {

    public interface RefreshListener {
        void onRefreshing();

        void onLoadMore();
    }

    public MyRefreshLayout(Context context) {
        super(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final RefreshListener listener) {
        // Each call registers another EasyEvent wrapper. The listener is captured and called for
        // every refresh and load-more the layout reports.
        addEasyEvent(new EasyEvent() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }

            @Override
            public void onRefreshing() {
                listener.onRefreshing();
            }
        });
    }
}
