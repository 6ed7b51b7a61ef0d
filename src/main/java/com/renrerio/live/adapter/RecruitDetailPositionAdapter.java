/*
 * Shows the invited positions of a recruitment detail as RecyclerView rows: name, salary range,
 * work city and area, head count, degree and experience. bindPosition also registers tv_detail for
 * child-click callbacks and hides the divider of the row at the last list position. The items
 * field is the same list reference given to the superclass, so its size follows the adapter's
 * data.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitDetailModel;

import java.util.List;

public class RecruitDetailPositionAdapter extends BaseQuickAdapter<RecruitDetailModel.ContentBean.InvitePositionsBean,BaseViewHolder> {
    private List<RecruitDetailModel.ContentBean.InvitePositionsBean> items;
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, RecruitDetailModel.ContentBean.InvitePositionsBean item) {
        bindPosition(helper,item);
    }

    public RecruitDetailPositionAdapter(@Nullable List<RecruitDetailModel.ContentBean.InvitePositionsBean> data, Context context) {
        super(R.layout.recruit_detail_position_list_item, data);
        this.context = context;
        this.items = data;
    }

    protected void bindPosition(BaseViewHolder helper, RecruitDetailModel.ContentBean.InvitePositionsBean item){
        helper.setText(R.id.tv_position,item.getName());
        // Example: salaryMin 5000 and salaryMax 8000 show as "5000 - 8000".
        helper.setText(R.id.tv_salary,item.getSalaryMin() + " - " +item.getSalaryMax());
        helper.setText(R.id.tv_city,item.getWorkCity() + " " +item.getWorkArea());
        // The number is followed by a fixed suffix character; 3 becomes "3" plus that character.
        helper.setText(R.id.tv_recruit_num,item.getNumber() + "人");
        helper.setText(R.id.tv_education,item.getDegreeName());
        helper.setText(R.id.tv_experience,item.getYearsName());

        helper.addOnClickListener(R.id.tv_detail);

        // getAdapterPosition is zero-based, so adding 1 and comparing with the size picks the
        // final row: with 4 items, position 3 gives 4.
        if (helper.getAdapterPosition() + 1 == items.size()){
            helper.getView(R.id.view_bottom_line).setVisibility(View.GONE);
        }

    }
}
