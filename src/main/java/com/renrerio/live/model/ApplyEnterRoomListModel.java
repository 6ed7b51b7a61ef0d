/*
 * A reply listing room entry requests. Each row holds an avatar URL, a message, a nickname, a
 * record id, a status and a user id, all read-only here.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Users asking to enter a room; status 0 = waiting, otherwise agreed.
 */
public class ApplyEnterRoomListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String headurl;
        private String message;
        private String nickName;
        /**
         * recordId and userId are separate ints; neither is derived from the other.
         */
        private int recordId;
        private int status;
        private int userId;

        public String getHeadurl() {
            return headurl;
        }

        public String getMessage() {
            return message;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
        }
    }
}
