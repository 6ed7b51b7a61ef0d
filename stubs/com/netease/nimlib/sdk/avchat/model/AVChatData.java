/* Stand-in for the NetEase NIM SDK's AV chat session data (the SDK is not served): handed to a join's callback; callers read nothing from it. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
}
