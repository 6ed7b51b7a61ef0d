/* Stand-in for the NetEase NIM SDK's message send states (the SDK is not served). */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    /**
     * The SDK also has draft, read and unread states; there are only three here.
     */
    sending, success, fail
}
