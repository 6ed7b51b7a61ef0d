/*
 * Shows two tabs that slide down from above. The constructor highlights the tab passed in, and
 * each tap recolours the tabs and reports the tapped index.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Drop-down of the recruiting list's sort: 0 recommended, 1 latest. The chosen tab is shown in
 * colour; the listener decides when to close the popup.
 */
public class RecruitRecommendPopup extends BasePopup implements View.OnClickListener {

    public interface OnRecommendTabListener {
        void onTabSelected(int position);
    }

    private View rootView;
    private TextView[] tabs;
    private OnRecommendTabListener listener;

    public RecruitRecommendPopup(Activity activity, int selected) {
        super(activity);
        // This order fixes the indexes that select and onClick use: 0 is tv_recommend and 1 is
        // tv_latest.
        tabs = new TextView[]{(TextView) rootView.findViewById(R.id.tv_recommend), (TextView) rootView.findViewById(R.id.tv_latest)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // A selected value other than 0 or 1 leaves both tabs in the plain colour.
        select(selected);
    }

    public void setListener(OnRecommendTabListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? 0xFF3A9EFB : 0xFF333333);
        }
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_recruit_recommend, null);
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
        return getTranslateAnimation(-200, 0, 200);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tv_latest counts as recommended, so only the two tabs are expected
        // to call this.
        int position = v.getId() == R.id.tv_latest ? 1 : 0;
        // The highlight changes even when no listener is set.
        select(position);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }
}
