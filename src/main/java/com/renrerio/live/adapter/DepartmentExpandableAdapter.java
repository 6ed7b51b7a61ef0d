/*
 * Feeds an ExpandableListView with one group per department and one child per department member.
 * Group rows show the department name, a selected-count text, a no-members note and an expand
 * marker. Child rows show a member's circular head image, name, position, remark and selection
 * mark. Both view kinds reuse convertView through a tagged holder. The adapter only reflects the
 * selection values held in the model beans; callers change selectedNum or a member's selection and
 * then refresh the list.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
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
import com.renrerio.live.model.OrgDepartListModel;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

/**
 * 公司中的部门分类
 */

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Held by reference. Every department's getMember() must be non-null, since child counting and
     * lookup call methods on it directly.
     */
    List<OrgDepartListModel.ContentBean> departments;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String keyword;

    public DepartmentExpandableAdapter(Activity activity, List<OrgDepartListModel.ContentBean> departments) {
        this.activity = activity;
        this.departments = departments;
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        // Group ids equal group positions and child ids equal child positions, so a child id is
        // unique only within its group.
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
            // Inflated with a null parent, so layout params on the root of the layout file are not
            // applied.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.call_department_list_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.itemRoot = convertView.findViewById(R.id.rl_item_root);
            groupViewHolder.chooseImage = convertView.findViewById(R.id.iv_choose);
            groupViewHolder.departmentText = convertView.findViewById(R.id.tv_department);
            groupViewHolder.selectedNumText = convertView.findViewById(R.id.tv_selected_num);
            groupViewHolder.showImage = convertView.findViewById(R.id.iv_show);
            groupViewHolder.noPeopleLayout = convertView.findViewById(R.id.rl_no_people);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        //设置部门 名称 和选择的人数
        OrgDepartListModel.ContentBean contentBean = departments.get(groupPosition);
        if (contentBean != null) {
            groupViewHolder.departmentText.setText(contentBean.getDepartmentName());
            // A memberNum of 0 shows the no-members note, but the expanded check below hides it
            // again whenever the group is collapsed.
            if (contentBean.getMemberNum() != 0) {
                groupViewHolder.noPeopleLayout.setVisibility(View.GONE);
            } else {
                groupViewHolder.noPeopleLayout.setVisibility(View.VISIBLE);
            }

            // A nonzero selectedNum selects the check image and shows the count; for example, 3
            // gives " ( 已选择3人 )". Zero hides the count and deselects the image.
            if (contentBean.getSelectedNum() != 0) {
                groupViewHolder.chooseImage.setSelected(true);
                groupViewHolder.selectedNumText.setVisibility(View.VISIBLE);
                groupViewHolder.selectedNumText.setText(" ( 已选择" + contentBean.getSelectedNum() + "人 )");
            } else {
                groupViewHolder.chooseImage.setSelected(false);
                groupViewHolder.selectedNumText.setVisibility(View.GONE);
            }
            getChildrenCount(groupPosition);
        }

        // Expansion sets the selected state of the show image. A collapsed group always hides the
        // no-members note, while an expanded empty group always shows it.
        if (isExpanded) {
            groupViewHolder.showImage.setSelected(true);
            if (contentBean != null && contentBean.getMemberNum() == 0) {
                groupViewHolder.noPeopleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            groupViewHolder.showImage.setSelected(false);
            groupViewHolder.noPeopleLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class GroupViewHolder {
        private RelativeLayout itemRoot;
        private ImageView showImage;
        private ImageView chooseImage;
        private TextView departmentText;
        private TextView selectedNumText;
        private RelativeLayout noPeopleLayout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Same inflation as the group rows, with a null parent; the holder is stored as the
            // tag so reused views skip findViewById.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.call_department_list_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.itemRoot = convertView.findViewById(R.id.rl_child_item_root);
            childViewHolder.headImage = convertView.findViewById(R.id.iv_head);
            childViewHolder.chooseImage = convertView.findViewById(R.id.iv_choose);
            childViewHolder.nameText = convertView.findViewById(R.id.tv_name);
            childViewHolder.remarksText = convertView.findViewById(R.id.tv_remarks);
            childViewHolder.positionText = convertView.findViewById(R.id.tv_position);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        Log.i("GD>>>","childPosition: "+childPosition);
        //设置人的名称 头像 职位 备注
        OrgDepartListModel.ContentBean contentBean = departments.get(groupPosition);
        if (contentBean != null) {
            OrgDepartListModel.ContentBean.MemberBean memberBean = contentBean.getMember().get(childPosition);
            // For a non-null member, the head image is loaded through the application context, so
            // the request follows the application's lifecycle rather than the activity's.
            if (memberBean != null) {
                //设置一些属性
                Glide.with(BaseActivity.appContext)
                        .load(memberBean.getHeadUrl())
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(childViewHolder.headImage);
                // Null or empty name, position or remark values clear the text, so a reused view
                // does not keep the text it already holds.
                if (!TextUtils.isEmpty(memberBean.getNickName())) {//非空
                    childViewHolder.nameText.setText(memberBean.getNickName());
                } else {
                    childViewHolder.nameText.setText("");
                }

                if (!TextUtils.isEmpty(memberBean.getPosition())) {
                    childViewHolder.positionText.setText(memberBean.getPosition());
                } else {
                    childViewHolder.positionText.setText("");
                }

                if (!TextUtils.isEmpty(memberBean.getRemarkName())) {
                    childViewHolder.remarksText.setText(memberBean.getRemarkName());
                } else {
                    childViewHolder.remarksText.setText("");
                }
                // The check mark mirrors the member's isSelected flag; nothing in this adapter
                // changes that flag.
                childViewHolder.chooseImage.setSelected(memberBean.isSelected());
                Log.i("GD>>>","memberBean.isEdit(): "+memberBean.isEdit());
            }
        }
        return convertView;
    }

    private class ChildViewHolder {
        private ImageView headImage;
        private ImageView chooseImage;
        private TextView nameText;
        private TextView remarksText;
        private TextView positionText;
        private RelativeLayout itemRoot;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
