/* Stand-in for the NetEase NIM SDK's chat-room observers (the SDK is not served): each observer hears the events of the account logged in when it registered. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    final NimState.Observers<List<ChatRoomMessage>> receiveMessage = new NimState.Observers<>();
    final NimState.Observers<ChatRoomStatusChangeData> onlineStatus = new NimState.Observers<>();

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        onlineStatus.observe(observer, register);
    }
}
