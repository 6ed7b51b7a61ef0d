/*
 * Eagerly created singleton with no state; leaveRoom passes the room id straight to NIM's
 * ChatRoomService.
 */
package com.renrerio.live.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

/**
 * The NIM chat room of the live room being watched.
 */
public class ChatRoomManager {

    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    /** Leaves the chat room; leaving one already left does nothing. */
    public void leaveRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }
}
