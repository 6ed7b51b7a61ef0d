/*
 * Displays a resume's project experience entries as RecyclerView rows; convert passes each to
 * bindProject, which writes the project name, the start-to-end period and the description.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;

import java.util.List;

public class ResumeProjectAdapter extends BaseQuickAdapter<HrLookStudentResumeDetailModel.ContentBean.ProjectExperienceBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, HrLookStudentResumeDetailModel.ContentBean.ProjectExperienceBean item) {
        bindProject(helper,item);
    }

    public ResumeProjectAdapter(@Nullable List<HrLookStudentResumeDetailModel.ContentBean.ProjectExperienceBean> data) {
        super(R.layout.resume_project_exprience_list_item, data);
    }

    protected void bindProject(BaseViewHolder helper, HrLookStudentResumeDetailModel.ContentBean.ProjectExperienceBean item){
        helper.setText(R.id.tv_title,item.getProjectName());
        // Both ends are joined as given, e.g. start S and end E show as "S - E"; there is no
        // formatting or order check.
        helper.setText(R.id.tv_time_area,item.getStartDate() + " - "+item.getEndDate());
        helper.setText(R.id.tv_describe,item.getDescription());
    }
}
