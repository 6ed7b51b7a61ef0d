/* Stand-in for the NetEase NIM SDK's message types (the SDK is not served). */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /**
     * The SDK also has video, file, location, custom and other message types; there are only three
     * here.
     */
    text, image, audio
}
