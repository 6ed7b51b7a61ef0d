/*
 * Binds candidate rows in an interviewer's list. Each row shows a sequence number, a circular head
 * image, name and school, and the tv_outLine view when isOnline is 1. It also has two action
 * buttons: the attachment-resume button is always labelled and selected, and the notify button
 * stays enabled until the candidate has been notified. Taps on both buttons are forwarded to the
 * caller's child click listener.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;
import com.renrerio.live.model.InterviewerListModel;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

/**
 * 显示支持面试的面试这列表
 */

public class InterviewerRecruitAdapter extends BaseQuickAdapter {
    private Context context;
    private String title;
    private String subtitle;
    private boolean showActions;
    private List<InterviewerListModel.ContentBean> interviewerList;

    public InterviewerRecruitAdapter(@Nullable List<InterviewerListModel.ContentBean> data, Context context,
                                     String title, String subtitle, boolean showActions) {
        super(R.layout.popup_audience_recruit_interview_item, data);
        this.context = context;
        this.title = title;
        this.showActions = showActions;
        this.subtitle = subtitle;
        this.interviewerList = data;
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every element must be an InterviewerListModel.ContentBean, because each item is cast to
        // that type before binding.
        bindItem(helper, (InterviewerListModel.ContentBean) item);

    }

    protected void bindItem(BaseViewHolder helper, final InterviewerListModel.ContentBean item) {
        TextView numText = helper.getView(R.id.tv_num);
        SimpleDraweeView headImageView = helper.getView(R.id.simpleDraweeView);
        TextView nameText = helper.getView(R.id.name_tv);
        TextView schoolText = helper.getView(R.id.tv_school);
        TextView tv_queue_up = helper.getView(R.id.tv_queue_up_interviewer);//附件简历
        TextView tv_at_once = helper.getView(R.id.tv_at_once_interviewer);//通知面试
        tv_queue_up.setText("附件简历");
        tv_queue_up.setSelected(true);

        if (item.getIsOnline() == 1) {
            helper.getView(R.id.tv_outLine).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_outLine).setVisibility(View.GONE);
        }

        // An interview value of 1 means the candidate was already notified: the button shows the
        // notified text and is disabled, so it no longer performs clicks. Any other value restores
        // the notify text and enables it.
        if (item.getInterview() == 1) {//通知面试
            tv_at_once.setText("已通知");
            tv_at_once.setEnabled(false);
        } else {
            tv_at_once.setText("通知面试");
            tv_at_once.setEnabled(true);
        }

        numText.setVisibility(View.VISIBLE);
        // The number is turned into text first; a bare int passed to setText would be read as a
        // string resource id.
        numText.setText(String.valueOf(item.getNum()));
        schoolText.setText(item.getSchool());
        nameText.setText(item.getUserName());
        Glide.with(mContext)
                .load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(headImageView);

        // Both buttons are registered on every bind, so a reused row keeps forwarding taps to the
        // adapter's child click listener.
        helper
                .addOnClickListener(R.id.tv_queue_up_interviewer)
                .addOnClickListener(R.id.tv_at_once_interviewer);
    }
}
