/*
 * Shows a user's footprint list, one row per entry, giving the entry's start date and room name.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.UsersFootprintsModel;

import java.util.List;

/**
 * Each list element must be a UsersFootprintsModel.ContentEntity; convert casts it without
 * checking.
 */
public class UsersFootprintsAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindData(helper,(UsersFootprintsModel.ContentEntity) item);
    }

    public UsersFootprintsAdapter(@Nullable List data) {
        super(R.layout.users_footprints_item, data);
    }

    /**
     * 设置数据
     */
    protected void bindData(BaseViewHolder helper, UsersFootprintsModel.ContentEntity item) {
        // The start date is shown as it arrives, with no reformatting.
        helper.setText(R.id.foot_time, item.getStartDate())
              .setText(R.id.foot_name,item.getRoomName());
    }
}
