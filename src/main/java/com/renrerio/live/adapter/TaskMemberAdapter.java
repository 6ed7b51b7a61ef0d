/*
 * Lists task participants, each with a name and a circle-cropped avatar. Rows are inflated from
 * the activity's layout inflater and reused through a holder.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.model.TaskMemberModel;

import java.util.List;

public class TaskMemberAdapter extends BaseAdapter {
    private Activity activity;
    private List<TaskMemberModel.ContentBean> members;

    public TaskMemberAdapter(Activity activity, List<TaskMemberModel.ContentBean> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public int getCount() {
        // members must not be null; the count is read from it directly.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every row, so callers that need a member must index the members
        // list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberHolder holder;
        View view;
        if (convertView == null) {
            holder = new MemberHolder();
            // Inflated with no parent, so the root layout parameters from the item XML are not
            // applied.
            view = activity.getLayoutInflater().inflate(R.layout.adapter_task_join_people_item, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_head);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
            view = convertView;
        }

        // A null member leaves the row's views unchanged. circleCropTransform crops the avatar
        // into a circle.
        if (members != null && members.size() > 0) {
            TaskMemberModel.ContentBean member = members.get(position);
            if (member != null) {
                holder.nameView.setText(member.getNickName());
                Glide.with(activity)
                        .load(members.get(position).getHeadUrl())
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .into(holder.avatarView);
            }
        }

        return view;
    }

    class MemberHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
