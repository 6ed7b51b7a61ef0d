/*
 * Binds recruit position models into RecyclerView rows showing name, head count, salary and
 * content, plus a strip of three tags rebuilt in code on every bind. convert delegates to
 * bindRecruitPosition. The Context from the constructor builds the tag TextViews and resolves
 * their color. tv_remove is registered so taps on it arrive through the adapter's child-click
 * listener.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitPositionListModel;
import com.renrerio.live.utils.display.DensityUtils;

import java.util.List;

public class RecruitPositionListAdapter extends BaseQuickAdapter<RecruitPositionListModel,BaseViewHolder> {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, RecruitPositionListModel item) {
        bindRecruitPosition(helper,item);
    }

    public RecruitPositionListAdapter(@Nullable List<RecruitPositionListModel> data, Context context) {
        super(R.layout.recruit_position_list_item, data);
        this.context = context;
    }

    protected void bindRecruitPosition(BaseViewHolder helper,RecruitPositionListModel item){
        helper.setText(R.id.tv_position,item.getPositionName());
        // The count is followed by a fixed suffix character; 2 becomes "2" plus that suffix.
        helper.setText(R.id.tv_position_num,item.getRecruitNum() + "人");
        helper.setText(R.id.tv_salary,item.getSalary());
        helper.setText(R.id.tv_content,item.getContent());

        LinearLayout linearLayout = helper.getView(R.id.ll_tag);
        // Clearing first keeps the strip at exactly three tags when a recycled row is bound again.
        linearLayout.removeAllViews();
        // Three tags in fixed order: index 0 is city and district joined by a space, 1 is
        // education, 2 is work years.
        for (int i = 0; i< 3; i++){
            TextView tvTag = new TextView(context);
            tvTag.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F));
            tvTag.setGravity(Gravity.CENTER);
            tvTag.setTextColor(context.getResources().getColor(R.color.tv_color_order_meeting_normal));
            tvTag.setBackgroundResource(R.drawable.radius_bg_shape7);
            if (i== 0){
                // Example: city "A" and district "B" give "A B"; a null part is printed as "null"
                // by string concatenation.
                tvTag.setText(item.getCity() + " " +item.getDistrict());
            }else if (i== 1){
                tvTag.setText(item.getEducation());
            } else if (i== 2){
                tvTag.setText(item.getSelectWorkYears());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tag, the first included, gets a 5dp start margin.
            params.setMarginStart(DensityUtils.dp2px(5.0F));
            tvTag.setLayoutParams(params);

            linearLayout.addView(tvTag);
        }

        helper.addOnClickListener(R.id.tv_remove);
    }
}
