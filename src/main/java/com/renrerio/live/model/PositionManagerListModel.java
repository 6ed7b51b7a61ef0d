/*
 * Holds a list of job positions, each a flat set of String fields for title, name, degree, years,
 * city, area and a salary range, plus the ids that link it to a record and an invitation.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * An HR user's positions.
 */
public class PositionManagerListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String degreeName;
        private String inviteId;
        private String inviteTitle;
        private String name;
        private String recordId;
        /**
         * salaryMin and salaryMax are Strings, not numbers, so a range such as 5000 to 8000 has to
         * be parsed before it can be compared, and either end may be null.
         */
        private String salaryMax;
        private String salaryMin;
        private String workArea;
        private String workCity;
        private String yearsName;

        public String getDegreeName() {
            return degreeName;
        }

        public String getInviteId() {
            return inviteId;
        }

        public String getInviteTitle() {
            return inviteTitle;
        }

        public String getName() {
            return name;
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
