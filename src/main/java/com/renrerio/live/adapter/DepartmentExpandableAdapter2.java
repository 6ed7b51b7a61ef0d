/*
 * Drives an expandable list where each group is a department and its children are that
 * department's members. The group and child counts come straight from the department list and each
 * bean's member list, so both must be non-null. getGroupView sets the title, the empty-department
 * hint, the edit icon and the expand arrow, and wires the edit and add-member taps. The edit tap
 * goes through showEditPopup, and the add-member tap opens AddDepartPeopleActivity. getChildView
 * shows each member's avatar, name, position and remark, plus edit controls depending on state.
 * setOrgInfo supplies the org id, own id and view mode that these bindings read, so it should be
 * called before the list is shown.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrerio.live.R;
import com.renrerio.live.activity.AddDepartPeopleActivity;
import com.renrerio.live.model.OrgDepartListModel;

import java.util.List;

/**
 * Each group is one department bean, and its children are the member beans from getMember().
 */
public class DepartmentExpandableAdapter2 extends BaseExpandableListAdapter {
    List<OrgDepartListModel.ContentBean> departments ;
    private Activity activity;
    /**
     * Holds the last edit popup opened, so a new tap can dismiss it before showing another.
     */
    private com.renrerio.live.popup.DepartmentEditPopup2 popup;
    private View parentView;
    private String orgId;
    private String selfId;
    /**
     * 0 limits the edit icon to the department whose record id matches selfId; any other value
     * shows it on every department.
     */
    private int viewMode;

    /**
     * If this is never called, orgId and selfId stay null and viewMode stays 0. Then
     * recordId.equals(null) is false for every department, so no edit icon shows.
     */
    public void setOrgInfo(String orgId,String selfId,int viewMode){
        this.orgId = orgId;
        this.selfId = selfId;
        this.viewMode = viewMode;
    }

