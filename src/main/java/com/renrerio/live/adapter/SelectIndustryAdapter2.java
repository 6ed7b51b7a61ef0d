/*
 * Shows each industry as a row with its name and a FlowLayout of tag-like TextViews, one per child
 * entry of that industry. The TextViews are built in code on every bind, styled with 5 dp padding,
 * 12 sp grey text and a selector background. Each one takes the child's id as its view id.
 * Registering that id with the holder routes taps on a child to the BaseQuickAdapter child-click
 * listener, which can read the tapped view's id.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;

import java.util.List;

public class SelectIndustryAdapter2 extends BaseQuickAdapter<RecruitDetailModel.ContentBean.IndustriesBean, BaseViewHolder> {

    private Context context;

    private List<RecruitDetailModel.ContentBean.IndustriesBean> industries;

    public SelectIndustryAdapter2(@Nullable List<RecruitDetailModel.ContentBean.IndustriesBean> data, Context context) {
        super(R.layout.select_industry_list_item, data);
        this.industries = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitDetailModel.ContentBean.IndustriesBean item) {
        bindIndustry(helper, item);
    }

    protected void bindIndustry(BaseViewHolder helper, RecruitDetailModel.ContentBean.IndustriesBean item) {

        helper.setText(R.id.tv_industry_type, item.getName());
        FlowLayout flowLayout = helper.getView(R.id.flowLayout);
        // Clears the children left over from the industry this recycled row showed before;
        // otherwise tags would pile up on each bind.
        flowLayout.removeAllViews();
        final List<RecruitDetailModel.ContentBean.IndustriesBean.ChildSysdataBean> childItems = item.getChildSysdata();

        for (int i = 0; i < childItems.size(); i++) {
            TextView child = new TextView(context);
            child.setPadding(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F));
            child.setGravity(Gravity.CENTER);
            child.setTextColor(Color.parseColor("#404040"));
            child.setBackgroundResource(R.drawable.select_industry_bg_selector);
            child.setText(childItems.get(i).getName());
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The child's data id becomes the view id, so two children with the same id in one row
            // share a view id.
            child.setId(childItems.get(i).getId());
            flowLayout.addView(child);

            helper.addOnClickListener(child.getId());
        }
    }
}
