/*
 * Wraps NIM's AVChatManager for the interaction channel. joinChannel and exitChannel turn each SDK
 * outcome into exactly one callback call, and a thrown exception goes to the failure path with
 * code -1. The eager singleton holds no state, so each call depends only on its arguments. Leaving
 * stops the preview and video at once, then asks to leave, and disables RTC only after a
 * successful leave.
 */
package com.renrerio.live.manager;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * Joins and leaves the NIM audio/video channel of a room's interaction. The caller sets up RTC,
 * video and the preview before joining; leaving undoes them.
 */
public class ChannelManager {

    /** Code reported when the SDK throws instead of answering. */
    private static final int CODE_EXCEPTION = -1;

    private static final ChannelManager INSTANCE = new ChannelManager();

    public interface JoinCallback {
        void onJoinSuccess();

        void onJoinFailed(int code);
    }

    public interface ExitCallback {
        void onExitSuccess();

        void onExitFailed(int code);
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void joinChannel(String channelName, boolean video, final JoinCallback callback) {
        // The video flag picks the VIDEO channel type; otherwise the type is AUDIO.
        AVChatManager.getInstance().joinRoom2(channelName, video ? AVChatType.VIDEO : AVChatType.AUDIO,
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        callback.onJoinSuccess();
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onJoinFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions share the failure callback, so the caller handles both alike
                        // and sees -1 as the code.
                        callback.onJoinFailed(CODE_EXCEPTION);
                    }
                });
    }

    /**
     * Leaves the channel: stops the preview (stopPreview), turns video off (video), and once the
     * channel is left turns RTC off (disableRtc) before reporting.
     */
    public void exitChannel(boolean stopPreview, boolean video, final boolean disableRtc, String channelName,
                            final ExitCallback callback) {
        final AVChatManager manager = AVChatManager.getInstance();
        // Preview and video are stopped before the leave request, and they stay stopped even if
        // leaving fails.
        if (stopPreview) {
            manager.stopVideoPreview();
        }
        if (video) {
            manager.disableVideo();
        }
        manager.leaveRoom2(channelName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Runs only once the channel is left; if leaving fails, RTC stays on.
                if (disableRtc) {
                    manager.disableRtc();
                }
                callback.onExitSuccess();
            }

            @Override
            public void onFailed(int code) {
                callback.onExitFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onExitFailed(CODE_EXCEPTION);
            }
        });
    }

    /**
     * Same effect as leaveChannel: both disable RTC after leaving.
     */
    public void exitChannel(boolean stopPreview, boolean video, String channelName, ExitCallback callback) {
        exitChannel(stopPreview, video, true, channelName, callback);
    }

    /**
     * Identical to the four-argument exitChannel; disableRtc is always true here.
     */
    public void leaveChannel(boolean stopPreview, boolean video, String channelName, ExitCallback callback) {
        exitChannel(stopPreview, video, true, channelName, callback);
    }
}
