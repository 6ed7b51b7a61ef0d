/*
 * Shows schedule entries, or placeholder rows when there is nothing to show. The showData flag,
 * set through setShowData, chooses between the placeholder container and the data container of the
 * same item layout for every row. In data mode a row gets an avatar, content, user name,
 * participant count, a time block and a type icon with a title. The time block differs for
 * same-day and multi-day entries, and multi-day date-times pass through highlightDay to colour
 * their time part.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RichengListModel;
import com.renrerio.live.pickers.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleListAdapter extends BaseQuickAdapter {

    private Context context;
    /**
     * Starts as false, so every row binds as a placeholder until setShowData(true) is called.
     */
    private boolean showData;
    private List<RichengListModel.ContentBean> contents = new ArrayList();

    public ScheduleListAdapter(@Nullable List<RichengListModel.ContentBean> data, Context context) {
        super(R.layout.richeng_list_item, data);
        this.contents = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RichengListModel.ContentBean) item);
    }

    protected void bindItem(BaseViewHolder helper, RichengListModel.ContentBean item) {
        // Both containers are toggled on every bind so that a recycled row switches cleanly
        // between the two modes.
        if (showData) {
            helper.getView(R.id.ll_no_data).setVisibility(View.GONE);
            helper.getView(R.id.ll_have_data).setVisibility(View.VISIBLE);

            Glide.with(context).load(item.getHearUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                    .into((ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_content, item.getContent());
            helper.setText(R.id.tv_nickName, item.getUserName());
            // A count of 3 shows "参与人3人". Zero or a negative count blanks the field.
            if (item.getJoinCount() > 0) {
                helper.setText(R.id.tv_join_number, "参与人" + item.getJoinCount()+"人");
            }else {
                helper.setText(R.id.tv_join_number, "");
            }

            // A same-day entry shows one date and a start~end time. Otherwise the start and end
            // date-times are shown separately, with the centre line between them.
            if (DateUtils.isSameDay(item.getStartDate(), item.getEndDate())){
                helper.setVisible(R.id.tv_time, true);
                helper.setVisible(R.id.tv_endDate, false);
                helper.setVisible(R.id.tv_center_line, false);
                Date startDate = DateUtils.parseDate(item.getStartDate());
                Date endDate = DateUtils.parseDate(item.getEndDate());
                // Hours and minutes are read from each Date and joined as plain numbers, so a
                // 14:30 start and a 16:45 end give "14:30~16:45".
                helper.setText(R.id.tv_time, startDate.getHours()+":"+startDate.getMinutes()
                        +"~"+endDate.getHours()+":"+endDate.getMinutes());

                helper.setText(R.id.tv_date, DateUtils.formatDate(item.getStartDate()));
            } else {

                helper.setVisible(R.id.tv_time, false);
                helper.setVisible(R.id.tv_endDate, true);
                helper.setVisible(R.id.tv_center_line, true);

                helper.setText(R.id.tv_date, highlightDay(DateUtils.formatDateTime(item.getStartDate())));
                helper.setText(R.id.tv_endDate, highlightDay(DateUtils.formatDateTime(item.getEndDate())));
            }

            /*1 日程计划， 2 任务内容， 3 视频会议， 4 直播预告*/
            switch (item.getScheduleType()){
                // Type 1 first sets the plain title and then replaces it with the unconfirmed
                // variant when signStatus is 0. Types outside 1 to 4 leave the icon and title as
                // they were.
                case 1:
                    helper.setBackgroundRes(R.id.iv_type_img, R.drawable.schedule_small_icons);
                    helper.setText(R.id.tv_title, "日程计划");
                    if (item.getSignStatus() == 0) {
                        helper.setText(R.id.tv_title, "日程计划 (未确认)");
                    }
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.iv_type_img, R.drawable.task_small_icon);
                    helper.setText(R.id.tv_title, "任务内容");
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.iv_type_img, R.drawable.meeting_small_icons);
                    helper.setText(R.id.tv_title, "视频会议");
                    break;
                case 4:
                    helper.setBackgroundRes(R.id.iv_type_img, R.drawable.preview_small_icon);
                    helper.setText(R.id.tv_title, "直播预告");
                    break;
            }
        }else {
            helper.getView(R.id.ll_no_data).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_have_data).setVisibility(View.GONE);
            // Placeholder rows choose their background by item.getPosition(). Position 1 also sets
            // the description text, and any other position only switches the containers.
            if (item.getPosition() == 0) {
                helper.setBackgroundRes(R.id.iv_holder_img, R.drawable.bg_metting1);
            }else if (item.getPosition() == 1) {
                helper.setBackgroundRes(R.id.iv_holder_img, R.drawable.bg_metting2);
                helper.setText(R.id.tv_des, "活干完啦？ 今天没有任务哦~");
            }
        }
    }

    /**
     * Colours everything after the first "日" through the end of the string, since the end index
     * works out to dateTime.length(). For "5月6日 10:00", "日" sits at index 3, so the span covers 4..10,
     * which is " 10:00". With no "日", highlightStart is 0 and the whole string is coloured.
     */
    public SpannableString highlightDay(String dateTime) {
        SpannableString scContent = new SpannableString(dateTime);
        int  highlightStart = dateTime.indexOf("日")+1;
        int color = mContext.getResources().getColor(R.color.tv_color_AiTe);
        scContent.setSpan(new ForegroundColorSpan(color), highlightStart, dateTime.length()-highlightStart + highlightStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return scContent;
    }

    /**
     * The new value is used from the next bind on; this method does not refresh the list itself.
     */
    public void setShowData(boolean showData) {
        this.showData = showData;
    }

}
