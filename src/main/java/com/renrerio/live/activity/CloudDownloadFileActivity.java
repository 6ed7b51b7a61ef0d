/*
 * Downloads one cloud file, taken from the "msg" intent extra, after making sure a download folder
 * exists on external storage. It shows progress, then opens the file and closes the page. Each
 * downloader callback returns early when statusText is null and runs its view work through
 * runOnUiThread. Office and PDF files go to an external viewer first, and other files, or a failed
 * launch, go to the default opener. An error shows an error text and closes the page, and OkGo
 * requests tagged with this activity are cancelled in onDestroy.
 */
package com.renrerio.live.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CloudFileInfo;
import com.renrerio.live.utils.FileDownloader;
import com.renrerio.live.utils.FileOpener;

import java.io.File;
import java.io.Serializable;

public class CloudDownloadFileActivity extends BaseActivity {

    /**
     * Set only in onSuccess, so onError sees null here unless a success came first.
     */
    private File downloadedFile;
    private ProgressBar progressBar;
    private TextView statusText;

    /**
     * Comes from the "msg" extra; an object of any other Serializable type makes the cast in
     * onCreate throw.
     */
    private CloudFileInfo.CloudFilesEntity cloudFile;


    private String downloadDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_normal_cloud_file_activity);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView)findViewById(R.id.textView);

        Serializable msg=getIntent().getSerializableExtra("msg");
        cloudFile = (CloudFileInfo.CloudFilesEntity) msg;

        downloadFile();
    }

    private void ensureDownloadDir() {
        // For example, a storage root of /storage/emulated/0 gives
        // /storage/emulated/0/liveapp/cloud/download/.
        downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/liveapp/cloud/download/";
        File f = new File(downloadDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 这里要保证在页面退出的时候，能够取消正在下载中的任务
        OkGo.getInstance().cancelTag(this);
    }


    private void downloadFile() {
        ensureDownloadDir();
        final String fileName = cloudFile.getName();
        String url = cloudFile.getUrl();
        FileDownloader.getInstance().download(url, "download", fileName, new FileDownloader.FileDownloadListener() {
            @Override
            public void onSuccess(final String filePath) {
                if (statusText == null) {
                    return;
                }

                statusText.setText("下载完成");
                Log.i("dev>>>网盘下载完成", filePath);


                downloadedFile = new File(filePath);
                // Opening the file and finishing the page start and close activities, so they run
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Office and PDF files go to WPS first; anything else, or no WPS, uses the default opener
                        if (!downloadedFile.getName().endsWith(".ppt") && !downloadedFile.getName().endsWith(".pptx") && !downloadedFile.getName().endsWith(".docx") && !downloadedFile.getName().endsWith(".xls") && !downloadedFile.getName().endsWith(".xlsx") && !downloadedFile.getName().endsWith(".doc") && !downloadedFile.getName().endsWith(".pdf") || !openWithWps(downloadedFile)) {
                            FileOpener.openFile(downloadedFile, CloudDownloadFileActivity.this);
                            // openWithWps finishes the page itself when the launch succeeds, so
                            // this finish covers only the fallback path.
                            finish();
                        }

                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                if (statusText == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText("正在下载中");
                        // Progress values go straight into the bar, so they share its scale: 100
                        // unless the layout sets another max.
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onError() {
                if (statusText == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a file recorded by an earlier onSuccess can be deleted here.
                        if (downloadedFile != null) {
                                if (downloadedFile.exists() && downloadedFile.isFile()) {
                                    downloadedFile.delete();
                                }

                        }

                        statusText.setText("下载出错");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Launches WPS's viewer by explicit class name. It returns false when that activity cannot be
     * found or may not be given a file address, so the caller falls back to the default opener.
     */
    private boolean openWithWps(File downloadedFile) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        intent.setData(Uri.fromFile(downloadedFile));
        try {
            startActivity(intent);
            finish();
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (RuntimeException e) {
            // A file address that may not be passed to another app on this Android version.
            return false;
        }

    }


    @Override
    protected void onStop() {
        // Only forwards to the superclass; pending requests are cancelled in onDestroy, not here.
        super.onStop();
    }
}
