/*
 * Stand-in for the NetEase NIM SDK's AV chat manager (the SDK is not served; the service and the
 * media can't be had). Channels live in memory: an account logged in here joins a channel by name
 * and leaves it; the state observers of the accounts in it hear who joined and left. No audio or
 * video: renderers, parameters, speaker and mute settings are taken and change nothing; the video
 * capturer is only started and stopped with the preview.
 */
package com.netease.nimlib.sdk.avchat;

import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class AVChatManager {
    /** Code for a join without a channel name. */
    private static final int NO_SUCH_CHANNEL = 404;

    /** Channel name -> accounts in it, in joining order. */
    private final Map<String, Set<String>> channels = new HashMap<>();
    /** Observer -> the account logged in when it registered. */
    private final Map<AVChatStateObserver, String> observers = new LinkedHashMap<>();
    private AVChatVideoCapturer capturer;
    private boolean previewing;

    /** One per NIMClient.init, like the services. */
    public static AVChatManager getInstance() {
        return NIMClient.getService(AVChatManager.class);
    }

    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            observers.put(observer, NimState.account);
        } else {
            observers.remove(observer);
        }
    }

    /** Joins the account logged in here to the channel (made on first join); fails with RES_EXCEPTION when nobody is. */
    public synchronized void joinRoom2(String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
        final String me = NimState.account;
        if (me == null || TextUtils.isEmpty(roomName)) {
            final int code = me == null ? ResponseCode.RES_EXCEPTION : NO_SUCH_CHANNEL;
            NimState.post(() -> callback.onFailed(code));
            return;
        }
        Set<String> members = channels.get(roomName);
        if (members == null) {
            members = new LinkedHashSet<>();
            channels.put(roomName, members);
        }
        final List<String> others = new ArrayList<>(members);
        others.remove(me);
        members.add(me);
        NimState.post(() -> callback.onSuccess(new AVChatData()));
        tell(Collections.singleton(me), observer -> {
            observer.onJoinedChannel(ResponseCode.RES_SUCCESS, null, null, 0);
            for (String other : others) {
                observer.onUserJoined(other);
            }
        });
        tell(others, observer -> observer.onUserJoined(me));
    }

    public synchronized void leaveRoom2(String roomName, final AVChatCallback<Void> callback) {
        final String me = NimState.account;
        Set<String> members = channels.get(roomName);
        boolean left = members != null && members.remove(me);
        if (callback != null) {
            NimState.post(() -> callback.onSuccess(null));
        }
        if (left) {
            tell(Collections.singleton(me), AVChatStateObserver::onLeaveChannel);
            tell(new ArrayList<>(members), observer -> observer.onUserLeave(me, 0));
        }
    }

    public void enableRtc() {
    }

    public void disableRtc() {
    }

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void setParameters(AVChatParameters parameters) {
    }

    public void setChannelProfile(int profile) {
    }

    public void setVideoQualityStrategy(int strategy) {
    }

    public void setSpeaker(boolean on) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void enableAudienceRole(boolean on) {
    }

    public void setupLocalVideoRender(View render, boolean mirror, int scalingType) {
    }

    public void setupRemoteVideoRender(String account, View render, boolean mirror, int scalingType) {
    }

    public synchronized void setupVideoCapturer(AVChatVideoCapturer videoCapturer) {
        capturer = videoCapturer;
    }

    public synchronized void startVideoPreview() {
        if (capturer != null && !previewing) {
            previewing = true;
            capturer.onStart();
        }
    }

    public synchronized void stopVideoPreview() {
        if (capturer != null && previewing) {
            previewing = false;
            capturer.onStop();
        }
    }

    /** There is no video frame to take: reports a failed snapshot. */
    public void takeSnapshot(final String account) {
        tell(Collections.singleton(NimState.account), observer -> observer.onTakeSnapshotResult(account, false, null));
    }

    /** Calls, on the main thread, the observers of the given accounts (one registered before any login follows the current account). */
    private void tell(final Collection<String> accounts, final Consumer<AVChatStateObserver> event) {
        NimState.post(() -> {
            Map<AVChatStateObserver, String> now;
            synchronized (this) {
                now = new LinkedHashMap<>(observers);
            }
            for (Map.Entry<AVChatStateObserver, String> entry : now.entrySet()) {
                String owner = entry.getValue() != null ? entry.getValue() : NimState.account;
                if (accounts.contains(owner)) {
                    event.accept(entry.getKey());
                }
            }
        });
    }
}
