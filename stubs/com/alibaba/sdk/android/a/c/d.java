/* Stand-in for the Aliyun OSS SDK's OSSAsyncTask (shrunk name; the SDK is not served): a() cancels the
   upload still in flight. */
package com.alibaba.sdk.android.a.c;

import okhttp3.Call;

public class d<T> {

    private final Call call;

    public d(Call call) {
        this.call = call;
    }

    public void a() {
        if (call != null) {
            call.cancel();
        }
    }
}
