/* Stand-in for the NetEase NIM SDK's online status (the SDK is not served). */
package com.netease.nimlib.sdk;

/**
 * Only these two states exist here, while the SDK's StatusCode also has states such as LOGINING,
 * NET_BROKEN and KICKOUT.
 */
public enum StatusCode {
    UNLOGIN, LOGINED
}
