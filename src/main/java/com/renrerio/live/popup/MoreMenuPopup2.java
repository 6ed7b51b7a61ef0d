/*
 * Builds the sub-task menu by passing both labels to BottomMenuPopup, then relays the chosen
 * position to the callback registered with setCallback.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * Menu of the sub-task detail screen, dropped below the toolbar: 0 edits the task, 1 deletes
 * it. A choice closes the menu before the callback runs.
 */
public class MoreMenuPopup2 extends BottomMenuPopup {

    public interface MoreMenuCallback {
        void onItemSelected(int position);
    }

    private static final String[] ITEMS = {"编辑", "删除"};

    private MoreMenuCallback listener;

    /**
     * @param top y in pixels where the menu starts, usually the toolbar's bottom
     */
    public MoreMenuPopup2(Activity activity, int top) {
        // Both indexes are listed, so every entry in ITEMS is shown in order.
        super(activity, top, ITEMS, new int[]{0, 1});
    }

    public void setCallback(MoreMenuCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemChosen(int position) {
        // With no callback set, the choice is dropped without notice.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
