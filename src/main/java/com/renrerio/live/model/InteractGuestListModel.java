/*
 * Carries the guest list under content. Each entry implements Serializable, so one guest can be
 * passed whole through Java serialization, while the outer wrapper can't. Fields are set only from
 * outside and returned unchanged.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * The guests now on the interaction in a room.
 */
public class InteractGuestListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String company;
        private String headUrl;
        private String industry;
        private String nickName;
        /**
         * recordId and sex are primitive ints, so a missing value reads as 0. This class fixes no
         * meaning for the sex codes.
         */
        private int recordId;
        private int sex;
        private String tags;
        private String yunXinId;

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

        public int getRecordId() {
            return recordId;
        }

        public int getSex() {
            return sex;
        }

        public String getTags() {
            return tags;
        }

        public String getYunXinId() {
            return yunXinId;
        }
    }
}
