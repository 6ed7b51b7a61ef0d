/*
 * Lists a resume's job intentions as RecyclerView rows with position name, salary and industry,
 * and hides the bottom divider on the last row. convert calls bindIntention. items holds the same
 * list given to the superclass, so its size marks the last row.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;

import java.util.List;

public class ResumeIntentionAdapter extends BaseQuickAdapter<HrLookStudentResumeDetailModel.ContentBean.IntentionListBean, BaseViewHolder> {

    private List<HrLookStudentResumeDetailModel.ContentBean.IntentionListBean> items;
    @Override
    protected void convert(BaseViewHolder helper, HrLookStudentResumeDetailModel.ContentBean.IntentionListBean item) {
        bindIntention(helper,item);
    }

    public ResumeIntentionAdapter(@Nullable List<HrLookStudentResumeDetailModel.ContentBean.IntentionListBean> data) {
        super(R.layout.resume_position_intent_list_item, data);
        this.items = data;

    }

    protected void bindIntention(BaseViewHolder helper,HrLookStudentResumeDetailModel.ContentBean.IntentionListBean item){
        helper.setText(R.id.tv_position,item.getPositionName());
        // When the minimum salary text contains the fixed negotiable marker it is shown alone;
        // otherwise min and max are joined, e.g. "5k" and "8k" give "5k - 8k". getSalaryMinText
        // must not return null here.
        if (item.getSalaryMinText().contains("面议")){
            helper.setText(R.id.tv_salary,item.getSalaryMinText());
        }else {
            helper.setText(R.id.tv_salary,item.getSalaryMinText() + " - " + item.getSalaryMaxText());
        }

        helper.setText(R.id.tv_expand_industry,item.getIndustryText());

        // A zero-based position plus one equal to the list size means this is the final row.
        if (helper.getAdapterPosition() + 1 == items.size()){
            helper.getView(R.id.view_bottom_line).setVisibility(View.GONE);
        }
    }
}
