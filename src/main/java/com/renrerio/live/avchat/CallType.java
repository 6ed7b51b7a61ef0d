/*
 * Enumerates call kinds, each with an int code: -1 when audio and video are off, otherwise the
 * matching AVChatType value.
 */
package com.renrerio.live.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 呼叫类型
 */
public enum CallType {

    /**
     * 未开启音视频
     */
    NOT_ONLINE(-1),

    /**
     * 视频
     */
    VIDEO_TYPE(AVChatType.VIDEO.getValue()),

    /**
     * 音频
     */
    AUDIO_TYPE(AVChatType.AUDIO.getValue());

    CallType(int value) {
        this.value = value;
    }

    private int value;
}
