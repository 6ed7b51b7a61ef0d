/*
 * Stand-in for the NetEase NIM SDK's external video capturer (the SDK is not served): the app feeds
 * frames to getObserver(); with no video pipeline here there is none (null), so frames go nowhere.
 */
package com.netease.nimlib.sdk.avchat.model;

public abstract class AVChatExternalVideoCapturer extends AVChatVideoCapturer {

    protected Observer getObserver() {
        return null;
    }

    public interface Observer {
        void onCapturerStarted(boolean success);

        void onByteBufferFrameCaptured(byte[] data, int length, int width, int height, int rotation, int fps,
                                       int format, long timestamp, boolean mirror);
    }
}
