/*
 * Fills three FlowLayout groups with clickable chips built in code, each group starting with a 不限
 * chip followed by the given options. Selection state lives in selectedIds, one id per group,
 * indexed 0 education, 1 experience and 2 salary. select repaints a group by comparing each chip's
 * tag with the chosen id. The background area only closes the popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.widget.FlowLayout;

import java.util.List;

/**
 * Drop-down filter of the position list: one education, one experience and one salary option,
 * each starting at "不限" (id 0). Confirm passes the three chosen ids; reset goes back to 不限.
 */
public class RequireFilterPopup extends PopupWindow implements View.OnClickListener {

    public interface OnFilterConfirmListener {
        void onFilterConfirmed(int educationId, int experienceId, int salaryId);
    }

    private final Activity activity;
    private final int[] selectedIds = new int[3];
    private final FlowLayout[] groups = new FlowLayout[3];
    private OnFilterConfirmListener listener;

    public RequireFilterPopup(Activity activity, List<GeneralModel> educations, List<GeneralModel> experiences, List<GeneralModel> salaries) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_require_filter, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        groups[0] = (FlowLayout) view.findViewById(R.id.fl_education);
        groups[1] = (FlowLayout) view.findViewById(R.id.fl_experience);
        groups[2] = (FlowLayout) view.findViewById(R.id.fl_salary);
        fill(0, educations);
        fill(1, experiences);
        fill(2, salaries);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        // click_to_dismiss closes the popup without calling the listener, so the caller receives
        // no new ids.
        view.findViewById(R.id.click_to_dismiss).setOnClickListener(this);
    }

    public void setListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    private void fill(final int group, List<GeneralModel> options) {
        // 不限 is added before the options, so it is always the first chip in its group and the
        // default choice.
        addChip(group, 0, "不限");
        for (GeneralModel option : options) {
            // The option's id becomes the chip tag that select compares against.
            addChip(group, option.getId(), option.getName());
        }
        select(group, 0);
    }

    private void addChip(final int group, final int id, String name) {
        // Sizes are given in dp and converted with density. On a density 3 screen, padding 12 by 5
        // becomes 36 by 15 pixels, and each margin becomes 30 pixels.
        float density = activity.getResources().getDisplayMetrics().density;
        TextView chip = new TextView(activity);
        chip.setText(name);
        chip.setTag(id);
        chip.setTextSize(13);
        chip.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        // Each chip's listener captures its own group and id, so a tap changes the selection
        // within that group only.
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(group, id);
            }
        });
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (10 * density);
        params.bottomMargin = (int) (10 * density);
        groups[group].addView(chip, params);
    }

    private void select(int group, int id) {
        selectedIds[group] = id;
        for (int i = 0; i < groups[group].getChildCount(); i++) {
            TextView chip = (TextView) groups[group].getChildAt(i);
            // The tag is a boxed Integer and id is boxed too, so equals compares values; exactly
            // the chips whose tag equals id are highlighted.
            boolean selected = chip.getTag().equals(id);
            chip.setTextColor(selected ? Color.WHITE : 0xFF666666);
            chip.setBackgroundColor(selected ? 0xFF3A9EFB : 0xFFF2F2F2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            for (int group = 0; group < groups.length; group++) {
                select(group, 0);
            }
        } else if (v.getId() == R.id.tv_sure) {
            // The popup closes before the listener runs, and any group left at 不限 reports 0.
            dismiss();
            if (listener != null) {
                listener.onFilterConfirmed(selectedIds[0], selectedIds[1], selectedIds[2]);
            }
        } else {
            dismiss();
        }
    }
}
