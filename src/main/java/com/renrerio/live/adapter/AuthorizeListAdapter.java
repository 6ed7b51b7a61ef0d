/*
 * Binds each authorization record into one list row. convert casts the raw item and hands it to
 * bindItem, which fills the title, subject, schedule labels, sign-up count, response status,
 * dates, cover image and avatar. The item's authorizedType decides which side of the grant is
 * shown: type 1 shows the authorized user's name and avatar, and type 2 shows the item's own user.
 * Every item must be a MyAuthorizeListModel.ContentBean, or the cast in convert throws.
 */
package com.renrerio.live.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyAuthorizeListModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class AuthorizeListAdapter extends BaseQuickAdapter {

    public AuthorizeListAdapter(@Nullable List data) {
        super(R.layout.advance_authorize_status_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MyAuthorizeListModel.ContentBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MyAuthorizeListModel.ContentBean item) {
        helper.setText(R.id.live_title_iv, item.getRoomName());
        helper.setText(R.id.tv_live_content, item.getSubject());

        final TextView sign_up_count_tv = helper.getView(R.id.tv_sign_up_count);
        // trailerType 0 picks the live-broadcast labels. Any other value, not only 1, gets the
        // recruitment labels.
        if (item.getTrailerType() == 0) {
            //直播
            helper.setText(R.id.tv_live_type, "直播时间:");
            helper.setText(R.id.tv_live_mode, "·直播场景·");
        } else {
            //招聘
            helper.setText(R.id.tv_live_type, "开始时间:");
            helper.setText(R.id.tv_live_mode, "·招聘场景·");
        }

        // An empty start date skips this call, so tv_start_time keeps whatever text it already
        // had.
        if (!TextUtils.isEmpty(item.getStartDate())){
            helper.setText(R.id.tv_start_time, DateUtils.formatDateTime(item.getStartDate()));
        }

        // A count of 12 shows "12人已报名参与". A count of 0 hides the view entirely.
        if (item.getSignUpCount() != 0) {
            helper.setText(R.id.tv_sign_up_count, item.getSignUpCount() + "人已报名参与");
            sign_up_count_tv.setVisibility(View.VISIBLE);
        } else {
            sign_up_count_tv.setVisibility(View.GONE);
        }

        // The status text also depends on authorizedType. Status 1 with type 1 reads "对方同意", and
        // with any other type it reads "已同意"; status 2 follows the same pattern. A status outside
        // 0 to 2 sets neither text nor colour.
        switch (item.getAuthorizedStatus()) {
            // 0 未确认 1 同意 2 拒绝
            case 0:
                helper.setText(R.id.tv_response_status, "未确认").setTextColor(R.id.tv_response_status, Color.parseColor("#A9A9A9"));
                break;
            case 1:
                if (item.getAuthorizedType() == 1) {
                    helper.setText(R.id.tv_response_status, "对方同意");
                } else {
                    helper.setText(R.id.tv_response_status, "已同意");
                }
                helper.setTextColor(R.id.tv_response_status, Color.parseColor("#FFAB34"));
                break;
            case 2:
                if (item.getAuthorizedType() == 1) {
                    helper.setText(R.id.tv_response_status, "对方拒绝");
                } else {
                    helper.setText(R.id.tv_response_status, "已拒绝");
                }
                helper.setTextColor(R.id.tv_response_status, Color.parseColor("#A06C21"));
                break;
        }

        helper.setText(R.id.tv_response_time, DateUtils.formatDateTime(item.getAuthorizedDate()));
        // Registers the content view as a child click target, so taps go to the base adapter's
        // item-child click listener rather than being handled here.
        helper.addOnClickListener(R.id.content);
        Glide.with(mContext).load(item.getConvertPic()).into((RoundAngleImageView) helper.getView(R.id.live_photo_iv));

        // Type 1 shows the authorized user and type 2 the item's own user, each with a
        // circle-cropped avatar. Any other type leaves the name, label and avatar untouched.
        switch (item.getAuthorizedType()) {
            case 1:
                helper.setText(R.id.tv_name, item.getAuthorizedUserName());
                helper.setText(R.id.tv_give_other, "给予对方:");
                Glide.with(mContext).load(item.getAuthorizedHeadUrl()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_head));
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getUserName());
                helper.setText(R.id.tv_give_other, "获取对方所有权:");
                Glide.with(mContext).load(item.getHeadUrl()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_head));
                break;
        }
    }
}