    public  DepartmentExpandableAdapter2(Activity activity, List<OrgDepartListModel.ContentBean> departments, View parentView) {
        super();
        this.parentView = parentView;
        this.activity = activity;
        this.departments = departments;
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the member list itself, not getMemberNum(), so a department whose list is empty has
        // zero children even if its count says otherwise.
        return departments.get(groupPosition).getMember().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return departments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return departments.get(groupPosition).getMember().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.department_list_item, null);
            holder = new GroupViewHolder();
            holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_item_root);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.departmentText = (TextView)convertView.findViewById(R.id.tv_department);
            holder.showIcon = (ImageView)convertView.findViewById(R.id.iv_show);
            holder.editIcon = (ImageView)convertView.findViewById(R.id.iv_edit);
            holder.noPeopleLayout = (RelativeLayout)convertView.findViewById(R.id.rl_no_people);
            holder.noPeopleIcon = (ImageView)convertView.findViewById(R.id.iv_no_people);
            holder.addPeopleIcon = (ImageView)convertView.findViewById(R.id.iv_addPeople);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        // The bean is declared final so the click listeners below capture this group's department.
        // Listeners are reattached on each bind, so a reused row never acts on the department it
        // showed before.
        final OrgDepartListModel.ContentBean bean = departments.get(groupPosition);
        if (bean != null) {
            // With memberNum 3 the title reads e.g. "Sales (3人)"; with 0 only the name shows.
            if (bean.getMemberNum() != 0){
                holder.noPeopleLayout.setVisibility(View.GONE);
                holder.departmentText.setText(bean.getDepartmentName() + " (" + bean.getMemberNum() + "人)");
            }else {
                holder.noPeopleLayout.setVisibility(View.VISIBLE);
                holder.departmentText.setText(bean.getDepartmentName());
            }
            if (viewMode == 0){
                // Requires getRecordId() to be non-null in view mode 0, since equals is called on
                // it.
                if (bean.getRecordId().equals(selfId)){
                    holder.editIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.editIcon.setVisibility(View.GONE);
                }
            }else {
                holder.editIcon.setVisibility(View.VISIBLE);
            }

            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditPopup(v, groupPosition,bean);
                }
            });
            holder.addPeopleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the department id and name plus the org id from setOrgInfo to the
                    // add-member screen. The new-task flag is added to the launch.
                    Intent intent = new Intent(activity,AddDepartPeopleActivity.class);
                    intent.putExtra("departId",bean.getRecordId());
                    intent.putExtra("departName",bean.getDepartmentName());
                    intent.putExtra("orgId",orgId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            getChildrenCount(groupPosition);
        }

        //箭头是否展开

        if (isExpanded){
            //展开
            holder.showIcon.setSelected(true);
            // This runs after the member-count branch above, so it decides the final hint
            // visibility. Collapsed groups always hide the hint. Expanded groups show it only when
            // the member list is empty.
            if (bean != null){
                if (bean.getMember().size() == 0){
                    //展开  没人   显示
                    holder.noPeopleLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.noPeopleLayout.setVisibility(View.GONE);
                }
            }

        }else {
            holder.showIcon.setSelected(false);
            holder.noPeopleLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Dismisses a popup that is still showing before replacing the field, so at most one edit
     * popup from this adapter is on screen. The popup gets this adapter, the group position and
     * the bean, together with the org id and view mode.
     */
    private void showEditPopup(View v, int groupPosition,OrgDepartListModel.ContentBean bean) {
        if (popup != null){
            if (popup.isShowing()){
                popup.dismiss();
            }
        }
        popup = new com.renrerio.live.popup.DepartmentEditPopup2(activity,parentView,this,groupPosition,bean,orgId,viewMode);
        popup.show(v);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.department_list_child_item,null);
            holder = new ChildViewHolder();
            holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_child_item_root);
            holder.headImage = (ImageView)convertView.findViewById(R.id.iv_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.remarksText = (TextView)convertView.findViewById(R.id.tv_remarks);
            holder.positionText = (TextView)convertView.findViewById(R.id.tv_position);
            holder.editLayout = (LinearLayout)convertView.findViewById(R.id.ll_edit_departPeople);
            holder.nameIcon = (ImageView)convertView.findViewById(R.id.iv_name);
            holder.postIcon = (ImageView)convertView.findViewById(R.id.iv_post);
            holder.removeIcon = (ImageView)convertView.findViewById(R.id.iv_remove_people);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder)convertView.getTag();
        }
        // Reads the member straight from the department's list, so a null department or null
        // member leaves the reused row's views as they were.
        OrgDepartListModel.ContentBean bean = departments.get(groupPosition);
        if (bean != null) {
            OrgDepartListModel.ContentBean.MemberBean memberBean = bean.getMember().get(childPosition);
            if (memberBean != null) {
                // Edit controls appear only when the department is in edit mode and the member has
                // isAgree == 1; every other case hides them.
                if (bean.isEdit()) {
                    if (memberBean.getIsAgree() == 1) {
                        holder.editLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.editLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.editLayout.setVisibility(View.GONE);
                }

                // When isAgree is 0, a second load into the same view follows. Glide cancels the
                // first request for that target, so the placeholder drawable wins.
                Glide.with(activity).load(memberBean.getHeadUrl()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(holder.headImage);
                if (memberBean.getIsAgree() == 0){
                    Glide.with(activity).load(R.drawable.not_jihuo).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(holder.headImage);
                }
                // Empty or null texts are set to "" so a reused row does not keep the previous
                // member's name, position or remark.
                if (!TextUtils.isEmpty(memberBean.getNickName())){
                    holder.nameText.setText(memberBean.getNickName());
                }else {
                    holder.nameText.setText("");
                }
                if (!TextUtils.isEmpty(memberBean.getPosition())){
                    holder.positionText.setText(memberBean.getPosition());
                }else {
                    holder.positionText.setText("");
                }
                if (!TextUtils.isEmpty(memberBean.getRemarkName())) {
                    holder.remarksText.setText(memberBean.getRemarkName());
                }else {
                    holder.remarksText.setText("");
                }
            }

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so a reused row skips findViewById; only some of them are used
     * in binding.
     */
    private class GroupViewHolder {
        private RelativeLayout rootLayout ;
        private ImageView iconImage;
        private TextView departmentText;
        private ImageView showIcon;
        private ImageView editIcon ;
        private RelativeLayout noPeopleLayout;
        private ImageView noPeopleIcon;
        private ImageView addPeopleIcon ;
    }
    /**
     * Caches the member row's views in the same way as the group holder.
     */
    private class ChildViewHolder {
        private RelativeLayout rootLayout ;
        private ImageView headImage ;
        private TextView nameText;
        private TextView remarksText;
        private TextView positionText;
        private LinearLayout editLayout ;
        private ImageView nameIcon;
        private ImageView postIcon;
        private ImageView removeIcon;
    }
}
