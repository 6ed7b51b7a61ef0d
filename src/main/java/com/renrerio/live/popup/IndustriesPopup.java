/*
 * A multi-choice list built from the industries' names and pre-ticked from their selected flags.
 * The ListView holds the tick state, and the industry objects are never changed. On confirm,
 * onClick walks the names and joins the ticked positions and names in the same order.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Several industries may be ticked, starting from those the server marks selected. Confirm passes
 * their list positions and names joined by commas (both "" when none is ticked).
 */
public class IndustriesPopup extends BasePopup implements View.OnClickListener {

    public interface OnIndustriesSelectListener {
        void onIndustriesSelected(String ids, String names);
    }

    private View rootView;
    private ListView listView;
    /**
     * Assigned after the super constructor returns. That works because only the constructor body
     * and onClick use it.
     */
    private List<String> names = new ArrayList<>();
    private OnIndustriesSelectListener listener;

    public IndustriesPopup(Activity activity, List<UserInfo.ContentBean.IndustrieListBean> industries, String title) {
        super(activity);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        listView = (ListView) rootView.findViewById(R.id.lv_items);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A null list leaves names empty, so the list has no rows and confirm reports two empty
        // strings.
        if (industries != null) {
            for (UserInfo.ContentBean.IndustrieListBean industry : industries) {
                names.add(industry.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; industries != null && i < industries.size(); i++) {
            // Only a selected value of exactly 1 ticks a row. Positions line up with names because
            // both come from the same list in the same order.
            listView.setItemChecked(i, industries.get(i).getSelected() == 1);
        }
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setOnIndustriesSelectListener(OnIndustriesSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_industries, null);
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
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel, or confirm without a listener, stops here once the popup is closed.
        if (v.getId() != R.id.tv_sure || listener == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (listView.isItemChecked(i)) {
                // The id is the row position, not a server id. Ticking rows 0 and 2 of A, B, C
                // reports "0,2" and "A,C".
                ids.add(String.valueOf(i));
                picked.add(names.get(i));
            }
        }
        listener.onIndustriesSelected(TextUtils.join(",", ids), TextUtils.join(",", picked));
    }
}
