/* Stand-in for the Aliyun OSS SDK's OSSCompletedCallback (shrunk name; the SDK is not served):
   a(request, result) on success, a(request, clientException, serviceException) on failure. */
package com.alibaba.sdk.android.a.a;

import com.alibaba.sdk.android.a.d_2;

public interface a_2<T1, T2> {

    void a(T1 request, T2 result);

    void a(T1 request, com.alibaba.sdk.android.a.b_2 clientException, d_2 serviceException);
}
