/*
 * Holds the task list shown to this user as a wrapper around a list of flat ContentBean rows. Each
 * row summarizes one task, with dates kept as strings plus counters and int flags. Only getters
 * exist, so the fields are filled from outside, and unset ints read as 0.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Tasks of this user; isMyself 1 = assigned by this user.
 */
public class TaskListModel {
    /**
     * Null, not empty, when never set. getContent returns that reference unchanged.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Unlike the ContentBean in TaskDetailModel, this row is not Serializable and has no nested
     * lists.
     */
    public static class ContentBean {
        private String createdDate;
        private int dynamicCount;
        private int dynamiciIncreaseCount;
        private String endDate;
        private int finishFlag;
        private int finishPepleCount;
        private int isClose;
        private int isMyself;
        private int performPepleCount;
        private String recordId;
        private String subject;
        private String userName;

        public String getCreatedDate() {
            return createdDate;
        }

        public int getDynamicCount() {
            return dynamicCount;
        }

        public int getDynamiciIncreaseCount() {
            return dynamiciIncreaseCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getFinishFlag() {
            return finishFlag;
        }

        public int getFinishPepleCount() {
            return finishPepleCount;
        }

        public int getIsClose() {
            return isClose;
        }

        public int getIsMyself() {
            return isMyself;
        }

        public int getPerformPepleCount() {
            return performPepleCount;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getSubject() {
            return subject;
        }

        public String getUserName() {
            return userName;
        }
    }
}
