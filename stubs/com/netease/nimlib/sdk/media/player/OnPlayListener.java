/* Stand-in for the NetEase NIM SDK's playback listener (the SDK is not served): called on the main thread. */
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long position);
}
