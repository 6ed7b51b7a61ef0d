/* Stand-in for the NetEase NIM SDK's message attachment (the SDK is not served): the app's custom attachments implement it. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
