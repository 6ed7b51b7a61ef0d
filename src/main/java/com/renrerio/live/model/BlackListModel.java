/*
 * A reply listing blocked users. Each row carries profile text fields, a recordId, an int sex and
 * a tags string, all read-only here.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Users this user has blocked.
 */
public class BlackListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String city;
        private String company;
        private String headUrl;
        private String industry;
        private String nickName;
        /**
         * A string here, while AudienceModel keeps recordId as an int.
         */
        private String recordId;
        /**
         * An int code whose values this class does not define.
         */
        private int sex;
        /**
         * One string, not a list; nothing here splits it.
         */
        private String tags;

        public String getCity() {
            return city;
        }

        public String getCompany() {
            return company;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getIndustry() {
            return industry;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRecordId() {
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
