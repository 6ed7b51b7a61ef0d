/* Stand-in for the NetEase NIM SDK's attachment transfer states (the SDK is not served); def: no transfer (yet). */
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
