/*
 * Shows a list of PickerItem entries as key-value rows in the work experience list item layout,
 * with the item's id in the key view and its content in the value view; convert forwards to
 * bindExperience.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.widget.loopview.PickerItem;

import java.util.List;

public class WorkExperienceAdapter2 extends BaseQuickAdapter<PickerItem, BaseViewHolder> {

    public WorkExperienceAdapter2(@Nullable List<PickerItem> data) {
        super(R.layout.student_info_work_experience_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickerItem item) {
        bindExperience(helper, item);
    }

    protected void bindExperience(BaseViewHolder helper, PickerItem item) {
        helper.setText(R.id.tv_key, item.getId());
        helper.setText(R.id.tv_value, item.getContent());
    }
}
