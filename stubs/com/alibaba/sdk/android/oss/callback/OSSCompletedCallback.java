/* Stand-in for the Aliyun OSS SDK's OSSCompletedCallback (the SDK is not served): onSuccess(request,
   result) on success, onFailure(request, clientException, serviceException) on failure. */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T1, T2> {

    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
