/*
 * Carries a list of meetings, each a flat record of times, place, text and integer flags read
 * through getters. The text, creator, record id and type can also be overwritten in place. The
 * list getter returns the stored list, so changes made through it reach this model.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Meetings; type 1 = offline (has an address), creator 1 = created by this user.
 */
public class MeetingListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String address;
        /**
         * Begin and end times are kept as strings exactly as received and are never parsed here,
         * so callers compare or format them themselves.
         */
        private String appointBeginDate;
        private String appointEndDate;
        /**
         * This content is one meeting's text, unlike the outer content field, which is the whole
         * list.
         */
        private String content;
        private int creator;
        private String nickName;
        private int participant;
        private int personnel;
        private String recordId;
        private int responseStatus;
        /**
         * setType lets a row switch kind after loading; an offline meeting (1) is expected to
         * carry an address.
         */
        private int type;

        public String getAddress() {
            return address;
        }

        public String getAppointBeginDate() {
            return appointBeginDate;
        }

        public String getAppointEndDate() {
            return appointEndDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCreator() {
            return creator;
        }

        public void setCreator(int creator) {
            this.creator = creator;
        }

        public String getNickName() {
            return nickName;
        }

        public int getParticipant() {
            return participant;
        }

        public int getPersonnel() {
            return personnel;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public int getResponseStatus() {
            return responseStatus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
