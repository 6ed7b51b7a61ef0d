/*
 * Renders education experience entries into resume rows whose label ids are named for work
 * history: the school name goes to tv_company, the period to tv_time_area, and major plus degree
 * to tv_position. The last row's divider is hidden using the items list, the same list passed to
 * the superclass.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;

import java.util.List;

public class ResumeWorkExperienceAdapter extends BaseQuickAdapter<HrLookStudentResumeDetailModel.ContentBean.EducationExperienceBean, BaseViewHolder> {
    private List<HrLookStudentResumeDetailModel.ContentBean.EducationExperienceBean> items;

    @Override
    protected void convert(BaseViewHolder helper, HrLookStudentResumeDetailModel.ContentBean.EducationExperienceBean item) {
        bindExperience(helper,item);
    }

    public ResumeWorkExperienceAdapter(@Nullable List<HrLookStudentResumeDetailModel.ContentBean.EducationExperienceBean> data) {
        super(R.layout.resume_work_exprience_list_item, data);
        this.items = data;
    }

    protected void bindExperience(BaseViewHolder helper,HrLookStudentResumeDetailModel.ContentBean.EducationExperienceBean item){
        helper.setText(R.id.tv_company,item.getSchoolName());
        helper.setText(R.id.tv_time_area,item.getStartDate() + " - "+item.getEndDate());

        // Example: professional "Physics" and degree text "MSc" show as "Physics · MSc".
        helper.setText(R.id.tv_position,item.getProfessional()+" · " + item.getDegreeText());


        // With three entries, the row at adapter position 2 meets 2 + 1 == 3 and has its divider
        // hidden.
        if (helper.getAdapterPosition() + 1 == items.size()){
            helper.getView(R.id.view_bottom_line).setVisibility(View.GONE);
        }
    }
}
