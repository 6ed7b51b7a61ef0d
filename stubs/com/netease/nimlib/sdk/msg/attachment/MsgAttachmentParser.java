/* Stand-in for the NetEase NIM SDK's custom attachment parser (the SDK is not served): the app registers one to read custom attachments back from their JSON. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
