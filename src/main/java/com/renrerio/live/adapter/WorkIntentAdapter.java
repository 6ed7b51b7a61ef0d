/*
 * Shows a student's job intentions, one row each, with the city, position, salary range and
 * industry. Taps on each row's right and content views go to the item-child click listener.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.StudentInfoModel;

import java.util.List;

public class WorkIntentAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindData(helper,(StudentInfoModel.ContentBean.IntentionListBean) item);
    }

    public WorkIntentAdapter(@Nullable List data) {
        super(R.layout.work_intent_list_item, data);
    }

    /**
     * 设置数据
     */
    protected void bindData(BaseViewHolder holder, StudentInfoModel.ContentBean.IntentionListBean model) {
        // City "A" and position "B" give "[ A] B".
        holder.setText(R.id.tv_position,"[ "+model.getCityText()+"] "+model.getPositionName());
        // Minimum "5k" and maximum "8k" in industry "IT" give "5k - 8k    IT", with four spaces
        // before the industry.
        holder.setText(R.id.tv_salary,model.getSalaryMinText()+" - "+model.getSalaryMaxText()
                +"    "+model.getIndustryText());
        // Registers both the right-hand view and the content view, so the host can tell which of
        // the two was tapped.
        holder.addOnClickListener(R.id.right).addOnClickListener(R.id.content);
    }
}
