/*
 * Holds a list of chat entries; each keeps the other user's name and avatar plus the last message
 * text, its time as a long and an unread count.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The users behind the recent chats; the app fills in the last message and unread count.
 */
public class ConversationModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;
        private String msgContent;
        /**
         * A long, so values beyond the int range fit; it stays 0 until set.
         */
        private long msgTime;
        private String nickName;
        /**
         * msgContent, msgTime and unreadCount have setters while nickName and headUrl do not, so
         * only the message side of an entry can change after it is built.
         */
        private int unreadCount;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public long getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(long msgTime) {
            this.msgTime = msgTime;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
