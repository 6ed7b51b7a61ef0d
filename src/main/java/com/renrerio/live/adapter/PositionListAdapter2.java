/*
 * Binds job position rows of a company detail: the position name, salary range, city and area,
 * head count, education and experience. The detail button is registered for clicks but set
 * invisible, and the last row hides its bottom divider.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.CompanyDetailModel;

import java.util.List;

/**
 * 职位列表
 */
public class PositionListAdapter2 extends BaseQuickAdapter {
    private Context context;
    /**
     * Held so that bindItem can compare each row's position with the list size.
     */
    private List<CompanyDetailModel.ContentBean.PositionListBean> positionListBeans;

    public PositionListAdapter2(@Nullable List<CompanyDetailModel.ContentBean.PositionListBean> data, Context context) {
        super(R.layout.recruit_detail_position_list_item, data);

        this.context = context;
        this.positionListBeans = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CompanyDetailModel.ContentBean.PositionListBean) item);
    }

    protected void bindItem(BaseViewHolder helper, CompanyDetailModel.ContentBean.PositionListBean bean) {
        helper.setText(R.id.tv_position, bean.getName());
        // Salary normally reads "min - max". When the minimum is the negotiable text, that text
        // alone replaces the range; for example, a min of "面议" shows "面议" rather than "面议 - max".
        helper.setText(R.id.tv_salary, bean.getSalaryMin() + " - " + bean.getSalaryMax());
        if (bean.getSalaryMin().equals("面议")){
            helper.setText(R.id.tv_salary, "面议");
        }
        helper.setText(R.id.tv_city, bean.getWorkCity()+" "+bean.getWorkArea());
        // The head count gets the person suffix; for example, a number of 5 shows "5人".
        helper.setText(R.id.tv_recruit_num, bean.getNumber() + "人");
        helper.setText(R.id.tv_education, bean.getDegreeName());
        helper.setText(R.id.tv_experience, bean.getYearsName());
        helper.addOnClickListener(R.id.tv_detail).setVisible(R.id.tv_detail,false);



        // Adapter position plus one equal to the list size marks the last row. For example, with 5
        // positions, adapter position 4 hides the bottom line.
        if ((helper.getAdapterPosition() + 1) == positionListBeans.size()) {//最后一个
            helper.getView(R.id.view_bottom_line).setVisibility(View.GONE);
        }
    }
}
