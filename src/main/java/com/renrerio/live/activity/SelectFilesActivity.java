/*
 * Lists video files from four fixed folders under external storage in a single group and returns
 * the one the user taps. onCreate binds the layout, sets the child-click listener and starts
 * LoadFilesThread. The thread fills videoFiles, appends the one group and posts message 1, and the
 * handler then builds the adapter on the main thread. A tap ends the activity with result code
 * 200, carrying the file's path, type and name.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrerio.live.R;
import com.renrerio.live.adapter.CloudFileAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CloudFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SelectFilesActivity extends BaseActivity {

    /**
     * Bound in onCreate before the click listener is attached to it.
     */
    @BindView(R.id.lvFiles)
    ExpandableListView lvFiles;
    public CloudFileAdapter adapter;

    /**
     * Receives its single group from addVideoGroup, so a click on a listed video resolves through
     * group position 0.
     */
    private List<CloudFileInfo> cloudFileInfos;
    private List<CloudFileInfo.CloudFilesEntity> videoFiles;

    /**
     * Runs on the main thread and creates the adapter only once the scan thread has filled the
     * lists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    adapter = new CloudFileAdapter(SelectFilesActivity.this, cloudFileInfos);
                    lvFiles.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_files_activity);
        ButterKnife.bind(this);
        initFileList();
        titleTextView.setText("本地视频");
    }

    /**
     * The lists exist before the thread starts, so neither the thread nor the click listener meets
     * a null list.
     */
    private void initFileList() {
        cloudFileInfos = new ArrayList();
        videoFiles = new ArrayList();
        initChildClickListener();
        startFileScan();
    }

    private void startFileScan() {
        new LoadFilesThread().start();
    }

    /**
     * The group is added even when no videos were found, which leaves an empty group under the
     * same label.
     */
    private void addVideoGroup() {

        CloudFileInfo cloudFileInfo2 = new CloudFileInfo("视频", videoFiles);

        cloudFileInfos.add(cloudFileInfo2);
    }

    /**
     * Each existing folder is searched recursively for mp4, avi and flv files; a missing folder
     * contributes an empty collection, and all results are merged into doc before the loop.
     */
    private void scanVideoFiles() {
        Collection<File> doc = new ArrayList<>();
        Collection<File> qqdoc = new ArrayList<>();
        Collection<File> weixindoc1 = new ArrayList<>();
        Collection<File> weixindoc = new ArrayList<>();
        String baidu_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaiduNetdisk";
        String qq_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "tencent/QQfile_recv";
        String weixin_path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "tencent/MicroMsg/Download";
        String weixin_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "tencent/MicroMsg/WeiXin";
        File baidu_file = new File(baidu_path);
        File qq_file = new File(qq_path);
        File weixin_file1 = new File(weixin_path1);
        File weixin_file = new File(weixin_path);
        if (baidu_file.exists()) {
            doc = org.apache.commons.io.FileUtils.listFiles(baidu_file, new String[]{"mp4", "avi", "flv"}, true);
        }
        if (qq_file.exists()) {
            qqdoc = org.apache.commons.io.FileUtils.listFiles(qq_file, new String[]{"mp4", "avi", "flv"}, true);
        }
        if (weixin_file1.exists()) {
            weixindoc1 = org.apache.commons.io.FileUtils.listFiles(weixin_file1, new String[]{"mp4", "avi", "flv"}, true);
        }
        if (weixin_file.exists()) {
            weixindoc = org.apache.commons.io.FileUtils.listFiles(weixin_file, new String[]{"mp4", "avi", "flv"}, true);
        }
        doc.addAll(qqdoc);
        doc.addAll(weixindoc1);
        doc.addAll(weixindoc);
        // Opens each file to take available() as its size, closing the stream in finally.
        for (File file : doc) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String d = sdf.format(new Date(file.lastModified()));
                CloudFileInfo.CloudFilesEntity cloudFilesEntity = new CloudFileInfo.CloudFilesEntity();
                cloudFilesEntity.setName(file.getName());
                cloudFilesEntity.setUrl(file.getAbsolutePath());
                cloudFilesEntity.setSize(fis.available());
                // This suffix check is case-sensitive: "clip.mp4" is added with type 视频, while a
                // name matching none of the three lowercase suffixes is dropped.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".flv")) {
                    cloudFilesEntity.setFileType("视频");
                    videoFiles.add(cloudFilesEntity);
                }
            } catch (Exception E) {
                E.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Resolves the tapped child through cloudFileInfos and hands path, type and name back with
     * result code 200 before finishing.
     */
    private void initChildClickListener() {

        lvFiles.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                String path = cloudFileInfos.get(groupPosition).getCloudFiles().get(childPosition).getUrl();
                String fileType = cloudFileInfos.get(groupPosition).getCloudFiles().get(childPosition).getFileType();
                String name = cloudFileInfos.get(groupPosition).getCloudFiles().get(childPosition).getName();
                Log.i("GD>>>", "fileType: " + fileType);
                Log.i("GD>>>", "name: " + name);
                Log.i("GD>>>", "path: " + path);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("fileType", fileType);
                intent.putExtra("name", name);
                setResult(200, intent);
                finish();
                return true;
            }
        });
    }

    /**
     * Scan and grouping run here, off the main thread; if either throws, the exception is printed
     * and message 1 is never sent, so no adapter is set.
     */
    public class LoadFilesThread extends Thread {

        @Override
        public void run() {
            super.run();

            try {
                scanVideoFiles();
                addVideoGroup();
                Message message = new Message();
                message.what = 1;
                message.obj = 1;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
