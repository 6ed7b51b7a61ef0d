/* Stand-in for the NetEase NIM SDK's camera capturer (the SDK is not served; no camera here): keeps the zoom, flash and facing it is set to. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCameraCapturer extends AVChatVideoCapturer {
    private int zoom;
    private boolean flash;
    private boolean front = true;

    public int getCurrentZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setFlash(boolean on) {
        flash = on;
    }

    public void switchCamera() {
        front = !front;
    }
}
