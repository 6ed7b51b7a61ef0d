/*
 * Binds posted positions into position_manager_list_item rows: the name, a salary range, an
 * optional linked recruiting theme, and a FlowLayout holding three tags built in code. convert
 * casts each item to PositionManagerListModel.ContentBean and hands it to bindManagerItem. The
 * context passed to the constructor creates and colors the tags.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.PositionManagerListModel;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;

import java.util.List;

public class PositionManagerAdapter extends BaseQuickAdapter {
    private Context context;
    public PositionManagerAdapter(@Nullable List<PositionManagerListModel.ContentBean> data,Context context) {
        super(R.layout.position_manager_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PositionManagerListModel.ContentBean contentBean = (PositionManagerListModel.ContentBean) item;
        bindManagerItem(helper,contentBean);
    }

    protected void bindManagerItem(BaseViewHolder helper,PositionManagerListModel.ContentBean contentBean){
        helper.setText(R.id.tv_position,contentBean.getName());
        // The salary first reads as min and max joined by " - ", for example "5 - 8"; if the min
        // text contains "面议", the line is replaced by "面议" alone. getSalaryMin must not be null,
        // since contains is called on it.
        helper.setText(R.id.tv_salary,contentBean.getSalaryMin()+" - "+contentBean.getSalaryMax());
        if(contentBean.getSalaryMin().contains("面议")){
            helper.setText(R.id.tv_salary,"面议");
        }
        TextView tv_theme = helper.getView(R.id.tv_theme);
        // The theme line shows only for a non-empty invite title and carries the 关联招聘主题： prefix;
        // otherwise it is hidden so a recycled row drops the old title.
        if(!TextUtils.isEmpty(contentBean.getInviteTitle())){
            tv_theme.setVisibility(View.VISIBLE);
            tv_theme.setText("关联招聘主题："+contentBean.getInviteTitle());
        }else{
            tv_theme.setVisibility(View.GONE);
        }
        // Taps on the theme line go to the adapter's item-child click listener; while the line is
        // GONE it takes none.
        helper.addOnClickListener(R.id.tv_theme);
        FlowLayout flowLayout = helper.getView(R.id.flowLayout);
        // Clearing first is needed because rows are recycled; without it, each bind would add
        // three more tags after the old ones.
        flowLayout.removeAllViews();
        // Builds exactly three tags in a fixed order: index 0 is the work city and area joined by
        // a space, 1 is the degree name and 2 is the years name.
        for(int i=0;i<3;i++) {
            TextView textView = new TextView(context);
            // dp2px converts 5 dp of horizontal and 3 dp of vertical padding into pixels for the
            // current screen.
            textView.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(R.color.tv_color_order_meeting_normal));
            textView.setBackgroundResource(R.drawable.radius_bg_shape7);
            if(i==0) {
                textView.setText(contentBean.getWorkCity()+" "+contentBean.getWorkArea());
            }else if(i==1){
                textView.setText(contentBean.getDegreeName());
            }else if(i==2){
                textView.setText(contentBean.getYearsName());
            }
            flowLayout.addView(textView);
        }
    }
}
