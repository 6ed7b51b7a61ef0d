/*
 * Holds a list of read-only resume entries: personal data, school with start and end dates,
 * degree, professional, wanted position and salary bounds, work state and years. Every field is a
 * String, including dates, salaries, sex and years, so any comparison or arithmetic needs parsing
 * first.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Students' resumes that match an HR user's positions.
 */
public class HrGetPositionListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * birthday is text, so deriving an age from it is left to the caller.
         */
        private String birthday;
        private String bright;
        private String degreeText;
        private String headUrl;
        private String name;
        private String positionName;
        private String professional;
        private String recordId;
        /**
         * salaryMax and salaryMin are separate Strings, and nothing here checks that the minimum
         * does not exceed the maximum.
         */
        private String salaryMax;
        private String salaryMin;
        private String school;
        private String schoolEndDate;
        private String schoolStartDate;
        /**
         * sex is a String here but an int in FriendApplyModel and HrInfoModel, so code shared with
         * those needs a conversion.
         */
        private String sex;
        private String workStateText;
        private String workYears;

        public String getBirthday() {
            return birthday;
        }

        public String getBright() {
            return bright;
        }

        public String getDegreeText() {
            return degreeText;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getName() {
            return name;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getProfessional() {
            return professional;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getSalaryMax() {
            return salaryMax;
        }

        public String getSalaryMin() {
            return salaryMin;
        }

        public String getSchool() {
            return school;
        }

        public String getSchoolEndDate() {
            return schoolEndDate;
        }

        public String getSchoolStartDate() {
            return schoolStartDate;
        }

        public String getSex() {
            return sex;
        }

        public String getWorkStateText() {
            return workStateText;
        }

        public String getWorkYears() {
            return workYears;
        }
    }
}
