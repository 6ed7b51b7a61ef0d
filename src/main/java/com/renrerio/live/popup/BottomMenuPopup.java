/*
 * A BasePopup menu whose 44 dp text rows are built in code below a given top margin. Each row
 * dismisses the popup and then passes its position to onItemChosen, which subclasses may override;
 * by default it forwards the position to the MenuItemListener.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Menu of the live-notice detail screen, dropped below the toolbar: 0 authorizes the notice,
 * 1 deletes it. A choice closes the menu before the listener runs. The other detail screens'
 * menus (MoreMenuPopup, MoreMenuPopup2) are this menu with their own items.
 */
public class BottomMenuPopup extends BasePopup {

    public interface MenuItemListener {
        void onMenuItemSelected(int position);
    }

    /**
     * Indexed by the positions passed to the constructor, so 0 and 1 are the values listeners
     * receive.
     */
    private static final String[] ITEMS = {"广告授权", "删除"};

    private View rootView;
    private MenuItemListener listener;

    /**
     * @param top y in pixels where the menu starts, usually the toolbar's bottom
     */
    public BottomMenuPopup(Activity activity, int top) {
        this(activity, top, ITEMS, new int[]{0, 1});
    }

    /**
     * Shows the items at the positions given, in that order; a choice is told by its position.
     */
    protected BottomMenuPopup(Activity activity, int top, String[] items, int[] positions) {
        super(activity);
        // rootView must already be set by createContentView during super(activity). The
        // container's layout params must be margin params for the cast on the next line.
        LinearLayout menu = (LinearLayout) rootView.findViewById(R.id.popup_anima);
        ((ViewGroup.MarginLayoutParams) menu.getLayoutParams()).topMargin = top;
        // Each position indexes into items, so one past the array's end throws. Positions {1}
        // would show only "删除" and report 1.
        for (final int position : positions) {
            TextView item = new TextView(activity);
            item.setText(items[position]);
            item.setTextSize(15);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the choice is handled, so the handler runs with
                    // the menu already gone.
                    dismiss();
                    onItemChosen(position);
                }
            });
            menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * activity.getResources().getDisplayMetrics().density)));
        }
    }

    protected void onItemChosen(int position) {
        // When no listener is set, a choice only closes the menu.
        if (listener != null) {
            listener.onMenuItemSelected(position);
        }
    }

    public void setMenuItemListener(MenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_bottom_menu, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultScaleAnimation();
    }
}
