/*
 * Wraps one day's entries of mixed kinds. Each has text, start and end dates, an avatar URL in
 * hearUrl, a join count, a sign status and a kind code in scheduleType, and all are read-only
 * except position.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Schedules, tasks and meetings of a day; scheduleType says which.
 */
public class RichengListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String endDate;
        private String hearUrl;
        private int joinCount;
        /**
         * position is the one field with a setter, so a caller can store a value on an entry after
         * loading; nothing in this class reads it.
         */
        private int position;
        private String recordId;
        /**
         * scheduleType is a bare int and this class defines no constants for it, so callers must
         * compare raw numbers.
         */
        private int scheduleType;
        private int signStatus;
        private String startDate;
        private String userName;

        public String getContent() {
            return content;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getHearUrl() {
            return hearUrl;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getScheduleType() {
            return scheduleType;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getUserName() {
            return userName;
        }
    }
}
