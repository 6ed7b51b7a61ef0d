/*
 * Downloads a URL with OkHttp into a folder under external storage, reporting progress and the
 * outcome to a listener. One lazily created instance owns the client and a Handler. The request
 * runs asynchronously, the body is streamed in 2048-byte chunks into the target file, and success
 * or failure is posted back through the Handler. A downloading flag is set when a request is
 * queued and cleared on the success and failure paths, and isDownloading exposes it.
 */
package com.renrerio.live.utils;

import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renrerio.live.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载器
 */

public class FileDownloader{

    private static FileDownloader instance;
    private boolean downloading = false;
    private final OkHttpClient client;

    private final Handler handler;

    private FileDownloader(){
        client = new OkHttpClient();
        // Built with the no-argument constructor, so it posts to the Looper of the thread that
        // first calls getInstance; that thread must have a Looper, usually the main one.
        handler = new Handler();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }


    /**
     * When fileName is null or empty, the last path segment of url is used, so a URL ending in
     * /a/b.apk saves as b.apk.
     */
    public void download(@NonNull final String url, @NonNull final String directory, final String fileName,
                         @NonNull final FileDownloadListener listener) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        downloading = true;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError();
                    }
                });
                downloading = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread. onProgress is called directly here, not
                // through the handler, so listeners that update views must switch threads
                // themselves.
                byte[] buf = new byte[2048];
                String destination = prepareDirectory(directory);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    long total = response.body().contentLength();
                    File file = new File(destination, (TextUtils.isEmpty(fileName)) ? fileNameFromUrl(url) : fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a percentage of contentLength: after 1024 of 4096 bytes,
                        // (int)(0.25 * 100) gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onProgress(progress);
                        // Already true since the request was enqueued, including while waiting for
                        // the response.
                        downloading = true;
                    }

                    fos.flush();
                    final String absolutePath = file.getAbsolutePath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(absolutePath);
                        }
                    });
                    downloading = false;
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                    downloading = false;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the directory under external storage and returns its absolute path.
     */
    private String prepareDirectory(String directory) throws IOException {
        // The directory is resolved relative to external storage, so a value like QV/apk becomes a
        // folder inside it. FileUtils.checkDir then runs on the resulting absolute path.
        File dir = new File(Environment.getExternalStorageDirectory(),directory);
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        String destination = dir.getAbsolutePath();
        FileUtils.checkDir(destination);
        return destination;
    }

    @NonNull
    private String fileNameFromUrl(@NonNull String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public interface FileDownloadListener {

        void onSuccess(String path);
        void onProgress(int progress);
        void onError();
    }
}
