/* Stand-in for the NetEase NIM SDK's request callback (the SDK is not served): the outcome of one request, on the main thread. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
