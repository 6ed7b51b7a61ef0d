/* Stand-in for the NetEase NIM SDK's video capturer base (the SDK is not served): started and stopped with the video preview. */
package com.netease.nimlib.sdk.avchat.model;

public abstract class AVChatVideoCapturer {

    public void onStart() {
    }

    public void onStop() {
    }
}
