/* Stand-in for the NetEase NIM SDK's chat-room enter result (the SDK is not served). */
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
    private final ChatRoomInfo roomInfo;

    public EnterChatRoomResultData(ChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
