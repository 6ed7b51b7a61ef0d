/* Stand-in for the NetEase NIM SDK's chat-room message builder (the SDK is not served). */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(roomId, text);
    }

    /** A tip has no text; what it says travels in its remote extension. */
    public static ChatRoomMessage createTipMessage(String roomId) {
        return new ChatRoomMessage(roomId, null);
    }
}
