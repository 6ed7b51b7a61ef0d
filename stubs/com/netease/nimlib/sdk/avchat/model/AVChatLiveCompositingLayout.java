/* Stand-in for the NetEase NIM SDK's live-stream compositing layout (the SDK is not served): held in the parameters, nothing is composed here. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveCompositingLayout {
    private final int mode;
    private String extraInfo;

    public AVChatLiveCompositingLayout(int mode) {
        this.mode = mode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
