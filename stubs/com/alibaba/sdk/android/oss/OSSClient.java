/* Stand-in for the Aliyun OSS SDK's OSSClient (the SDK is not served and Aliyun cannot be reached
   here). The OSS bucket is the backend stand-in: asyncPutObject(request, callback) reads the local file and
   POSTs it through okhttp3 to <renrerio.server>/oss/<objectKey>, and reports success only when that
   server accepts it; with no renrerio.server set, or on any error, the failure callback is called.
   presignPublicObjectURL(bucket, objectKey) gives the public URL the object is then served from. Callbacks come on a
   background thread, as with the SDK. */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String endpoint;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        // The context and credential provider are dropped and no request is signed, unlike the
        // SDK, which signs each request with the provider's key, secret and token.
        this.endpoint = endpoint;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        String server = System.getProperty("renrerio.server");
        if (server == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, new ClientException("no OSS server: renrerio.server is not set"), null);
                }
            }).start();
            return new OSSAsyncTask<>(null);
        }
        final File file = new File(request.getUploadFilePath());
        Request post = new Request.Builder()
                .url(server + "/oss/" + request.getObjectKey())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Call call = HTTP.newCall(post);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, new ClientException(String.valueOf(e.getMessage())), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    // The HTTP status goes in as the error code here, while the SDK keeps the
                    // status code apart and takes the error code from OSS's error reply.
                    callback.onFailure(request, null, new ServiceException(String.valueOf(response.code()),
                            String.valueOf(response.header("x-oss-request-id")), call.request().url().host(), body));
                    return;
                }
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                if (progress != null) {
                    // Progress is reported once, after the server has accepted the upload, with
                    // both sizes equal, whereas the SDK reports it repeatedly while the bytes are
                    // sent.
                    progress.onProgress(request, file.length(), file.length());
                }
                callback.onSuccess(request, new PutObjectResult());
            }
        });
        return new OSSAsyncTask<>(call);
    }

    public String presignPublicObjectURL(String bucketName, String objectKey) {
        String server = System.getProperty("renrerio.server");
        if (server != null) {
            return server + "/oss/" + objectKey;
        }
        String host = endpoint.replaceFirst("^https?://", "");
        return "https://" + bucketName + "." + host + "/" + objectKey;
    }
}
