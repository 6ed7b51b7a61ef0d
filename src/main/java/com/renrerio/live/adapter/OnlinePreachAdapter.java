/*
 * Binds online recruitment-talk entries into a row. Each row gets a cover picture, title, company,
 * formatted created and start dates, schools, position names with a count, and a line of three tag
 * chips built in code. The Context passed to the constructor is used for Glide, for creating the
 * chip TextViews and for reading their colour.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.OnLinePreachMeetingListModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class OnlinePreachAdapter extends BaseQuickAdapter {

    private Context context;

    public OnlinePreachAdapter(@Nullable List<OnLinePreachMeetingListModel.ContentBean> data, Context context) {
        super(R.layout.school_recruit_online_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (OnLinePreachMeetingListModel.ContentBean) item);
    }

    protected void bindItem(BaseViewHolder helper, OnLinePreachMeetingListModel.ContentBean item) {
        Glide.with(context).load(item.getConvertPic()).into((RoundAngleImageView) helper.getView(R.id.live_photo_iv));
        helper.setText(R.id.tv_title, item.getInviteTitle());
        helper.setText(R.id.tv_company, item.getCompany());

        helper.setText(R.id.tv_create_time, DateUtils.formatCreatedDate(item.getCreatedDate()));
        helper.setText(R.id.tv_schools, item.getSchools());
        helper.setText(R.id.tv_recruit_time, DateUtils.formatStartDate(item.getStartDate()));

        helper.setText(R.id.tv_position_name, item.getPositions());
        // A position count of 8 renders "等8个职位", shown next to the position names.
        helper.setText(R.id.tv_position_num, "等" + item.getPositionCount() + "个职位");

        FlowLayout flowLayout = helper.getView(R.id.flowLayout);
        // Clearing first is required because rows are recycled. Without it, each bind would add
        // three more chips after the ones already there.
        flowLayout.removeAllViews();
        //城市，规模，行业
        for (int i = 0; i < 3; i++) {
            TextView tab_textView = new TextView(context);
            // Gives 5dp of horizontal and 3dp of vertical padding, converted to pixels. The values
            // are recomputed on each pass but do not depend on i.
            int right = DensityUtils.dpToPx(5.0F);
            int top = DensityUtils.dpToPx(3.0F);
            int left = DensityUtils.dpToPx(5.0F);
            int bottom = DensityUtils.dpToPx(3.0F);
            tab_textView.setPadding(left, top, right, bottom);
            tab_textView.setGravity(Gravity.CENTER);
            tab_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab_textView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
            tab_textView.setBackgroundResource(R.drawable.radius_bg_shape7);
            if (i == 0){
                tab_textView.setText(item.getCityName());
            } else if (i == 1) {
                tab_textView.setText(item.getScale());
            } else if (i == 2){
                tab_textView.setText(item.getIndustry());
            }
            flowLayout.addView(tab_textView);
        }
    }
}
