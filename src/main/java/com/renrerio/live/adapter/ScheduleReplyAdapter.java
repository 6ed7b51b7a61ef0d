/*
 * Shows a schedule's activity feed through a plain ListView adapter that mixes two kinds of rows:
 * log entries and user replies. The constructors copy the given lists into one internal list,
 * placing logs before replies when both are given. getItemViewType tells the kinds apart by class,
 * and getView inflates and binds the matching layout through one of two view holders. On a reply
 * row, tapping the first attached picture opens it in a zoom screen.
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
import com.renrerio.live.model.RichengDetailModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.widget.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

public class ScheduleReplyAdapter extends BaseAdapter {

    /**
     * Holds both ScheduleLogsBean and ReplyListBean objects, so it is typed as Object.
     */
    private List<Object> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public ScheduleReplyAdapter(Activity context, List<RichengDetailModel.ContentBean.ReplyListBean> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is copied into the internal one, so later changes to the caller's list
        // do not reach this adapter. Passing a null list makes addAll throw.
        this.items.addAll(items);
    }

    public ScheduleReplyAdapter(Activity context, List<RichengDetailModel.ContentBean.ReplyListBean> items, List<RichengDetailModel.ContentBean.ScheduleLogsBean> scheduleLogs) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Logs are added first. With 2 logs and 3 replies, positions 0 and 1 are logs and
        // positions 2 to 4 are replies.
        this.items.addAll(scheduleLogs);
        this.items.addAll(items);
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a log row. Type 1 is a reply row.
        if (items.get(position) instanceof RichengDetailModel.ContentBean.ScheduleLogsBean) {
            return 0;
        } else if (items.get(position) instanceof RichengDetailModel.ContentBean.ReplyListBean) {
            return 1;
        } else {
            // Anything that is not a log, whether a reply or some other object, is treated as a
            // reply row.
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // 日志和回复两种布局
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Shifts the view type by one, so within this method type 1 means a log row and type 2 a
        // reply row.
        int type = getItemViewType(position) + 1;
        ViewHolder logHolder = null;
        ViewHolder2 replyHolder = null;
        // Both holders are created, but only the one that matches the type is filled and stored as
        // the tag. Because getViewTypeCount returns 2, ListView only hands back a convertView that
        // was inflated for the same type, so the tag casts below match.
        if (convertView == null) {
            logHolder = new ViewHolder();
            replyHolder = new ViewHolder2();
            if (type == 1) {
                // The layout is inflated without a parent, so the layout parameters on the XML
                // root are not applied.
                convertView = inflater.inflate(R.layout.task_page1_list_item, null);
                logHolder.msgText = (TextView) convertView
                        .findViewById(R.id.tv_log_msg);
                convertView.setTag(logHolder);
            } else if (type == 2) {
                convertView = inflater.inflate(R.layout.task_page1_list_item2, null);
                replyHolder.headImage = (ImageView) convertView
                        .findViewById(R.id.iv_head);
                replyHolder.nameText = (TextView) convertView
                        .findViewById(R.id.name_tv);
                replyHolder.timeText = (TextView) convertView
                        .findViewById(R.id.tv_time);
                replyHolder.contentEdit = (EmoticonsEditText) convertView
                        .findViewById(R.id.tv_content);
                replyHolder.picImage = (ImageView) convertView
                        .findViewById(R.id.iv_image);
                convertView.setTag(replyHolder);
            }
        } else {
            if (type == 1) {
                logHolder = (ViewHolder) convertView.getTag();
                replyHolder = null;
            } else if (type == 2) {
                replyHolder = (ViewHolder2) convertView.getTag();
                logHolder = null;
            }
        }
        Object object = items.get(position);
        if (type == 1) {
            RichengDetailModel.ContentBean.ScheduleLogsBean model = (RichengDetailModel.ContentBean.ScheduleLogsBean) object;
            logHolder.msgText.setText(model.getContent());

        } else if (type == 2) {
            RichengDetailModel.ContentBean.ReplyListBean model = (RichengDetailModel.ContentBean.ReplyListBean) object;
            replyHolder.nameText.setText(model.getNickName());
            // The @-target is applied only when a recipient name exists, and before the content
            // text is set.
            if (!TextUtils.isEmpty(model.getToUserName())) {
                replyHolder.contentEdit.setAiTeContent(model.getToUserName());
            }
            final List<RichengDetailModel.ContentBean.ReplyListBean.FileListBean> fileList = model.getFileList();

            String content = model.getContent();
            // Empty content hides the text field, so a reply can show just its picture.
            if (!TextUtils.isEmpty(content)) {
                replyHolder.contentEdit.setText(content);
                replyHolder.contentEdit.setVisibility(View.VISIBLE);
            }else {
                replyHolder.contentEdit.setVisibility(View.GONE);
            }
            String signDate  = DateUtils.formatDateTime(model.getCreatedDate());
            replyHolder.timeText.setText(signDate);

            Glide.with(context).load(model.getHeadUrl()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(replyHolder.headImage);
            // Only the first attached file is displayed, even when the list holds more than one.
            if (fileList != null && fileList.size() > 0) {
                replyHolder.picImage.setVisibility(View.VISIBLE);
                RichengDetailModel.ContentBean.ReplyListBean.FileListBean fileListBean = fileList.get(0);
                if (fileListBean != null)
                {
                    Glide.with(context).load(fileListBean.getFileUrl()).into(replyHolder.picImage);
                    replyHolder.picImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At click time the listener reads fileList.get(0) again and wraps its
                            // URL in a one-element list sent under the "path" extra.
                            List<String> convertPics = new ArrayList<>();
                            convertPics.add(fileList.get(0).getFileUrl());
                            Intent intent = new Intent(context, ZoomImagePageActivity.class);
                            // Starts the zoom screen with the NEW_TASK and CLEAR_TOP flags.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putStringArrayListExtra("path", (ArrayList<String>) convertPics);
                            context.startActivity(intent);
                        }
                    });
                }

            } else {
                replyHolder.picImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holder for log rows, which contain only the message text.
     */
    class ViewHolder {
        private TextView msgText;
    }

    /**
     * Holder for reply rows: avatar, picture, name, time and content views.
     */
    class ViewHolder2 {
        private ImageView headImage,picImage;
        private TextView nameText, timeText;
        private EmoticonsEditText contentEdit;
    }
}
