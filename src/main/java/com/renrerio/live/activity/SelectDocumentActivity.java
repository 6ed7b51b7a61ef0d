/*
 * Lists office documents found in three fixed folders under external storage and returns the one
 * the user taps. onCreate binds the layout, installs the child-click listener and starts a
 * background thread. That thread scans the folders, sorts each file into one of four typed lists,
 * appends the four groups to cloudFileInfos and posts message 1. The handler then builds the
 * adapter on the main thread. Tapping a child finishes the activity with result code 200 and the
 * file's path, type and name as extras.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

public class SelectDocumentActivity extends BaseActivity {

    /**
     * ButterKnife.bind sets this in onCreate, and it must be bound before initChildClickListener
     * dereferences it.
     */
    @BindView(R.id.lv)
    ExpandableListView lv;

    public CloudFileAdapter adapter;

    /**
     * Groups shown by the adapter, in the order WORD, EXCEL, PPT, PDF; the click listener indexes
     * this list by group position, so that order has to match what the adapter displays.
     */
    private List<CloudFileInfo> cloudFileInfos;
    /**
     * Per-type child lists, filled on the scan thread and shared by reference with their groups in
     * cloudFileInfos.
     */
    private List<CloudFileInfo.CloudFilesEntity> wordFiles;
    private List<CloudFileInfo.CloudFilesEntity> excelFiles;
    private List<CloudFileInfo.CloudFilesEntity> pptFiles;
    private List<CloudFileInfo.CloudFilesEntity> pdfFiles;
    private int requestedScreenDirection;

    /**
     * Created during construction on the main thread, so handleMessage runs there; the adapter is
     * built only after the scan thread has finished filling the lists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    adapter = new CloudFileAdapter(SelectDocumentActivity.this, cloudFileInfos);
                    lv.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        requestedScreenDirection = intent.getIntExtra("screenDirection", 0);
        Log.i("GD>>>", "SelectDocumentActivity screenDirection: " + requestedScreenDirection);
        // Only the value 1 switches to fullscreen landscape; for example, a missing extra reads as
        // 0 and leaves the window and orientation unchanged.
        if (requestedScreenDirection == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.local_document_activity);
        ButterKnife.bind(this);
        // Must come after bind, because initChildClickListener uses lv.
        initDocumentList();
        titleTextView.setText("本地文稿");
    }

    /**
     * The lists are created before the thread starts, so neither the scan thread nor the handler
     * ever sees a null list.
     */
    private void initDocumentList() {
        cloudFileInfos = new ArrayList();
        wordFiles = new ArrayList();
        excelFiles = new ArrayList();
        pptFiles = new ArrayList();
        pdfFiles = new ArrayList();
        initChildClickListener();
        startDocumentScan();
    }

    private void startDocumentScan() {
        new LoadDocumentsThread().start();
    }

    /**
     * All four groups are added even when a list is empty, so group positions stay fixed at 0 to
     * 3.
     */
    private void addFileGroups() {

        CloudFileInfo wordGroup = new CloudFileInfo("WORD", wordFiles);
        CloudFileInfo excelGroup = new CloudFileInfo("EXCEL", excelFiles);
        CloudFileInfo pptGroup = new CloudFileInfo("PPT", pptFiles);
        CloudFileInfo pdfGroup = new CloudFileInfo("PDF", pdfFiles);

        cloudFileInfos.add(wordGroup);
        cloudFileInfos.add(excelGroup);
        cloudFileInfos.add(pptGroup);
        cloudFileInfos.add(pdfGroup);
    }

    /**
     * Each folder that exists is listed recursively for the seven extensions; a missing folder
     * leaves its collection empty, and all results are merged into doc before the loop.
     */
    private void scanDocuments() {
        Collection<File> doc = new ArrayList<>();
        Collection<File> qqdoc = new ArrayList<>();
        Collection<File> weixindoc = new ArrayList<>();
        String baidu_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaiduNetdisk";
        String qq_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "tencent/QQfile_recv";
        String weixin_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "tencent/MicroMsg/Download";
        File baidu_file = new File(baidu_path);
        File qq_file = new File(qq_path);
        File weixin_file = new File(weixin_path);
        if (baidu_file.exists()) {
            doc = org.apache.commons.io.FileUtils.listFiles(baidu_file, new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"}, true);
        }
        if (qq_file.exists()) {
            qqdoc = org.apache.commons.io.FileUtils.listFiles(qq_file, new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"}, true);
        }
        if (weixin_file.exists()) {
            weixindoc = org.apache.commons.io.FileUtils.listFiles(weixin_file, new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"}, true);
        }
        doc.addAll(qqdoc);
        doc.addAll(weixindoc);
        // Each file is opened only to read available() as its size, and the stream is closed in
        // finally.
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
                // These suffix checks are case-sensitive: "a.docx" goes to wordFiles, while a name
                // matching none of the lowercase suffixes is added to no list.
                if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx")) {
                    cloudFilesEntity.setFileType("word");
                    wordFiles.add(cloudFilesEntity);
                } else if (file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx")) {
                    cloudFilesEntity.setFileType("excel");
                    excelFiles.add(cloudFilesEntity);
                } else if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx")) {
                    cloudFilesEntity.setFileType("ppt");
                    pptFiles.add(cloudFilesEntity);
                } else if (file.getName().endsWith(".pdf")) {
                    cloudFilesEntity.setFileType("pdf");
                    pdfFiles.add(cloudFilesEntity);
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
     * Reads the tapped entry from cloudFileInfos by group and child position, returns its url,
     * type and name to the caller under result code 200, then closes the activity.
     */
    private void initChildClickListener() {

        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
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
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Runs scan and grouping off the main thread; if either throws, the exception is printed and
     * message 1 is never sent, so the list gets no adapter.
     */
    public class LoadDocumentsThread extends Thread {

        @Override
        public void run() {
            super.run();

            try {
                scanDocuments();
                addFileGroups();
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
