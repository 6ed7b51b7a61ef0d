/*
 * Stand-in for the NetEase NIM SDK's request future (the SDK is not served): the in-process
 * services settle each request at once; the callback set here is called on the main thread.
 */
package com.netease.nimlib.sdk;

public class AbortableFuture<T> {
    private final int code;
    private final T result;
    private boolean aborted;
    private boolean delivered;

    /** A request settled with {@code code} (ResponseCode.RES_SUCCESS, or a failure code). */
    public AbortableFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NimState.post(() -> {
            if (aborted || delivered) {
                return;
            }
            delivered = true;
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    public void abort() {
        aborted = true;
    }
}
