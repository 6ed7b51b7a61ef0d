/*
 * Lists duty entries as RecyclerView rows in the select_position_type_list_item layout, with
 * convert passing each to bindDutyType to show its name in tv_position_type.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitPositionDetailModel;

import java.util.List;

public class PositionTypeListAdapter extends BaseQuickAdapter<RecruitPositionDetailModel.ContentBean.DutyListBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, RecruitPositionDetailModel.ContentBean.DutyListBean item) {
        bindDutyType(helper,item);
    }

    /**
     * The list parameter is a raw List, so element types are not checked at compile time; an
     * element of another type fails with ClassCastException when it is bound.
     */
    public PositionTypeListAdapter(@Nullable List data) {
        super(R.layout.select_position_type_list_item, data);
    }

    protected void bindDutyType(BaseViewHolder helper,RecruitPositionDetailModel.ContentBean.DutyListBean item){
        helper.setText(R.id.tv_position_type,item.getName());
    }
}
