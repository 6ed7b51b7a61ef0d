/* Stand-in for the NetEase NIM SDK's session types (the SDK is not served). */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * The SDK also has Team and other session types.
     */
    None, P2P
}
