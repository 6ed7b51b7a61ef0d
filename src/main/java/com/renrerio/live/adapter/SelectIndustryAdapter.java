/*
 * Each row is an industry category: its name, plus a FlowLayout that holds one TextView per child
 * entry. The child views are rebuilt on every bind. Each one takes its child's id as its view id,
 * and that id is registered as a child-click id, so the hosting screen learns which child was
 * tapped through BaseQuickAdapter's child-click listener.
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

public class SelectIndustryAdapter extends BaseQuickAdapter<RecruitDetailModel.ContentBean.IndustriesBean, BaseViewHolder> {
    /**
     * The same list given to the superclass, also kept here.
     */
    private List<RecruitDetailModel.ContentBean.IndustriesBean> industries;
    private Context context;

    public SelectIndustryAdapter(@Nullable List<RecruitDetailModel.ContentBean.IndustriesBean> data, Context context) {
        super(R.layout.select_industry_list_item, data);
        this.industries = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitDetailModel.ContentBean.IndustriesBean item) {
        bindItem(helper, item);
    }

    /**
     * 重新绑定
     */
    protected void bindItem(BaseViewHolder holder, RecruitDetailModel.ContentBean.IndustriesBean industriesBean) {
        holder.setText(R.id.tv_industry_type, industriesBean.getName());

        FlowLayout flowLayout = holder.getView(R.id.flowLayout);
        // Clears the chips a recycled row still holds; without this, chips from earlier binds
        // would pile up.
        flowLayout.removeAllViews();

        List<RecruitDetailModel.ContentBean.IndustriesBean.ChildSysdataBean> childSysdata = industriesBean.getChildSysdata();
        // getChildSysdata must not be null. An empty list leaves the FlowLayout empty.
        for (int i = 0; i < childSysdata.size(); i++) {
            TextView textView = new TextView(context);
            // A padding of 5 dp is converted to pixels on each side.
            textView.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#404040"));
            textView.setBackgroundResource(R.drawable.select_industry_bg_selector);
            textView.setText(childSysdata.get(i).getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The view id comes from the data. If two children share an id, a lookup by that id
            // finds only one of them.
            textView.setId(childSysdata.get(i).getId());


            flowLayout.addView(textView);
            // Registered after addView, so the child can already be found by its id within the
            // row.
            holder.addOnClickListener(textView.getId());

        }

    }

}
