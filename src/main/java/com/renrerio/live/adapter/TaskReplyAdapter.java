/*
 * Merges a task's log entries and its replies into one ListView, with logs placed before replies
 * when both lists are given. Each entry's runtime class picks its view type, 1 for a log and 2 for
 * anything else. getView inflates one of two layouts for that type and caches a matching holder as
 * the view's tag. A log row shows only its text. A reply row shows the nickname, an optional
 * @-mention, the content, a formatted date, a circular avatar and the first attached image, which
 * opens ZoomImagePageActivity when tapped. The entries are copied into the adapter's own list at
 * construction, so later changes to the caller's lists are not seen.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrerio.live.R;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.widget.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TaskReplyAdapter extends BaseAdapter {
    /**
     * Holds TaskLogsBean and TaskReplyBean objects side by side; getItemViewType tells them apart
     * with instanceof.
     */
    private List<Object> items = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Builds a reply-only list, so every row has view type 2.
     */
    public TaskReplyAdapter(Activity context, List<TaskDetailModel.ContentBean.TaskReplyBean> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items.addAll(items);
    }

    public TaskReplyAdapter(Activity context, List<TaskDetailModel.ContentBean.TaskReplyBean> items, List<TaskDetailModel.ContentBean.TaskLogsBean> logs) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Logs are added first, so with two logs and three replies, positions 0 and 1 are log rows
        // and positions 2 to 4 are reply rows.
        this.items.addAll(logs);
        this.items.addAll(items);
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获取指定位置的数据的对象
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取指定位置的数据的类型
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof TaskDetailModel.ContentBean.TaskLogsBean) {
            return 1;
        }
        // An object that is neither a log nor a reply also falls through to type 2.
        if (items.get(position) instanceof TaskDetailModel.ContentBean.TaskReplyBean) {
            return 2;
        }
        return 2;
    }

    /**
     * 表示界面拥有多少种类型的条目
     */
    @Override
    public int getViewTypeCount() {
        // 条目类型取值为1和2，数量须大于最大类型值
        return 3;
    }

    /**
     * @param position    当前页面显示到了第几个条目
     * @param convertView 当前页面显示的视图
     * @param parent      当前视图的父控件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyViewHolder replyHolder = null;
        LogViewHolder logHolder = null;
        //判断同一个页面的多个条目的类型
        int type = getItemViewType(position);
        //加载原来显示的页面，防止界面卡顿

        if (convertView == null) {
            // Both holders are created, but only the one matching the type is filled and stored as
            // the tag.
            logHolder = new LogViewHolder();
            replyHolder = new ReplyViewHolder();

            //如果null,表示是初始化，此时可以重新得到一个view视图(仅仅限第一屏)
            if (type == 1) {//记录
                //1.加载布局，得到视图对象(每一个条目都为有不同的显示内容)
                convertView = inflater.inflate(R.layout.task_page1_list_item, null);
                logHolder.logMsg = (TextView) convertView.findViewById(R.id.tv_log_msg);
                convertView.setTag(logHolder);

            } else {//回复
                //1.加载布局，得到视图对象(每一个条目都为有不同的显示内容)
                convertView = inflater.inflate(R.layout.task_page1_list_item2, null);
                //初始化，一次赋值即可
                replyHolder.head = (ImageView) convertView.findViewById(R.id.iv_head);
                replyHolder.name = (TextView) convertView.findViewById(R.id.name_tv);
                replyHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                replyHolder.content = (EmoticonsEditText) convertView.findViewById(R.id.tv_content);
                replyHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
                convertView.setTag(replyHolder);
            }
        } else {
            // The ListView only hands back a view built for the same view type, so the tag cast
            // matches the holder created for that type.
            if (type == 1) {
                //记录
                logHolder = (LogViewHolder) convertView.getTag();
            } else if (type == 2) {
                //回复
                replyHolder = (ReplyViewHolder) convertView.getTag();
            }
        }

        Object item = items.get(position);

        if (type == 1) {
            //记录
            TaskDetailModel.ContentBean.TaskLogsBean log = (TaskDetailModel.ContentBean.TaskLogsBean) item;
            // Log rows show only the log content.
            logHolder.logMsg.setText(log.getContent());

        } else if (type == 2) {
            //回复
            final TaskDetailModel.ContentBean.TaskReplyBean reply = (TaskDetailModel.ContentBean.TaskReplyBean) item;

            replyHolder.name.setText(reply.getNickName());

            if (!TextUtils.isEmpty(reply.getToUserName())) {
                // Has the @-mention target marked in the content, and only when a target name is
                // present.
                replyHolder.content.setAiTeContent(reply.getToUserName());
            }

            String content = reply.getContent();
            if (!TextUtils.isEmpty(content)) {
                replyHolder.content.setText(content);
                replyHolder.content.setVisibility(View.VISIBLE);
            } else {
                // Empty content hides the text view altogether instead of leaving a blank line.
                replyHolder.content.setVisibility(View.GONE);
            }

            // DateUtils.formatDate turns the raw creation date into display text before it is
            // shown.
            String created_date_str = DateUtils.formatDate(reply.getCreatedDate());
            replyHolder.time.setText(created_date_str);

            String userImg = reply.getHeadUrl();
            Glide.with(context).load(userImg).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(replyHolder.head);

            final List<TaskDetailModel.ContentBean.TaskReplyBean.FileListBean> fileList = reply.getFileList();
            // Only the first attachment is shown; a null or empty list hides the image view.
            if (fileList != null && fileList.size() > 0) {
                replyHolder.image.setVisibility(View.VISIBLE);
                TaskDetailModel.ContentBean.TaskReplyBean.FileListBean file = fileList.get(0);
                String url = "";
                if (null != file) {
                    url = file.getFileUrl();
                    Glide.with(context).load(url).into(replyHolder.image);

                    // The new listener replaces any listener left on this recycled view by the
                    // previous reply.
                    replyHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> paths = new ArrayList<>();
                            // Passes a one-entry path list under the path extra.
                            paths.add(fileList.get(0).getFileUrl());
                            Intent intent = new Intent(context, ZoomImagePageActivity.class);
                            // NEW_TASK and CLEAR_TOP are set together, so an existing viewer
                            // instance in its task is brought forward and the activities above it
                            // are closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putStringArrayListExtra("path", (ArrayList<String>) paths);
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                replyHolder.image.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class LogViewHolder {
        private TextView logMsg;
    }

    class ReplyViewHolder {
        private ImageView head;
        private TextView name;
        private TextView time;
        private EmoticonsEditText content;
        private ImageView image;
    }
}
