/*
 * Holds a list of recruiting meetings, each a flat record of String and int fields. A record
 * describes the company (name, industry, scale, city), the meeting (title, address, cover picture,
 * start and creation dates, description) and what it offers (positions, schools). Everything is
 * read through getters, and nothing in the class assigns a field.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Recruiting (preach) meetings.
 */
public class OnLinePreachMeetingListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String cityName;
        private String company;
        private String convertPic;
        private String createdDate;
        private String description;
        private String industry;
        private String inviteAddress;
        private String inviteTitle;
        /**
         * positionCount is stored apart from positions, which is a single String, so the count is
         * not derived from it and the two can disagree.
         */
        private int positionCount;
        private String positions;
        private String recordId;
        private String scale;
        /**
         * One String, not a list; any splitting into schools happens outside this class.
         */
        private String schools;
        private String startDate;

        public String getCityName() {
            return cityName;
        }

        public String getCompany() {
            return company;
        }

        public String getConvertPic() {
            return convertPic;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDescription() {
            return description;
        }

        public String getIndustry() {
            return industry;
        }

        public String getInviteAddress() {
            return inviteAddress;
        }

        public String getInviteTitle() {
            return inviteTitle;
        }

        public int getPositionCount() {
            return positionCount;
        }

        public String getPositions() {
            return positions;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getScale() {
            return scale;
        }

        public String getSchools() {
            return schools;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
