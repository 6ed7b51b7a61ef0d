/*
 * Shows cloud files grouped by folder in an ExpandableListView. Each CloudFileInfo is a group, and
 * its header shows an expand arrow, its name and a type icon picked from that name. A group named
 * "图片" has a single child: a grid whose CloudPictureAdapter covers all of that group's files.
 * Every other group has one text row per file. getChildType sorts children into these two kinds
 * and getChildTypeCount reports two kinds, which lets getChildView cast a recycled view's tag to
 * the holder class of its own kind.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.CloudFileInfo;
import com.renrerio.live.widget.grid.CustomGridView;

import java.util.List;

public class CloudFileAdapter extends BaseExpandableListAdapter{
   private Context context;
    private List<CloudFileInfo> cloudFileInfos;
    /**
     * Holds the file list of the picture group bound most recently in getChildView; each picture
     * bind replaces it.
     */
    private List<CloudFileInfo.CloudFilesEntity> childFiles;
    /**
     * Must match the number of distinct values getChildType returns (0 and 1), since the list
     * sizes its recycle pools from it and expects types from 0 to count minus 1.
     */
    private final int typeCount = 2;//条目类型总数
    private final int typeFile = 0;//文件文件夹
    private final int typePicture = 1;//图片文件夹
    public CloudFileAdapter(Context context, List<CloudFileInfo> cloudFileInfos){
        this.context = context;
        this.cloudFileInfos = cloudFileInfos;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type depends only on the group's name, so every child of one group gets the same
        // type; the name must not be null, since equals is called on it.
        if(cloudFileInfos.get(groupPosition).getName().equals("图片")){
            return typePicture;
        }else{
            return typeFile;
        }
    }

    @Override
    public int getChildTypeCount() {
        return typeCount;
    }

    @Override
    public int getGroupCount() {
        return cloudFileInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A picture group reports one child whatever its file count, because that single child
        // holds the whole grid; 12 pictures, or none, still give a count of 1.
        if(cloudFileInfos.get(groupPosition).getName().equals("图片")){
            return 1; //图片文件夹只有一个孩子
        }else{
            // Any other group gets one child per file entry, so a folder holding 3 files yields
            // child positions 0 to 2.
            return cloudFileInfos.get(groupPosition).getCloudFiles().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cloudFileInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's file list; getChildView never calls this for a picture
        // group, which binds its whole list instead.
        return cloudFileInfos.get(groupPosition).getCloudFiles().get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new header inflates its layout and keeps its three views in the tag; a recycled header
        // takes them back from the tag, which saves repeated lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.document_parent_layout,null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_parent_status);
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.iv_parent_file_name);
            groupViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_parent_file_type);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow is set on every bind because a recycled header may come from a group in the
        // other expanded state.
        if(isExpanded){
            //展开
            groupViewHolder.statusIcon.setImageResource(R.drawable.tritangle_cloud_space);
        }else{
            //隐藏
            groupViewHolder.statusIcon.setImageResource(R.drawable.tritangles_cloud_space);
        }

        CloudFileInfo cloudFileInfo = cloudFileInfos.get(groupPosition);
        groupViewHolder.nameText.setText(cloudFileInfo.getName());
        // Names are matched exactly and case-sensitively, so any name other than the four listed,
        // "图片" included, falls through to the image icon.
        if (cloudFileInfo.getName().equals("WORD")){
            //word文件夹
            groupViewHolder.typeIcon.setImageResource(R.drawable.words_cloud_space);
        }else if (cloudFileInfo.getName().equals("EXCEL")){
            //excel文件夹
            groupViewHolder.typeIcon.setImageResource(R.drawable.excel_cloud_space);
        }else if (cloudFileInfo.getName().equals("PPT")){
            //ppt文件夹
            groupViewHolder.typeIcon.setImageResource(R.drawable.ppt_cloud_space);
        }else if (cloudFileInfo.getName().equals("PDF")){
            //pdf文件夹
            groupViewHolder.typeIcon.setImageResource(R.drawable.pdf_cloud_space);
        }else {
            //图片文件夹
            groupViewHolder.typeIcon.setImageResource(R.drawable.image);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type is worked out first because it decides both which layout to inflate and which
        // holder class the recycled tag is cast to.
        int type = getChildType(groupPosition,childPosition);
        PictureViewHolder pictureViewHolder = null;
        FileViewHolder fileViewHolder = null;
        if(convertView == null){
            switch (type){
                case typeFile:
                    //文档视图
                    convertView = LayoutInflater.from(context).inflate(R.layout.document_file_child_layout,null);
                    fileViewHolder = new FileViewHolder();
                    fileViewHolder.selectedStatus = (ImageView) convertView.findViewById(R.id.iv_selected_status);
                    fileViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_child_type);
                    fileViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_child_name);
                    fileViewHolder.checkView = (RelativeLayout) convertView.findViewById(R.id.view_check);
                    convertView.setTag(fileViewHolder);
                    break;
                case typePicture:
                    //图片视图
                    convertView = LayoutInflater.from(context).inflate(R.layout.document_picture_child_layout,null);
                    pictureViewHolder = new PictureViewHolder();
                    pictureViewHolder.gridView = (CustomGridView) convertView.findViewById(R.id.picture_grid_view);
                    convertView.setTag(pictureViewHolder);
                    break;
            }

        }else {
            //有机会复用
            switch (type){
                case typeFile:
                    fileViewHolder = (FileViewHolder) convertView.getTag();
                    break;
                case typePicture:
                    pictureViewHolder = (PictureViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type){
            case typeFile:
                //文档类型
                CloudFileInfo.CloudFilesEntity cloudFilesEntity = (CloudFileInfo.CloudFilesEntity) getChild(groupPosition,childPosition);
                fileViewHolder.nameText.setText(cloudFilesEntity.getName());
                // The check area is hidden on every file row, whatever state the recycled view
                // had.
                fileViewHolder.checkView.setVisibility(View.GONE);
                CloudFileInfo cloudFileInfo = cloudFileInfos.get(groupPosition);
                // Child icons follow the same name rules as the group icons but use the plain
                // drawables instead of the cloud-space ones.
                if (cloudFileInfo.getName().equals("WORD")){
                    //word文件夹
                    fileViewHolder.typeIcon.setImageResource(R.drawable.word);
                }else if (cloudFileInfo.getName().equals("EXCEL")){
                    //excel文件夹
                    fileViewHolder.typeIcon.setImageResource(R.drawable.excel);
                }else if (cloudFileInfo.getName().equals("PPT")){
                    //ppt文件夹
                    fileViewHolder.typeIcon.setImageResource(R.drawable.ppt);
                }else if (cloudFileInfo.getName().equals("PDF")){
                    //pdf文件夹
                    fileViewHolder.typeIcon.setImageResource(R.drawable.pdf);
                }else {
                    //图片文件夹
                    fileViewHolder.typeIcon.setImageResource(R.drawable.image);
                }
                break;
            case typePicture:
                //图片类型
                //拿到包含的子文件
                childFiles = cloudFileInfos.get(groupPosition).getCloudFiles();
                // A fresh CloudPictureAdapter over the group's whole file list replaces the grid's
                // adapter on each bind, so a reused grid never keeps another group's pictures.
                CloudPictureAdapter cloudPictureAdapter = new CloudPictureAdapter(context,childFiles);
                pictureViewHolder.gridView.setAdapter(cloudPictureAdapter);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, the picture grid row included.
        return true;
    }
    //父布局条目视图持有者
    private class GroupViewHolder{
        private ImageView statusIcon;
        private TextView nameText;
        private ImageView typeIcon;
    }
    //文件子布局条目视图持有者
    private class FileViewHolder{
        private ImageView selectedStatus;
        private TextView nameText;
        private ImageView typeIcon;
        private RelativeLayout checkView;
    }
    //图片子布局条目视图持有者
    private class PictureViewHolder{
        private CustomGridView gridView;
    }
}
