/* Stand-in for the Aliyun OSS SDK's PutObjectRequest (shrunk name; the SDK is not served): bucket,
   object key and local file of one upload. a(callback) sets the progress callback, c() is the object
   key. */
package com.alibaba.sdk.android.a.d;

import com.alibaba.sdk.android.a.a.b_2;

public class i {

    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private b_2<i> progressCallback;

    public i(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public void a(b_2<i> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public String c() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public b_2<i> getProgressCallback() {
        return progressCallback;
    }
}
