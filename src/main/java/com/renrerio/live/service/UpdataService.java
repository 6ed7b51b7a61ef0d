/*
 * Started service that downloads an APK from the "appUrl" extra and then opens the system
 * installer on it. onStartCommand passes the URL to the shared FileDownloader singleton, which
 * reports back through a listener. The listener broadcasts each stage on the default EventBus as
 * an EventMessage tagged "DownloadApk" and "UpdataService": rising progress values, 101 on success
 * and -1 on error. A start that arrives while a download is running is ignored.
 */
package com.renrerio.live.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.renrerio.live.event.EventMessage;
import com.renrerio.live.utils.FileDownloader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdataService extends Service {

    private String apkUrl;
    /**
     * Holds the highest progress already posted, kept across onProgress calls so repeated or lower
     * values are not broadcast again.
     */
    private int lastProgress = 0; //上一次的下载进度

    public UpdataService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("hjh>>>", "UpdataService启动");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("hjh>>>", "UpdataService->onStartCommand");

        // A null intent, or a missing or empty "appUrl" extra, starts no download.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("appUrl"))) {
            apkUrl = intent.getStringExtra("appUrl");
            Log.i("hjh>>>", "下载apk");
            downloadApk(apkUrl);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    private void downloadApk(String appUrl) {

        // The downloader is a shared singleton, so a second request while one is running is
        // dropped rather than queued.
        if (FileDownloader.getInstance().isDownloading()) {
            Log.i("hjh>>>", "apk下载中不能执行下载任务");
            return;
        }

        // The file is saved under "QVdownload" with the current time in milliseconds prefixed to
        // "QV.apk", which gives each download a distinct name.
        FileDownloader.getInstance().download(appUrl, "QVdownload", System.currentTimeMillis() + "QV.apk", new FileDownloader.FileDownloadListener() {

            @Override
            public void onSuccess(String path) {

                // Success is signalled with 101, a value distinct from the -1 posted on error.
                EventBus.getDefault().post(new EventMessage("DownloadApk", "UpdataService", 101));

                //下载成功 然后安装
                File file = new File(path);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // On Android 8 and above, installing needs the unknown-sources permission;
                    // without it the settings screen is opened, but installApk is still called
                    // right away without waiting for the user's choice.
                    if (!getPackageManager().canRequestPackageInstalls()) {

                        Intent intentt = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + getPackageName()));

                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentt);

                        installApk(file);
                        return;
                    }
                    installApk(file);

                } else {
                    //低于26 直接安装
                    installApk(file);
                }
            }

            @Override
            public void onProgress(int progress) {

                // For example, calls with 10, 10, 12 and 11 post only 10 and 12.
                if (progress > lastProgress) {
                    EventBus.getDefault().post(new EventMessage("DownloadApk", "UpdataService", progress));
                    lastProgress = progress;
                }
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(new EventMessage("DownloadApk", "UpdataService", -1));
            }
        });
    }


    /**
     * 安装下载后的apk文件
     */
    protected void installApk(File file) {
        // A missing file makes this return silently, with no error posted.
        if (!file.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared with this same string, or
            // getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(this, "com.renrerio.live.fileProvider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
