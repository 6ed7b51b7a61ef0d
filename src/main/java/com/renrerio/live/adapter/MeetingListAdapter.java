/*
 * Binds meeting entries into live_meeting_detail_item rows. Each row shows title, time range,
 * response status, meeting mode with an icon, address, creator and a confirmed-over-total count.
 * setTextWithIcon draws the mode label with a left drawable sized to its minimum dimensions and
 * padded by dp_14.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MeetingListModel;

import java.util.List;

public class MeetingListAdapter extends BaseQuickAdapter<MeetingListModel.ContentBean, BaseViewHolder> {
    private Context context;

    public MeetingListAdapter(@Nullable List<MeetingListModel.ContentBean> data, Context context) {
        super(R.layout.live_meeting_detail_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingListModel.ContentBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MeetingListModel.ContentBean item) {
        // 标题
        helper.setText(R.id.tv_title, item.getContent());
        // 时间
        helper.setText(R.id.tv_date, "时间：" + item.getAppointBeginDate() + " ~ " + item.getAppointEndDate());
        // 确认状态
        switch (item.getResponseStatus()) {
            // Status 0, 1, 2 and 3 each set a fixed label, with 3 clearing the text. Any other
            // value falls to default and leaves tv_status with whatever text the view already had.
            case 0:
                helper.setText(R.id.tv_status, "未确认");
                break;
            case 1:
                helper.setText(R.id.tv_status, "已确认");
                break;
            case 2:
                helper.setText(R.id.tv_status, "已拒绝");
                break;
            case 3:
                helper.setText(R.id.tv_status, "");
                break;
            default:
                break;
        }
        // 会议方式
        TextView textView = helper.getView(R.id.tv_meeting_mode);
        // Type 1 is an offline meeting and shows its address. Any other type is a video meeting,
        // and tv_meeting_address is cleared so a reused row shows no previous address text.
        if (item.getType() == 1) {
            setTextWithIcon(textView, "线下会议", context.getResources().getDrawable(R.drawable.video_meeting_line));
            helper.setText(R.id.tv_meeting_address, item.getAddress());
        } else {
            setTextWithIcon(textView, "视频会议", context.getResources().getDrawable(R.drawable.video_meeting_onlie));
            helper.setText(R.id.tv_meeting_address, "");
        }
        // 创建人
        if (item.getCreator() == 1) {
            // creator == 1 shows the fixed "我创建的" label; any other value shows the creator's
            // nickname. The next field, tv_join_number, joins personnel and participant counts: 3
            // and 5 give "3/5确认参加".
            helper.setText(R.id.tv_creator, "我创建的");
        } else {
            helper.setText(R.id.tv_creator, item.getNickName());
        }
        // 参加人数
        helper.setText(R.id.tv_join_number, item.getPersonnel() + "/" + item.getParticipant() + "确认参加");

    }

    /**
     * 设置图片和文字
     */
    private void setTextWithIcon(TextView textView, String text, Drawable drawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to its
        // minimum width and height first. Without this the icon would have empty bounds and not
        // appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setText(text);
        // The dp_14 dimension is converted to whole pixels by the int cast, which drops any
        // fraction.
        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.dp_14));
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
