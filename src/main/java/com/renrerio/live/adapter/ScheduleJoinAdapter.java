/*
 * Lists the participants of a schedule. Each row shows the participant's name, a refusal reason
 * when one exists, a sign-in status line and a circle-cropped avatar. The Activity passed to the
 * constructor supplies the colour resources and the Glide context.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RichengDetailModel;
import com.renrerio.live.pickers.util.DateUtils;

import java.util.List;

public class ScheduleJoinAdapter extends BaseQuickAdapter {


    private Context context;

    public ScheduleJoinAdapter(@Nullable List<RichengDetailModel.ContentBean.CcUserListBean> data, Activity context) {
        super(R.layout.richeng_join_pro_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RichengDetailModel.ContentBean.CcUserListBean) item);
    }

    protected void bindItem(BaseViewHolder helper, RichengDetailModel.ContentBean.CcUserListBean item) {

        helper.setText(R.id.tv_name, item.getUserName());
        // The refusal reason is shown only when it is non-empty. Otherwise tv_detail is cleared and
        // hidden.
        if (!TextUtils.isEmpty(item.getRefusedReason()))
            helper.setText(R.id.tv_detail, item.getRefusedReason()).setVisible(R.id.tv_detail, true);
        else
            helper.setText(R.id.tv_detail, "").setVisible(R.id.tv_detail, false);

        // The createdDate is formatted before the switch, although only status 1 uses the result.
        String signDate = DateUtils.formatTime(item.getCreatedDate());
        // Status 0 shows "未签到". Status 1 appends " 签到" to the formatted createdDate, so a
        // formatted time T reads "T 签到". Status 2 shows "拒绝参与". Each case sets its own text
        // colour, and any other value leaves tv_status unchanged.
        switch (item.getSignStatus()) {
            case 0:
                helper.setText(R.id.tv_status, "未签到").setTextColor(R.id.tv_status, context.getResources().getColor(R.color.color_black_999999));
                break;
            case 1:
                helper.setText(R.id.tv_status, signDate + " 签到").setTextColor(R.id.tv_status, context.getResources().getColor(R.color.color_orange_ffa018));
                break;
            case 2:
                helper.setText(R.id.tv_status, "拒绝参与").setTextColor(R.id.tv_status, context.getResources().getColor(R.color.tv_color_order_meeting_normal));
                break;
        }

        ImageView head = helper.getView(R.id.iv_head);
        Glide.with(context).load(item.getUserHeadUrl())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                .into(head);

    }
}
