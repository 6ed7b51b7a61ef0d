/*
 * Holds a status object and a list of friend-request entries, each with the requester's profile
 * data, a record id and an applyStatus value.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Friend requests to this user; applyStatus 0 = waiting, 1 = agreed.
 */
public class FriendApplyModel {
    /**
     * No setter here, so the status can only be read through this class.
     */
    private StatusModel status;
    private List<ContentBean> content;

    public StatusModel getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * The only field with a setter, so an entry's state can be moved from 0 to 1 in place; it
         * is 0 until set, which reads as waiting.
         */
        private int applyStatus;
        private String cityName;
        private String company;
        private String headUrl;
        private String nickName;
        private String position;
        private int recordId;
        /**
         * sex is an int code and tags a single String; neither is interpreted in this class.
         */
        private int sex;
        private String tags;

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompany() {
            return company;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPosition() {
            return position;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getSex() {
            return sex;
        }

        public String getTags() {
            return tags;
        }
    }
}
