/*
 * Lists the subtasks of a task in a ListView. Each row shows the subject, the performer, a count
 * of finished over total, and a finish icon. getView reuses recycled rows through a tagged
 * ViewHolder and then rebinds every field, including paint flags and colour, because a reused row
 * may still carry the finished look of another subtask. A subtask is drawn as done when its finish
 * flag or its close flag equals 1: the subject is struck through in the line_bg colour and the
 * icon is selected. Otherwise it gets plain paint, dark grey text and an unselected icon.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.TaskDetailModel;

import java.util.List;

public class TaskDetailChildAdapter extends BaseAdapter {

    private Context context;
    private List<TaskDetailModel.ContentBean.TaskSubsBean> subs;
    private LayoutInflater inflater;

    public TaskDetailChildAdapter(Context context, List<TaskDetailModel.ContentBean.TaskSubsBean> subs) {
        this.context = context;
        this.subs = subs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        if (subs != null && subs.size() > 0) {
            return subs.size();
        }
        return 0;
    }

    /**
     * 获取指定位置的数据的对象
     */
    @Override
    public Object getItem(int position) {
        return subs.get(position);
    }

    /**
     * 获取指定位置的数据对应的id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position    当前页面显示到了第几个条目
     * @param convertView 当前页面显示的视图
     * @param parent      当前视图的父控件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        //加载原来显示的页面，防止界面卡顿

        if (convertView == null) {

            //如果null,表示是初始化，此时可以重新得到一个view视图(仅仅限第一屏)
            holder = new ViewHolder();
            //1.加载布局，得到视图对象(每一个条目都为有不同的显示内容)
            convertView = inflater.inflate(R.layout.task_detail_child_list_item, null);
            //初始化，一次赋值即可
            holder.finishIcon = (ImageView) convertView.findViewById(R.id.iv_finish_task);
            holder.subject = (TextView) convertView.findViewById(R.id.tv_child_task_content);
            holder.performer = (TextView) convertView.findViewById(R.id.tv_execute_member);
            holder.progress = (TextView) convertView.findViewById(R.id.tv_finish_progress);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskDetailModel.ContentBean.TaskSubsBean sub = subs.get(position);

        // An empty subject clears whatever text the view already holds.
        if (!TextUtils.isEmpty(sub.getSubject())) {
            holder.subject.setText(sub.getSubject());
        } else {
            holder.subject.setText("");
        }
        // Prefixes the performer's name with the 执行人： label.
        holder.performer.setText("执行人：" + sub.getPerformUserName());
        // Shows finished over total, e.g. 2 finished out of 5 performers reads 2/5完成.
        holder.progress.setText(sub.getFinishPepleCount() + "/" + sub.getPerformCount() + "完成");

        // The branch below sets the final selection, and it also treats a closed subtask as done.
        holder.finishIcon.setSelected(sub.getFinishFlag() == 1);
        // For example, finishFlag 0 with isClose 1 still takes the struck-through branch.
        if (sub.getFinishFlag() == 1 || sub.getIsClose() == 1) {
            holder.subject.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.subject.setTextColor(context.getResources().getColor(R.color.line_bg));
            holder.finishIcon.setSelected(true);
        } else {
            // Setting the flags to 0 drops both the strike-through and the anti-aliasing that a
            // recycled done row may have set.
            holder.subject.getPaint().setFlags(0);
            holder.subject.setTextColor(Color.parseColor("#6a6a6a"));
            holder.finishIcon.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView finishIcon;
        private TextView subject;
        private TextView performer;
        private TextView progress;
    }
}
