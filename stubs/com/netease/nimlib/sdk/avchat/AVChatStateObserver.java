/* Stand-in for the NetEase NIM SDK's AV chat state observer (the SDK is not served): AVChatManager calls it on the main thread; a callback not overridden does nothing. */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/**
 * The SDK's interface declares these callbacks without bodies, so an implementer writes every one;
 * here each has an empty default (the filters return false), so an observer overrides only those
 * it needs.
 */
public interface AVChatStateObserver {
    default void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
    }

    default void onUserJoined(String account) {
    }

    default void onUserLeave(String account, int event) {
    }

    default void onLeaveChannel() {
    }

    default void onProtocolIncompatible(int status) {
    }

    default void onDisconnectServer(int event) {
    }

    default void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
    }

    default void onCallEstablished() {
    }

    default void onDeviceEvent(int code, String desc) {
    }

    default void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    default void onConnectionTypeChanged(int netType) {
    }

    default void onAVRecordingCompletion(String account, String filePath) {
    }

    default void onAudioRecordingCompletion(String filePath) {
    }

    default void onLowStorageSpaceWarning(long availableSize) {
    }

    default void onFirstVideoFrameAvailable(String account) {
    }

    default void onFirstVideoFrameRendered(String account) {
    }

    default void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
    }

    default void onVideoFpsReported(String account, int fps) {
    }

    default void onAudioDeviceChanged(int device) {
    }

    default void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    default void onAudioMixingEvent(int event) {
    }

    default void onSessionStats(AVChatSessionStats sessionStats) {
    }

    default void onLiveEvent(int event) {
    }

    default boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    default boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return false;
    }
}
