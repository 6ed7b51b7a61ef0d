/*
 * Binds candidate rows in an interviewer's invite-to-interview list. Each row gets a queue button
 * text and state, an already-interacted badge, a formatted interview time, the school, the name
 * and a circular head image. On the signed-in user's own row, the interview action, time and badge
 * are hidden. Taps on the queue and interview buttons are only registered with the base adapter;
 * acting on them is up to whichever child click listener the caller sets.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.pickers.util.DateUtils;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

/**
 * 面试官 邀请面试 列表adapter
 */

public class AudienceRecruitAdapter extends BaseQuickAdapter {
    /**
     * Used as the Glide context, so image loads follow this activity's lifecycle.
     */
    private Activity activity;
    private String title;
    private String subtitle;
    private boolean showActions;
    private List<AudienceModel.ContentBean> audienceList;

    public AudienceRecruitAdapter(@Nullable List<AudienceModel.ContentBean> data, Activity activity,
                                  String title, String subtitle, boolean showActions) {
        super(R.layout.popup_audience_recruit_item, data);
        this.activity = activity;
        this.title = title;
        this.showActions = showActions;
        this.subtitle = subtitle;
        this.audienceList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AudienceModel.ContentBean) item);

    }

    protected void bindItem(BaseViewHolder helper, AudienceModel.ContentBean item) {
        SimpleDraweeView headImageView = helper.getView(R.id.simpleDraweeView);
        TextView nameText = helper.getView(R.id.name_tv);
        TextView schoolText = helper.getView(R.id.tv_school);
        TextView tv_queue_up = helper.getView(R.id.tv_queue_up_interviewer);
        TextView tv_at_once = helper.getView(R.id.tv_at_once_interviewer);
        TextView tv_interviewer_time = helper.getView(R.id.tv_interviewer_time);
        TextView tv_interviewer_already = helper.getView(R.id.tv_interviewer_already);
        LinearLayout ll_interview = helper.getView(R.id.ll_interview);
        // isInterview 1 marks the candidate as already queued: the button shows the queued text
        // and is selected. Any other value shows the join-queue text, unselected.
        if (item.getIsInterview() == 1) {
            tv_queue_up.setText("已在排队");
            tv_queue_up.setSelected(true);
        } else {
            tv_queue_up.setText("排队面试");
            tv_queue_up.setSelected(false);
        }
        //判断是否已经互动
        if (item.getIsInterract() == 1) {
            tv_interviewer_already.setVisibility(View.VISIBLE);
        } else {
            tv_interviewer_already.setVisibility(View.GONE);
        }

        // A recordId equal to the signed-in user's hides the interview action, time and badge,
        // overriding the badge visibility set just above.
        if (BaseActivity.userPrefs.getRecordId() == item.getRecordId()) {
            tv_at_once.setVisibility(View.GONE);
            tv_interviewer_time.setVisibility(View.GONE);
            tv_interviewer_already.setVisibility(View.GONE);
        } else {
            tv_at_once.setVisibility(View.VISIBLE);
            // A null or empty interviewDate hides the time view; otherwise DateUtils formats the
            // string for display.
            if (!TextUtils.isEmpty(item.getInterviewDate())) {
                tv_interviewer_time.setText(DateUtils.formatDateString(item.getInterviewDate()));
                tv_interviewer_time.setVisibility(View.VISIBLE);
            } else {
                tv_interviewer_time.setVisibility(View.GONE);
            }
        }
        // After its text and selected state are set, the queue button is hidden on every row.
        tv_queue_up.setVisibility(View.GONE);
        schoolText.setText(item.getSchool());
        nameText.setText(item.getNickName());
        Glide.with(activity)
                .load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(headImageView);

        // Registration lets the base adapter forward taps on these views to its child click
        // listener; a view that is GONE receives no taps.
        helper
                .addOnClickListener(R.id.tv_queue_up_interviewer)
                .addOnClickListener(R.id.tv_at_once_interviewer);
    }

}
