/* Stand-in for the Aliyun OSS SDK's OSSProgressCallback (shrunk name; the SDK is not served):
   a(request, bytes sent, bytes in all). */
package com.alibaba.sdk.android.a.a;

public interface b_2<T> {

    void a(T request, long currentSize, long totalSize);
}
