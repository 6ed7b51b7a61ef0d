/*
 * Runs WheelView work on the thread whose Looper this handler is bound to: 1000 redraws the wheel,
 * 2000 starts the settle scroll, and 3000 reports the selected item. FlingTask posts 1000 and 2000
 * from its timer.
 */
package com.renrerio.live.pickers.common;

import android.os.Handler;
import android.os.Message;

import com.renrerio.live.pickers.widget.WheelView;

/**
 * WheelView 滑动handler
 */
public final class ScrollHandler extends Handler {
    private final WheelView wheelView;

    public ScrollHandler(WheelView view) {
        wheelView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ActionType.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }
}
