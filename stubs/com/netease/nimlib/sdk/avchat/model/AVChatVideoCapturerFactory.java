/* Stand-in for the NetEase NIM SDK's capturer factory (the SDK is not served). */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoCapturerFactory {

    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}
