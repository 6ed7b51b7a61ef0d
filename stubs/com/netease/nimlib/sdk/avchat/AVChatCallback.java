/* Stand-in for the NetEase NIM SDK's AV chat callback (the SDK is not served): called on the main thread. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
