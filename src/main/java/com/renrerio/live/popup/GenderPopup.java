/*
 * A single-choice list of the two fixed labels, preselected from the gender passed in, with cancel
 * and confirm buttons. Confirm reports the checked row to the listener set through
 * setOnGenderSelectListener, turning the row position back into a gender code. Cancel only closes.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Choice between 男 (1) and 女 (2), starting on the current gender.
 */
public class GenderPopup extends BasePopup implements View.OnClickListener {

    public interface OnGenderSelectListener {
        void onGenderSelected(int gender);
    }

    private View rootView;
    private ListView listView;
    private OnGenderSelectListener listener;

    public GenderPopup(Activity activity, int gender) {
        super(activity);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("性别");
        listView = (ListView) rootView.findViewById(R.id.lv_items);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, new String[]{"男", "女"}));
        // Maps gender codes to rows. 2 selects row 1; any other value, including an unset 0,
        // selects row 0.
        listView.setItemChecked(gender == 2 ? 1 : 0, true);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setOnGenderSelectListener(OnGenderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_gender, null);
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
        // Either button closes the popup before the listener runs. With no listener, confirm only
        // closes.
        dismiss();
        if (v.getId() == R.id.tv_sure && listener != null) {
            // Row 1 reports 2 and anything else reports 1. An unchecked list (position -1)
            // therefore reports 1 as well.
            listener.onGenderSelected(listView.getCheckedItemPosition() == 1 ? 2 : 1);
        }
    }
}
