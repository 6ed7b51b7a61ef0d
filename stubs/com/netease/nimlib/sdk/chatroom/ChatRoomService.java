/*
 * Stand-in for the NetEase NIM SDK's chat-room service (the SDK is not served; the service can't
 * be had): rooms live in memory, made on first entry, with the accounts that entered them. A
 * message sent by a member reaches the receive observers of the other members as an incoming copy,
 * and stays in the room's history, which NIM's server keeps for the app's own server to read.
 */
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoomService {
    /** Code for a room without an id. */
    private static final int NO_SUCH_ROOM = 404;

    /** Room id -> accounts in it. */
    private final Map<String, Set<String>> rooms = new HashMap<>();
    /** Room id -> messages sent there, oldest first. */
    private final Map<String, List<ChatRoomMessage>> history = new HashMap<>();
    /** Room id -> code of the last failed entry. */
    private final Map<String, Integer> enterErrors = new HashMap<>();

    /** Fails with RES_EXCEPTION when nobody is logged in. */
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String me = NimState.account;
        String roomId = data.getRoomId();
        ChatRoomServiceObserver observer = NIMClient.getService(ChatRoomServiceObserver.class);
        int code = me == null ? ResponseCode.RES_EXCEPTION
                : TextUtils.isEmpty(roomId) ? NO_SUCH_ROOM : ResponseCode.RES_SUCCESS;
        if (code != ResponseCode.RES_SUCCESS) {
            enterErrors.put(roomId, code);
            observer.onlineStatus.notify(Collections.singleton(me), new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN));
            return new AbortableFuture<>(code, null);
        }
        Set<String> members = rooms.get(roomId);
        if (members == null) {
            members = new LinkedHashSet<>();
            rooms.put(roomId, members);
        }
        members.add(me);
        enterErrors.remove(roomId);
        observer.onlineStatus.notify(Collections.singleton(me), new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        return new AbortableFuture<>(ResponseCode.RES_SUCCESS, new EnterChatRoomResultData(new ChatRoomInfo(roomId)));
    }

    public synchronized void exitChatRoom(String roomId) {
        Set<String> members = rooms.get(roomId);
        if (members != null) {
            members.remove(NimState.account);
        }
    }

    /** Code of the last failed entry into the room, 0 if none. */
    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    /** Fails with RES_EXCEPTION unless the account here is in the message's room. */
    public synchronized AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String me = NimState.account;
        Set<String> members = rooms.get(message.roomId);
        if (me == null || members == null || !members.contains(me)) {
            return new AbortableFuture<>(ResponseCode.RES_EXCEPTION, null);
        }
        message.fromAccount = me;
        message.direct = MsgDirectionEnum.Out;
        message.time = System.currentTimeMillis();
        history.computeIfAbsent(message.roomId, k -> new ArrayList<>()).add(message);
        ChatRoomMessage copy = new ChatRoomMessage(message.roomId, message.getContent());
        copy.fromAccount = me;
        copy.direct = MsgDirectionEnum.In;
        copy.time = message.time;
        if (message.getRemoteExtension() != null) {
            copy.setRemoteExtension(new HashMap<>(message.getRemoteExtension()));
        }
        Set<String> others = new HashSet<>(members);
        others.remove(me);
        NIMClient.getService(ChatRoomServiceObserver.class).receiveMessage.notify(others, Collections.singletonList(copy));
        return new AbortableFuture<>(ResponseCode.RES_SUCCESS, null);
    }

    /** The messages sent in the room, oldest first. */
    public synchronized List<ChatRoomMessage> history(String roomId) {
        return new ArrayList<>(history.getOrDefault(roomId, Collections.emptyList()));
    }
}
