/*
 * Stand-in for the NetEase NIM SDK's chat-room message (the SDK is not served). The public fields
 * are the state ChatRoomService sets when it sends and delivers the message.
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.Map;

public class ChatRoomMessage {
    public final String roomId;
    private final String content;
    public String fromAccount;
    public MsgDirectionEnum direct = MsgDirectionEnum.Out;
    /** When it was sent (ms). */
    public long time;
    private Map<String, Object> remoteExtension;

    public ChatRoomMessage(String roomId, String content) {
        this.roomId = roomId;
        this.content = content;
    }

    /** The text; null for a tip message. */
    public String getContent() {
        return content;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
