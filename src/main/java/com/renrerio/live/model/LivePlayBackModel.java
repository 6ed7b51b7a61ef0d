/*
 * Lists recordings under content, each with cover, host name, room, start date, an int recordId
 * and recordUrl. All fields are read-only, filled from outside, and 0 or null when absent.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Recordings of this user's past lives.
 */
public class LivePlayBackModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String convertPic;
        private String nickName;
        private int recordId;
        /**
         * A plain String; nothing here checks that it is a usable address.
         */
        private String recordUrl;
        private String roomName;
        private String startDate;

        public String getConvertPic() {
            return convertPic;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
