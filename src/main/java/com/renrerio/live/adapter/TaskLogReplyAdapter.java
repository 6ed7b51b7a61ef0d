/*
 * Shows one list built from two kinds of entries: task log lines and user replies. The
 * three-argument constructor puts all logs first and then all replies. getItemViewType picks the
 * row layout from each entry's class, and getView inflates or reuses a matching holder. A reply
 * row can show text, a time, a circular avatar and the first attached image, which opens full
 * screen when tapped.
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
import com.renrerio.live.R;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.model.TaskChildDetailModel;

import java.util.ArrayList;
import java.util.List;

public class TaskLogReplyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds log and reply beans together as Object; the class of each entry decides its row type.
     */
    private List<Object> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Builds a list of replies only, so every row uses the reply layout.
     */
    public TaskLogReplyAdapter(Activity context, List<TaskChildDetailModel.ContentBean.TaskReplyBean> replies) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items.addAll(replies);
    }

    public TaskLogReplyAdapter(Activity context,List<TaskChildDetailModel.ContentBean.TaskReplyBean> replies,List<TaskChildDetailModel.ContentBean.TaskLogsBean> logs) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items.addAll(logs);
        items.addAll(replies);
    }

    /**
     * ListView needs every type to be below this count; the types used are 1 and 2, so 3 is
     * required.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Log entries map to type 1. Replies and anything else map to type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof TaskChildDetailModel.ContentBean.TaskLogsBean) {
            return 1;
        } else if (items.get(position) instanceof TaskChildDetailModel.ContentBean.TaskReplyBean) {
            return 2;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder replyHolder = null;
        LogViewHolder logHolder = null;
        int type = getItemViewType(position);
        // Both holders are created, but only the one matching the row type is filled and stored as
        // the view's tag.
        if (convertView == null) {
            replyHolder = new ReplyViewHolder();
            logHolder = new LogViewHolder();
            if (type == 1) {
                convertView = inflater.inflate(R.layout.task_page1_list_item, null);
                logHolder.message = convertView.findViewById(R.id.tv_log_msg);
                convertView.setTag(logHolder);
            } else if (type == 2) {
                convertView = inflater.inflate(R.layout.task_page1_list_item2, null);
                replyHolder.avatar = convertView.findViewById(R.id.iv_head);
                replyHolder.name = convertView.findViewById(R.id.name_tv);
                replyHolder.time = convertView.findViewById(R.id.tv_time);
                replyHolder.content = convertView.findViewById(R.id.tv_content);
                replyHolder.image = convertView.findViewById(R.id.iv_image);
                convertView.setTag(replyHolder);
            }
        } else {
            // A recycled view arrives only for the same type, so casting its tag to that type's
            // holder is sound.
            if (type == 1) {
                logHolder = (LogViewHolder) convertView.getTag();
            } else if (type == 2) {
                replyHolder = (ReplyViewHolder) convertView.getTag();
            }
        }
        final Object item = items.get(position);
        if (type == 1) {
            TaskChildDetailModel.ContentBean.TaskLogsBean model = (TaskChildDetailModel.ContentBean.TaskLogsBean) item;
            logHolder.message.setText(model.getContent());
        } else if (type == 2) {
            TaskChildDetailModel.ContentBean.TaskReplyBean model = (TaskChildDetailModel.ContentBean.TaskReplyBean) item;
            replyHolder.name.setText(model.getNickName());
            String content = model.getContent();
            // Empty or null text hides the content view, so a recycled row does not show an
            // earlier reply's text.
            if (!TextUtils.isEmpty(content)) {
                replyHolder.content.setText(content);
                replyHolder.content.setVisibility(View.VISIBLE);
            } else {
                replyHolder.content.setVisibility(View.GONE);
            }
            replyHolder.time.setText(model.getCreatedDate());
            Glide.with(context).load(model.getHeadUrl()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(replyHolder.avatar);
            final List<TaskChildDetailModel.ContentBean.TaskReplyBean.FileListBean> fileList = model.getFileList();
            // Only the first file in the list is shown; an empty or null list hides the image
            // view.
            if (fileList != null && fileList.size() > 0) {
                replyHolder.image.setVisibility(View.VISIBLE);
                final TaskChildDetailModel.ContentBean.TaskReplyBean.FileListBean fileListBean = fileList.get(0);
                if (fileListBean != null) {
                    String imageUrl = fileListBean.getFileUrl();
                    Glide.with(context).load(imageUrl).into(replyHolder.image);
                    replyHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes a single-item URL list under the "path" extra, built from the
                            // first file again when the image is tapped.
                            List<String> list = new ArrayList<>();
                            list.add(fileList.get(0).getFileUrl());
                            Intent intent = new Intent(context, ZoomImagePageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putStringArrayListExtra("path", (ArrayList<String>) list);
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

    /**
     * Holds the single message view of a log row.
     */
    class LogViewHolder {
        private TextView message;
    }

    /**
     * Caches the reply row's views so recycled rows skip findViewById.
     */
    class ReplyViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView time;
        private TextView content;
        private ImageView image;
    }

}
