/*
 * ZoomInScrollView that passes its pull events to a listener. onPull forwards the stretch
 * distance, capped at 360, and onRelease reports the moment the user lets go. The listener is
 * optional; with none set, both hooks do nothing.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Profile page scroll view: a stretchy header (see ZoomInScrollView) whose pull distance turns
 * the page's gender icon. The listener gets the rotation (the pull in pixels, at most 360) while
 * pulling and onPullReleased when the user lets go, to turn the icon back.
 */
public class MyInfoZoomInScrollView extends ZoomInScrollView {

    /**
     * Callers implement one of the two rotation names; the other forwards to it.
     */
    public interface OnScrollDistanceListener {
        /**
         * A listener that overrides onScrollDistance gets the value there. One that overrides only
         * onScrollRotateX gets it through this default. One that overrides neither ignores it.
         */
        default void onScrollDistance(int rotation) {
            onScrollRotateX(rotation);
        }

        default void onScrollRotateX(int rotation) {
        }

        void onPullReleased();
    }

    private OnScrollDistanceListener distanceListener;

    public MyInfoZoomInScrollView(Context context) {
        super(context);
    }

    public MyInfoZoomInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
        distanceListener = listener;
    }

    @Override
    protected void onPull(int distance) {
        if (distanceListener != null) {
            // The pull in pixels is used as degrees and capped. A 500 px pull gives 360.
            distanceListener.onScrollDistance(Math.min(distance, 360));
        }
    }

    @Override
    protected void onRelease() {
        if (distanceListener != null) {
            distanceListener.onPullReleased();
        }
    }
}
