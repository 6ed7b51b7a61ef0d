/*
 * Binds live-room previews into my_live_notice_item rows, with convert delegating to bindItem.
 * trailerType chooses between a live-scene layout, which hides company and address, and a
 * recruitment layout, which shows them. Each row also shows the title, the subject, an open badge,
 * the formatted start time, an optional sign-up count and a cover loaded by Glide.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.LiveAdvanceListModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class LiveNoticeAdapter2 extends BaseQuickAdapter<LiveAdvanceListModel.ContentBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, LiveAdvanceListModel.ContentBean item) {
        bindItem(helper, item);
    }

    public LiveNoticeAdapter2(@Nullable List data) {
        super(R.layout.my_live_notice_item, data);

    }

    protected void bindItem(BaseViewHolder baseViewHolder, LiveAdvanceListModel.ContentBean bean) {
        int trailerType = bean.getTrailerType();//直播场景单面类型  0：直播场景：1：招聘场景
        baseViewHolder.setText(R.id.live_title_iv, bean.getRoomName());
        baseViewHolder.setText(R.id.tv_live_content, bean.getSubject());
        TextView companyText = baseViewHolder.getView(R.id.tv_company);
        TextView addressText = baseViewHolder.getView(R.id.tv_company_address);
        TextView signUpCountText = baseViewHolder.getView(R.id.tv_sign_up_count);
        companyText.setText(bean.getCompany());

        // The address is set only when it is non-empty; otherwise it is cleared.
        if (!TextUtils.isEmpty(bean.getAddress())) {
            addressText.setText(bean.getAddress());
        } else {
            addressText.setText("");
        }

        // Only 0 selects the live-scene labels; any other trailerType, not just 1, gets the
        // recruitment labels and shows company and address.
        if (trailerType == 0) {
            baseViewHolder.setText(R.id.tv_live_type, "直播时间:");
            baseViewHolder.setText(R.id.tv_live_mode, "·直播场景·");
            baseViewHolder.getView(R.id.tv_company).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tv_company_address).setVisibility(View.GONE);
        } else {
            baseViewHolder.setText(R.id.tv_live_type, "开始时间:");
            baseViewHolder.setText(R.id.tv_live_mode, "·招聘场景·");
            baseViewHolder.getView(R.id.tv_company).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.tv_company_address).setVisibility(View.VISIBLE);
        }
        int isOpen = bean.getIsOpen();//是否开放     0：不开放：1：开放
        // The badge shows only when isOpen is 1.
        baseViewHolder.getView(R.id.iv_isOpen).setVisibility(isOpen == 1 ? View.VISIBLE : View.GONE);
        // With an empty start date the time text is not set, so the row keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(bean.getStartDate())) {
            baseViewHolder.setText(R.id.tv_start_time, DateUtils.formatDisplayDate(bean.getStartDate()));
        }
        // A non-zero count such as 12 shows as "12人已报名参与"; zero hides the line.
        if (bean.getSignUpCount() != 0) {
            baseViewHolder.setText(R.id.tv_sign_up_count, bean.getSignUpCount() + "人已报名参与");
            signUpCountText.setVisibility(View.VISIBLE);
        } else {
            signUpCountText.setVisibility(View.GONE);
        }
        // Makes the whole content view a child click target for the adapter's child-click
        // listener.
        baseViewHolder.addOnClickListener(R.id.content);

        RoundAngleImageView liveView = baseViewHolder.getView(R.id.live_photo_iv);

        // The cover goes into a RoundAngleImageView with no Glide transformation applied.
        Glide.with(mContext).
                load(bean.getConvertPic()).into(liveView);
    }
}
