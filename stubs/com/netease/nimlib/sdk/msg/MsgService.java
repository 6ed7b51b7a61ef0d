/*
 * Stand-in for the NetEase NIM SDK's message service (the SDK is not served; the IM service can't
 * be had). P2P messages are kept in memory per account and session: sendMessage stores the message
 * for the sender (outgoing) and a copy for the recipient (incoming; unread unless the recipient has
 * the sender's chat open), updates both sides' recent contacts and hands the copy to the
 * recipient's receive observers - so a message to oneself, or to another account logged in here,
 * arrives. Custom attachments cross through the parser the app registers.
 */
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";
    /** Code for an attachment whose file is not there. */
    private static final int NOT_FOUND = 404;

    /** Account -> session id -> its messages, oldest first. */
    private final Map<String, Map<String, List<IMMessage>>> sessions = new HashMap<>();
    /** Account -> contact id -> recent contact. */
    private final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    /** Account -> the session it has open (setChattingAccount). */
    private final Map<String, String> chatting = new HashMap<>();
    private MsgAttachmentParser attachmentParser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chatting.put(NimState.account, account);
    }

    /**
     * sessionType is never consulted, so a team message is stored and delivered as if its session
     * id were an account; the SDK would deliver it to the team's members.
     */
    public synchronized AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = NimState.account;
        String to = message.getSessionId();
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        if (me == null || TextUtils.isEmpty(to)) {
            message.status = MsgStatusEnum.fail;
            if (message.getAttachment() != null) {
                message.attachStatus = AttachStatusEnum.fail;
            }
            observe.msgStatus.notify(Collections.singleton(me), message);
            return new AbortableFuture<>(ResponseCode.RES_EXCEPTION, null);
        }
        message.fromAccount = me;
        message.direct = MsgDirectionEnum.Out;
        message.status = MsgStatusEnum.success;
        if (message.getAttachment() != null) {
            message.attachStatus = AttachStatusEnum.transferred;
        }
        List<IMMessage> mine = session(me, to);
        if (!mine.contains(message)) { // a message resent after it went out is not stored twice
            message.time = System.currentTimeMillis();
            mine.add(message);
            touch(me, to, message, false);
            IMMessage copy = incomingCopy(message, me);
            if (!to.equals(me)) {
                session(to, me).add(copy);
                touch(to, me, copy, !me.equals(chatting.get(to)));
            }
            observe.receiveMessage.notify(Collections.singleton(to), Collections.singletonList(copy));
        }
        observe.msgStatus.notify(Collections.singleton(me), message);
        return new AbortableFuture<>(ResponseCode.RES_SUCCESS, null);
    }

    /** Up to {@code limit} messages of the anchor's session not later than the anchor, newest first. */
    public synchronized AbortableFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        List<IMMessage> all = session(NimState.account, anchor.getSessionId());
        List<IMMessage> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
            if (all.get(i).getTime() <= anchor.getTime()) {
                result.add(all.get(i));
            }
        }
        return new AbortableFuture<>(ResponseCode.RES_SUCCESS, result);
    }

    /** The logged-in account's recent contacts, latest first. */
    public synchronized AbortableFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>(contacts(NimState.account).values());
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new AbortableFuture<>(ResponseCode.RES_SUCCESS, result);
    }

    public synchronized void deleteRecentContact(RecentContact contact) {
        contacts(NimState.account).remove(contact.getContactId());
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact contact = contacts(NimState.account).get(account);
        if (contact != null && contact.unreadCount != 0) {
            contact.unreadCount = 0;
            NIMClient.getService(MsgServiceObserve.class).recentContact
                    .notify(Collections.singleton(NimState.account), Collections.singletonList(contact));
        }
    }

    /** Attachments are local files here: succeeds when the file is there. */
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof FileAttachment && new File(((FileAttachment) attachment).getPath()).exists()) {
            message.attachStatus = AttachStatusEnum.transferred;
            return new AbortableFuture<>(ResponseCode.RES_SUCCESS, null);
        }
        return new AbortableFuture<>(NOT_FOUND, null);
    }

    /** Hands the notification to the observers of its target account; it is not stored. */
    public void sendCustomNotification(CustomNotification notification) {
        NIMClient.getService(MsgServiceObserve.class).customNotification
                .notify(Collections.singleton(notification.getSessionId()), notification);
    }

    private IMMessage incomingCopy(IMMessage message, String from) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null && !(attachment instanceof FileAttachment) && attachmentParser != null) {
            attachment = attachmentParser.parse(attachment.toJson(true));
        }
        IMMessage copy = new IMMessage(from, message.sessionType, message.getMsgType(), message.getContent(),
                attachment, message.getTime());
        copy.fromAccount = from;
        copy.direct = MsgDirectionEnum.In;
        copy.status = MsgStatusEnum.success;
        copy.attachStatus = message.attachStatus;
        return copy;
    }

    private void touch(String owner, String contactId, IMMessage message, boolean unread) {
        Map<String, RecentContact> contacts = contacts(owner);
        RecentContact contact = contacts.get(contactId);
        if (contact == null) {
            contact = new RecentContact(contactId);
            contacts.put(contactId, contact);
        }
        contact.content = message.getContent();
        contact.time = message.getTime();
        if (unread) {
            contact.unreadCount++;
        }
        NIMClient.getService(MsgServiceObserve.class).recentContact
                .notify(Collections.singleton(owner), Collections.singletonList(contact));
    }

    private List<IMMessage> session(String account, String sessionId) {
        Map<String, List<IMMessage>> byId = sessions.get(account);
        if (byId == null) {
            byId = new HashMap<>();
            sessions.put(account, byId);
        }
        List<IMMessage> messages = byId.get(sessionId);
        if (messages == null) {
            messages = new ArrayList<>();
            byId.put(sessionId, messages);
        }
        return messages;
    }

    private Map<String, RecentContact> contacts(String account) {
        Map<String, RecentContact> contacts = recents.get(account);
        if (contacts == null) {
            contacts = new HashMap<>();
            recents.put(account, contacts);
        }
        return contacts;
    }
}
