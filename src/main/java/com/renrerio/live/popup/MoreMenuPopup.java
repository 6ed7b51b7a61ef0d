/*
 * Builds the schedule detail menu by handing BottomMenuPopup the full label list plus the indexes
 * to show. The position it reports back is forwarded to the listener set with setListener.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * Menu of the schedule detail screen, dropped below the toolbar. The creator gets 0 share,
 * 1 edit and 2 delete; a participant gets 0 share and 3 leave the schedule. A choice closes the
 * menu before the listener runs.
 */
public class MoreMenuPopup extends BottomMenuPopup {

    public interface MoreMenuListener {
        void onMenuItemClick(int position);
    }

    private static final String[] ITEMS = {"分享", "编辑", "删除", "退出日程"};

    private MoreMenuListener listener;

    /**
     * @param top       y in pixels where the menu starts, usually the toolbar's bottom
     * @param isCreator 1 when the user created the schedule
     */
    public MoreMenuPopup(Activity activity, int top, int isCreator) {
        // Any isCreator other than 1, including unexpected values, gets the participant set {0,
        // 3}.
        super(activity, top, ITEMS, isCreator == 1 ? new int[]{0, 1, 2} : new int[]{0, 3});
    }

    public void setListener(MoreMenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemChosen(int position) {
        if (listener != null) {
            listener.onMenuItemClick(position);
        }
    }
}
