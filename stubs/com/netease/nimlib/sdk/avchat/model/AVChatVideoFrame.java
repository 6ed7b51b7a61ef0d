/* Stand-in for the NetEase NIM SDK's AV chat video frame handed to video filters (the SDK is not served): a type only, no audio/video here. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
