/* Stand-in for the NetEase NIM SDK's observer callback (the SDK is not served): receives one event on the main thread. */
package com.netease.nimlib.sdk;

/**
 * The SDK's Observer extends Serializable; this one does not.
 */
public interface Observer<T> {
    void onEvent(T event);
}
