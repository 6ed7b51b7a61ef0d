/*
 * Binds task entries into live_task_detail_item rows. Each row shows the subject styled by
 * completion, a closed mark or a time-left status, the due date, the assigner, the created-date
 * text, and dynamic and completion counts. Date text comes from DateUtils: getTimeLeft supplies
 * the status, formatTime the due date and formatCreatedDate the age. The finish icon is a
 * child-click target, and its selected state mirrors finishFlag.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.TaskListModel;
import com.renrerio.live.pickers.util.DateUtils;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<TaskListModel.ContentBean, BaseViewHolder> {
    private Context context;

    public TaskListAdapter(@Nullable List<TaskListModel.ContentBean> data, Context context) {
        super(R.layout.live_task_detail_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListModel.ContentBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, TaskListModel.ContentBean item) {
        //  标题
        helper.setText(R.id.tv_title, item.getSubject());
        // tv_title and iv_finish_task are fetched once because both completion branches restyle
        // them.
        TextView tv_title = helper.getView(R.id.tv_title);
        ImageView iv_finish_task = helper.getView(R.id.iv_finish_task);
        //  完成任务
        helper.addOnClickListener(R.id.iv_finish_task);
        // finishFlag == 1 means done: grey line_bg colour, struck-through text and a selected
        // finish icon. Any other value is treated as not done.
        if (item.getFinishFlag() == 1) {
            tv_title.setTextColor(context.getResources().getColor(R.color.line_bg));

            // setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is added back alongside the
            // strike-through to keep the text smooth.
            tv_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            iv_finish_task.setSelected(true);

        } else {
            tv_title.setTextColor(Color.parseColor("#6a6a6a"));

            // Clearing the flags removes a strike-through left on a recycled row. It also drops
            // anti-aliasing for unfinished titles.
            tv_title.getPaint().setFlags(0);

            iv_finish_task.setSelected(false);
        }
        // 结束标志
        ImageView iv_closed = helper.getView(R.id.iv_closed);
        // 时间
        TextView tv_status = helper.getView(R.id.tv_status);
        // isClose == 1 shows the closed mark and hides the time status. Otherwise the mark is
        // hidden and the status is shown.
        if (item.getIsClose() == 1) {
            iv_closed.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        } else {
            iv_closed.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);

            // With an empty endDate the status view is shown but its text and colour are not set
            // here, so they keep their previous values.
            if (!TextUtils.isEmpty(item.getEndDate())) {
                String timeLeft = com.renrerio.live.pickers.util.DateUtils.getTimeLeft(item.getEndDate());
                // Overdue is detected only by "逾期" appearing in the text returned by DateUtils.getTimeLeft.
                if (timeLeft.contains("逾期")) {
                    // The overdue colour is applied to the full text returned by getTimeLeft.
                    helper.setText(R.id.tv_status, timeLeft).setTextColor(R.id.tv_status, context.getResources().getColor(R.color.tv_color_time_diff_overdue));
                } else {
                    helper.setText(R.id.tv_status, timeLeft).setTextColor(R.id.tv_status, context.getResources().getColor(R.color.tv_color_time_diff_normal));
                }
            }
        }
        //  截止时间
        helper.setText(R.id.tv_date, "截止时间: " + DateUtils.formatTime(item.getEndDate()));
        //发布人
        helper.setText(R.id.tv_create_nickName, item.getIsMyself() == 1 ? "我分配的" : item.getUserName());
        // 创建天数
        helper.setText(R.id.tv_how_long, "|   " + DateUtils.formatCreatedDate(item.getCreatedDate()));
        //  动态
        helper.setText(R.id.tv_dynamic, item.getDynamicCount() + "条动态");
        //条数
        if (item.getDynamiciIncreaseCount() > 0) {
            // Only a positive increase shows, for example 3 becomes "+3". Zero or a negative count
            // clears the field, and the next line formats completion as finished over assigned
            // people, for example "2/5人 已完成".
            helper.setText(R.id.tv_dynamic_num, "+" + item.getDynamiciIncreaseCount());
        } else {
            helper.setText(R.id.tv_dynamic_num, "");
        }
        //完成人数
        helper.setText(R.id.tv_finish_dynamic, item.getFinishPepleCount() + "/" + item.getPerformPepleCount() + "人 已完成");

    }

}
