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
 * Menu of the schedule detail screen, dropped below the toolbar. The creator gets 0 share,
 * 1 edit and 2 delete; a participant gets 0 share and 3 leave the schedule. A choice closes the
 * menu before the listener runs.
 */
public class MoreMenuPopup extends BasePopup {

    public interface MoreMenuListener {
        void onMenuItemClick(int position);
    }

    private static final String[] ITEMS = {"分享", "编辑", "删除", "退出日程"};

    private View rootView;
    private MoreMenuListener listener;

    /**
     * @param top       y in pixels where the menu starts, usually the toolbar's bottom
     * @param isCreator 1 when the user created the schedule
     */
    public MoreMenuPopup(Activity activity, int top, int isCreator) {
        super(activity);
        LinearLayout menu = (LinearLayout) rootView.findViewById(R.id.popup_anima);
        ((ViewGroup.MarginLayoutParams) menu.getLayoutParams()).topMargin = top;
        int[] positions = isCreator == 1 ? new int[]{0, 1, 2} : new int[]{0, 3};
        for (final int position : positions) {
            TextView item = new TextView(activity);
            item.setText(ITEMS[position]);
            item.setTextSize(15);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(position);
                    }
                }
            });
            menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * activity.getResources().getDisplayMetrics().density)));
        }
    }

    public void setListener(MoreMenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_more_menu, null);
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
