/*
 * Feeds an ExpandableListView of cloud files grouped by category: each CloudFileInfo is a group
 * and its getCloudFiles() entries are the children. A group whose name equals the attach_picture
 * string is drawn differently. It reports a single child, and that child row holds a
 * CustomGridView backed by a new CloudPictureAdapter over the group's whole file list. Every other
 * group shows one row per file, with an icon chosen from the group name. Tapping a picture in the
 * grid runs openOrDownload, which opens a local copy when it is newer than the file's creation
 * time and otherwise starts CloudDownloadFileActivity.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.activity.CloudDownloadFileActivity;
import com.renrerio.live.model.CloudFileInfo;
import com.renrerio.live.utils.FileOpener;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.widget.grid.CustomGridView;

import java.io.File;
import java.util.List;

public class CloudFileExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Holds the caller's list by reference; every count and lookup below reads it directly.
     */
    private List<CloudFileInfo> groupList;
    /**
     * Reassigned each time a picture row is bound, and read by that row's grid click listener only
     * when a tap happens, so it holds the file list of the picture group bound most recently.
     */
    private List<CloudFileInfo.CloudFilesEntity> childFiles;
    /**
     * Must equal the number of distinct values getChildType returns, TYPE_FILE and TYPE_PICTURE,
     * so that the list recycles child rows separately per type.
     */
    private final int childTypeCount=2;//定义子集的布局类型个数
    private final int TYPE_FILE=0;//定义 文件的布局类型，用于获取子集ViewType使用
    private final int TYPE_PICTURE=1;//定义 图片的布局类型，用于获取子集ViewType使用

    public CloudFileExpandableAdapter(Context context, List<CloudFileInfo> list) {
        this.context = context;
        this.groupList = list;
    }

    /**
     * Decides from the group alone: every child of the attach_picture group is TYPE_PICTURE and
     * all others are TYPE_FILE, so childPosition plays no part.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        //判断是文件还是图片，图片对应另外一种布局
        return groupList.get(groupPosition).getName().equals(context.getString(R.string.attach_picture)) ?TYPE_PICTURE:TYPE_FILE;
    }

    @Override
    public int getChildTypeCount() {
        return childTypeCount;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * Example: a picture group with 7 files reports 1, since its single grid row shows all 7,
     * while a WORD group with 3 files reports 3.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        //子布局的加载在每个子布局的Grid中
        return  groupList.get(groupPosition).getName().equals(context.getString(R.string.attach_picture)) ?1:groupList.get(groupPosition).getCloudFiles().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /**
     * For a picture group, the only child position 0 maps to its first file; getChildView does not
     * use this for picture rows.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getCloudFiles().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FileGroupHolder groupHolder = null;
        // The first use inflates the header and caches its three views in the tag; a recycled
        // header reuses the cached holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.document_parent_layout, null);
            groupHolder = new FileGroupHolder();
            groupHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_parent_status);
            groupHolder.nameText = (TextView) convertView.findViewById(R.id.iv_parent_file_name);
            groupHolder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.iv_parent_file_type);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (FileGroupHolder) convertView.getTag();
        }
        // The arrow drawable is reset on every bind, because a recycled header may come from a
        // group in the other expanded state.
        if (isExpanded) {
            groupHolder.statusIcon.setImageResource(R.drawable.tritangle_cloud_space);
        } else {
            groupHolder.statusIcon.setImageResource(R.drawable.tritangles_cloud_space);
        }
        CloudFileInfo cloudFileInfo = groupList.get(groupPosition);
        groupHolder.nameText.setText(cloudFileInfo.getName());

        // Names are matched exactly, case included; any other name, the picture group among them,
        // gets the generic image icon.
        if (cloudFileInfo.getName().equals("WORD")) {
            groupHolder.fileTypeIcon.setImageResource(R.drawable.words_cloud_space);
        } else if (cloudFileInfo.getName().equals("EXCEL")) {
            groupHolder.fileTypeIcon.setImageResource(R.drawable.excel_cloud_space);
        } else if (cloudFileInfo.getName().equals("PPT")) {
            groupHolder.fileTypeIcon.setImageResource(R.drawable.ppt_cloud_space);
        } else if (cloudFileInfo.getName().equals("PDF")) {
            groupHolder.fileTypeIcon.setImageResource(R.drawable.pdf_cloud_space);
        } else {
            groupHolder.fileTypeIcon.setImageResource(R.drawable.image);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FileChildHolder fileChildHolder=null;
        PictureGridHolder pictureGridHolder=null;
        // ExpandableListView hands back a convertView of the same child type, so the tag cast
        // below matches the layout chosen here.
        int viewType=getChildType(groupPosition,childPosition);//获取布局的类型

        if(convertView==null){
             switch (viewType){
                 case TYPE_FILE:
                     convertView=LayoutInflater.from(context).inflate(R.layout.document_file_child_layout,null);
                     fileChildHolder = new FileChildHolder();
                     fileChildHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected_status);
                     fileChildHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_child_type);
                     fileChildHolder.nameText = (TextView) convertView.findViewById(R.id.tv_child_name);
                     fileChildHolder.checkView = (RelativeLayout) convertView.findViewById(R.id.view_check);
                     convertView.setTag(fileChildHolder);
                     break;
                 case TYPE_PICTURE:
                     convertView=LayoutInflater.from(context).inflate(R.layout.document_picture_child_layout,null);
                     pictureGridHolder = new PictureGridHolder();
                     pictureGridHolder.gridView = (CustomGridView) convertView.findViewById(R.id.picture_grid_view);
                     convertView.setTag(pictureGridHolder);
                     break;
             }
        }else{
            switch (viewType){
                case TYPE_FILE:
                    fileChildHolder= (FileChildHolder) convertView.getTag();
                    break;
                case TYPE_PICTURE:
                    pictureGridHolder= (PictureGridHolder) convertView.getTag();
                    break;
            }
        }
        switch (viewType){
            case TYPE_FILE:
                CloudFileInfo.CloudFilesEntity filesEntity = (CloudFileInfo.CloudFilesEntity) this.getChild(groupPosition, childPosition);
                fileChildHolder.nameText.setText(filesEntity.getName());
                // The selection area is hidden on every file row.
                fileChildHolder.checkView.setVisibility(View.GONE);
                CloudFileInfo cloudFileInfo = groupList.get(groupPosition);
                // Unlike the header there is no fallback branch, so a group with any other name
                // leaves the icon the row already had.
                if (cloudFileInfo.getName().equals("WORD")) {
                    fileChildHolder.typeIcon.setImageResource(R.drawable.word);
                } else if (cloudFileInfo.getName().equals("EXCEL")) {
                    fileChildHolder.typeIcon.setImageResource(R.drawable.excel);
                } else if (cloudFileInfo.getName().equals("PPT")) {
                    fileChildHolder.typeIcon.setImageResource(R.drawable.ppt);
                } else if (cloudFileInfo.getName().equals("PDF")) {
                    fileChildHolder.typeIcon.setImageResource(R.drawable.pdf);
                }
                break;
            case TYPE_PICTURE:
                // A new CloudPictureAdapter and a new click listener are created on every bind of
                // the picture row.
                childFiles = groupList.get(groupPosition).getCloudFiles();
                CloudPictureAdapter adapter = new CloudPictureAdapter(context, childFiles);
                pictureGridHolder.gridView.setAdapter(adapter);
                pictureGridHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the grid adapter's list, which is the same list object
                        // childFiles referred to when this row was bound.
                        openOrDownload(childFiles.get(position));
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * 云空间的下载/打开方法
     */
    private void openOrDownload(CloudFileInfo.CloudFilesEntity cloudFile) {
        // Local copies sit in a fixed folder under external storage and are named after the cloud
        // file, e.g. a file named report.pdf is looked for at mediaapp/cloud/download/report.pdf.
        String downloadSource = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                "mediaapp" + "/" + "cloud" + "/" + "download" + "/";
        File file = new File(downloadSource+cloudFile.getName());
        if (file.exists()) {
            long fileModified = file.lastModified();
            long dateCreate = PhoneUtil.parseDateMillis(cloudFile.getCreated_dt());
            // A local copy counts as current only when it was modified strictly after the parsed
            // creation time. For example, modified at 5000 ms against created at 4000 ms opens the
            // file, while equal times go to the download screen.
            if (fileModified > dateCreate) {
                // context must be an Activity here, or the cast throws ClassCastException.
                FileOpener.openFile(file, (Activity) context);
            } else {
                Intent intent = new Intent(context, CloudDownloadFileActivity.class);
                // The whole entity is passed under the "msg" key.
                intent.putExtra("msg", cloudFile);
                context.startActivity(intent);
            }
        } else {
            // With no local copy, the same download screen is started.
            Intent intent = new Intent(context, CloudDownloadFileActivity.class);
            intent.putExtra("msg", cloudFile);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holders are stored in each row's tag so that rebinding skips findViewById.
     */
    private class FileGroupHolder {
        private ImageView statusIcon;
        private TextView nameText;
        private ImageView fileTypeIcon;
    }

    private class FileChildHolder {
        private ImageView selectedIcon;
        private ImageView typeIcon;
        private TextView nameText;
        private RelativeLayout checkView;
    }
    private class PictureGridHolder{
        private CustomGridView gridView;
    }
}
