/*
 * Holds a list of read-only entries, each with a record id, name, position name, degree text and
 * avatar, all kept as Strings.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Home page list for an HR user.
 */
public class HomeHrListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * A String id, so it is carried as text without numeric parsing; it is null when absent.
         */
        private String recordId;
        private String name;
        private String positionName;
        private String degreeText;
        private String headUrl;

        public String getRecordId() {
            return recordId;
        }

        public String getName() {
            return name;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getDegreeText() {
            return degreeText;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
