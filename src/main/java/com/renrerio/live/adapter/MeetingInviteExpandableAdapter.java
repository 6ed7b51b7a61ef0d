/*
 * Drives a two-level ExpandableListView for meeting invitations: groups are departments and
 * children are the members listed under each one. Group rows show the department name, an arrow
 * whose selected state follows expansion, a "select all" label shown only while expanded, and a
 * "no people" layout. Child rows show a circular avatar, name, position, remark and a choose mark
 * from the member's selected flag. Both levels reuse convertView through holders stored as view
 * tags, and every call rebinds all fields.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MeetingInviteModel;

import java.util.List;

public class MeetingInviteExpandableAdapter extends BaseExpandableListAdapter {
    private List<MeetingInviteModel.ContentBean> groups;
    private Activity activity;

    public MeetingInviteExpandableAdapter(Activity activity, List<MeetingInviteModel.ContentBean> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // Each ContentBean in the list is one department group.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's member list, so each member becomes one row.
        return groups.get(groupPosition).getMember().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getMember().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions. hasStableIds returns true, so ids are read as
        // tied to items and hold only while the list order stays fixed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the view is created without the parent's layout
            // params.
            convertView = LayoutInflater.from(activity).inflate(R.layout.meeting_invite_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
            groupViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_show);
            groupViewHolder.departmentText = (TextView) convertView.findViewById(R.id.tv_department);
            groupViewHolder.selectAllText = (TextView) convertView.findViewById(R.id.tv_select_all);
            groupViewHolder.noPeopleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_no_people);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A null group leaves the name, select-all label and no-people layout as the recycled row
        // had them; the arrow and collapse handling below still run.
        MeetingInviteModel.ContentBean group = groups.get(groupPosition);
        if (group != null) {
            groupViewHolder.departmentText.setText(group.getDepartmentName());
            // memberNum sets the first pass of the no-people layout: hidden when non-zero, shown
            // when zero. The expansion branch below can override it.
            if (group.getMemberNum() != 0) {
                groupViewHolder.noPeopleLayout.setVisibility(View.GONE);
            } else {
                groupViewHolder.noPeopleLayout.setVisibility(View.VISIBLE);
            }
            // The select-all label appears only while the group is expanded.
            if (isExpanded) {
                groupViewHolder.selectAllText.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.selectAllText.setVisibility(View.GONE);
            }
        }
        // When expanded, the no-people layout is also forced visible if the member list is empty,
        // even when memberNum is non-zero. For example, memberNum 2 with an empty list still shows
        // it.
        if (isExpanded) { // 展开
            groupViewHolder.arrowImage.setSelected(true);
            if (group != null) {
                int listSize = group.getMember().size();
                if (listSize == 0) { // 没有人
                    groupViewHolder.noPeopleLayout.setVisibility(View.VISIBLE);
                }
            }
        } else { // 收起
            groupViewHolder.arrowImage.setSelected(false);
            // Collapsing always hides the no-people layout, whatever memberNum or the list say.
            groupViewHolder.noPeopleLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.meeting_invite_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_child_item_root);
            childViewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            childViewHolder.chooseImage = (ImageView) convertView.findViewById(R.id.iv_choose);
            childViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            childViewHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_remarks);
            childViewHolder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child is looked up again from the group list by both positions; a null group or null
        // member leaves the recycled row's views unchanged.
        MeetingInviteModel.ContentBean group = groups.get(groupPosition);
        if (group != null) {
            MeetingInviteModel.ContentBean.MemberBean child = group.getMember().get(childPosition);
            if (child != null) {
                // Glide is given BaseActivity.appContext, not the adapter's activity, and the
                // avatar is cropped to a circle.
                Glide.with(BaseActivity.appContext).load(child.getHeadUrl())
                        .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(childViewHolder.headImage);
                // Empty name, position or remark clears that field, so a reused row never keeps
                // the previous member's text.
                if (!TextUtils.isEmpty(child.getNickName())) {
                    childViewHolder.nameText.setText(child.getNickName());
                } else {
                    childViewHolder.nameText.setText("");
                }
                if (!TextUtils.isEmpty(child.getPosition())) {
                    childViewHolder.positionText.setText(child.getPosition());
                } else {
                    childViewHolder.positionText.setText("");
                }
                if (!TextUtils.isEmpty(child.getRemarkName())) {
                    childViewHolder.remarkText.setText(child.getRemarkName());
                } else {
                    childViewHolder.remarkText.setText("");
                }
                // The choose mark's selected state mirrors the member's isSelected flag, so it
                // shows the current choice on every rebind.
                childViewHolder.chooseImage.setSelected(child.isSelected() ? true : false);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click events reach the list's listener.
        return true;
    }

    private class GroupViewHolder {
        private RelativeLayout rootLayout;
        private ImageView arrowImage;
        private TextView departmentText;
        private TextView selectAllText;
        private RelativeLayout noPeopleLayout;
    }

    private class ChildViewHolder {
        private RelativeLayout rootLayout;
        private ImageView headImage;
        private ImageView chooseImage;
        private TextView nameText;
        private TextView remarkText;
        private TextView positionText;
    }
}
