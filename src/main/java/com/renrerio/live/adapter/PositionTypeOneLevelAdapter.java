/*
 * Shows duty entries in RecyclerView rows built from the one-level list layout; convert passes
 * each entry to bindDutyItem, which writes its name into tv_position_type.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitPositionDetailModel;

import java.util.List;

public class PositionTypeOneLevelAdapter extends BaseQuickAdapter<RecruitPositionDetailModel.ContentBean.DutyListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, RecruitPositionDetailModel.ContentBean.DutyListBean item) {
        bindDutyItem(helper,item);
    }

    public PositionTypeOneLevelAdapter(@Nullable List<RecruitPositionDetailModel.ContentBean.DutyListBean> data) {
        super(R.layout.select_position_one_level_list_item, data);
    }

    /**
     * Protected so a subclass can override the binding while convert keeps dispatching through it.
     */
    protected void bindDutyItem(BaseViewHolder helper, RecruitPositionDetailModel.ContentBean.DutyListBean item){
        helper.setText(R.id.tv_position_type,item.getName());
    }
}
