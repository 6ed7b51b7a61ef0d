/*
 * Holds a list of position cards for a student. Each ContentBean flattens company data, the
 * recruiter's name and avatar, the salary range, the location and the requirement labels into one
 * read-only object. Every value is kept as received and nothing is parsed or combined here, so any
 * formatting is left to display code.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Positions shown to a student; roomStatus tells whether the company is live now.
 */
public class StudentGetPositionListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String company;
        private String degreeName;
        private String headUrl;
        private String hrName;
        /**
         * inviteId is kept apart from recordId. Both are Strings and are null when absent.
         */
        private String inviteId;
        private String logo;
        private String name;
        private String number;
        private String recordId;
        /**
         * An int that reads 0 when never filled. It is the only field in the entry that is not a
         * String.
         */
        private int roomStatus;
        /**
         * The salary bounds are Strings, so comparing or sorting them needs parsing first. As
         * text, "10" sorts before "9".
         */
        private String salaryMax;
        private String salaryMin;
        private String scaleName;
        private String stageName;
        private String workArea;
        private String workCity;
        private String yearsName;

        public String getCompany() {
            return company;
        }

        public String getDegreeName() {
            return degreeName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getHrName() {
            return hrName;
        }

        public String getInviteId() {
            return inviteId;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public String getSalaryMax() {
            return salaryMax;
        }

        public String getSalaryMin() {
            return salaryMin;
        }

        public String getScaleName() {
            return scaleName;
        }

        public String getStageName() {
            return stageName;
        }

        public String getWorkArea() {
            return workArea;
        }

        public String getWorkCity() {
            return workCity;
        }

        public String getYearsName() {
            return yearsName;
        }
    }
}
