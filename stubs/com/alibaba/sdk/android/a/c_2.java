/* Stand-in for the Aliyun OSS SDK's OSSClient (shrunk name; the SDK is not served and Aliyun cannot be
   reached here). The OSS bucket is the backend stand-in: a(request, callback) reads the local file and
   POSTs it through okhttp3 to <renrerio.server>/oss/<objectKey>, and reports success only when that
   server accepts it; with no renrerio.server set, or on any error, the failure callback is called.
   a(bucket, objectKey) gives the public URL the object is then served from. Callbacks come on a
   background thread, as with the SDK. */
package com.alibaba.sdk.android.a;

import android.content.Context;

import com.alibaba.sdk.android.a.a.a_2;
import com.alibaba.sdk.android.a.a.b_2;
import com.alibaba.sdk.android.a.b.a.g;
import com.alibaba.sdk.android.a.c.d;
import com.alibaba.sdk.android.a.d.i;
import com.alibaba.sdk.android.a.d.j;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class c_2 {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String endpoint;

    public c_2(Context context, String endpoint, g credentialProvider) {
        this.endpoint = endpoint;
    }

    public d<j> a(final i request, final a_2<i, j> callback) {
        String server = System.getProperty("renrerio.server");
        if (server == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.a(request, new com.alibaba.sdk.android.a.b_2("no OSS server: renrerio.server is not set"), null);
                }
            }).start();
            return new d<>(null);
        }
        final File file = new File(request.getUploadFilePath());
        Request post = new Request.Builder()
                .url(server + "/oss/" + request.c())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Call call = HTTP.newCall(post);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(request, new com.alibaba.sdk.android.a.b_2(String.valueOf(e.getMessage())), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    callback.a(request, null, new d_2(String.valueOf(response.code()),
                            String.valueOf(response.header("x-oss-request-id")), call.request().url().host(), body));
                    return;
                }
                b_2<i> progress = request.getProgressCallback();
                if (progress != null) {
                    progress.a(request, file.length(), file.length());
                }
                callback.a(request, new j());
            }
        });
        return new d<>(call);
    }

    public String a(String bucketName, String objectKey) {
        String server = System.getProperty("renrerio.server");
        if (server != null) {
            return server + "/oss/" + objectKey;
        }
        String host = endpoint.replaceFirst("^https?://", "");
        return "https://" + bucketName + "." + host + "/" + objectKey;
    }
}
