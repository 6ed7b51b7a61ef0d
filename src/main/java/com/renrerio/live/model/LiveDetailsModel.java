/*
 * Holds one notice under content, with host name, head image, room, subject, subscribe date, a
 * recording link and a reminder flag. All fields are filled from outside and read through getters.
 */
package com.renrerio.live.model;

/**
 * A live notice as its detail screen shows it.
 */
public class LiveDetailsModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;
        /**
         * isRemind has no setter here, unlike in LiveNoticeModel, so a changed reminder state
         * can't be written back into this object.
         */
        private int isRemind;
        private String nickName;
        private String recordUrl;
        private String roomName;
        private String subject;
        private String subscribeDate;
        /**
         * Primitive int; reads 0 when missing.
         */
        private int userId;

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubscribeDate() {
            return subscribeDate;
        }

        public int getUserId() {
            return userId;
        }
    }
}
