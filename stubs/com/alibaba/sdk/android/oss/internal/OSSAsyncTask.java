/* Stand-in for the Aliyun OSS SDK's OSSAsyncTask (the SDK is not served): cancel() cancels the upload
   still in flight. */
package com.alibaba.sdk.android.oss.internal;

import okhttp3.Call;

public class OSSAsyncTask<T> {

    private final Call call;

    public OSSAsyncTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
