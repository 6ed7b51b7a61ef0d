/*
 * Shows online presentation notices as cards via BaseQuickAdapter. Each card shows the title,
 * description, company, address and formatted start time. The cover image is loaded into a rounded
 * image view. The live-mode label is hidden on every card.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.OnLinePreachMeetingListModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class LiveNoticeAdapter3 extends BaseQuickAdapter {
    private Context context;

    public LiveNoticeAdapter3(@Nullable List<OnLinePreachMeetingListModel.ContentBean> data, Context context) {
        super(R.layout.my_live_notice_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be ContentBean instances; others fail this cast.
        bindLiveNotice(helper,(OnLinePreachMeetingListModel.ContentBean) item);
    }

    protected void bindLiveNotice(BaseViewHolder helper, OnLinePreachMeetingListModel.ContentBean item) {
        helper.setText(R.id.live_title_iv,item.getInviteTitle());
        helper.setText(R.id.tv_live_content,item.getDescription());

        TextView companyTv = helper.getView(R.id.tv_company);
        TextView companyAddTv = helper.getView(R.id.tv_company_address);
        TextView signCount = helper.getView(R.id.tv_sign_up_count);

        companyTv.setText(item.getCompany());
        // An empty or null address clears the field to "", so a reused card does not show the
        // previous address.
        if (!TextUtils.isEmpty(item.getInviteAddress())) {
            companyAddTv.setText(item.getInviteAddress());
        } else {
            companyAddTv.setText("");
        }
        // The live-mode label is hidden on every bind, whatever the item holds.
        helper.getView(R.id.tv_live_mode).setVisibility(View.GONE);
        // DateUtils.formatDate only runs for a non-empty start date. Without one, tv_start_time
        // keeps whatever text it already had.
        if (!TextUtils.isEmpty(item.getStartDate())) {
            String date=item.getStartDate();
            helper.setText(R.id.tv_start_time, DateUtils.formatDate(date));
        }
        // Loads the cover through mContext, the context BaseQuickAdapter supplies, into the
        // rounded image view.
        Glide.with(mContext).load(item.getConvertPic()).into((RoundAngleImageView) helper.getView(R.id.live_photo_iv));
    }
}
