/*
 * Lists the work-experience entries of a resume, showing the company, a "start - end" range and
 * the position in each row. The divider under the final row is hidden. The constructor keeps the
 * data list so that bindItem can compare each row's position with its size.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;

import java.util.List;

public class WorkExperienceAdapter extends BaseQuickAdapter {
    private List<HrLookStudentResumeDetailModel.ContentBean.WorkExperienceBean> workList;

    public WorkExperienceAdapter(@Nullable List data) {
        super(R.layout.resume_work_exprience_list_item, data);
        workList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (HrLookStudentResumeDetailModel.ContentBean.WorkExperienceBean) item);
    }

    protected void bindItem(BaseViewHolder helper, HrLookStudentResumeDetailModel.ContentBean.WorkExperienceBean item) {
        helper.setText(R.id.tv_company, item.getCompany());
        // The two dates are joined as received, so a start of A and an end of B show "A - B".
        helper.setText(R.id.tv_time_area, item.getStartDate()+" - "+item.getEndDate());
        helper.setText(R.id.tv_position, item.getPosition());
        // getAdapterPosition is zero-based. With 3 entries, the row at position 2 gives 2 + 1 = 3,
        // which equals the size, so that row loses its divider.
        if (helper.getAdapterPosition()+1 == workList.size()) {
            helper.getView(R.id.view_bottom_line).setVisibility(View.GONE);
        }
    }

}
