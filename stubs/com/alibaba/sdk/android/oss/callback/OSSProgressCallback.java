/* Stand-in for the Aliyun OSS SDK's OSSProgressCallback (the SDK is not served):
   onProgress(request, bytes sent, bytes in all). */
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
