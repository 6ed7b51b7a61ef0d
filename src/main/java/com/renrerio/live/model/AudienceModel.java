/*
 * A page of room members plus otherParameters. content holds only the rows on this page while
 * total counts all members, so total 45 with 20 rows means more pages remain. Rows are read-only
 * except isInterview and uploadPermission, which have setters so a screen can update a row in
 * place after a change.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Members of a room, one page of them; otherParameters.total counts all members.
 */
public class AudienceModel {
    private List<ContentBean> content;
    private OtherParametersBean otherParameters;

    public List<ContentBean> getContent() {
        return content;
    }

    public OtherParametersBean getOtherParameters() {
        return otherParameters;
    }

    /**
     * Serializable, so a single row can be passed with Java serialization; the outer model and
     * OtherParametersBean are not.
     */
    public static class ContentBean implements Serializable {
        private String headUrl;
        private String industry;
        private String interviewDate;
        /**
         * isBanned, isInterract and isInterview are int flags, not booleans; this class does not
         * define their values.
         */
        private int isBanned;
        private int isInterract;
        private int isInterview;
        private String nickName;
        private int recordId;
        private int roleCode;
        private String school;
        private int uploadPermission;
        /**
         * A string id, unlike the int recordId.
         */
        private String yunXinId;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getIndustry() {
            return industry;
        }

        public String getInterviewDate() {
            return interviewDate;
        }

        public int getIsBanned() {
            return isBanned;
        }

        public int getIsInterract() {
            return isInterract;
        }

        public int getIsInterview() {
            return isInterview;
        }

        public void setIsInterview(int isInterview) {
            this.isInterview = isInterview;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getRoleCode() {
            return roleCode;
        }

        public String getSchool() {
            return school;
        }

        public int getUploadPermission() {
            return uploadPermission;
        }

        /**
         * Changes only this in-memory row; nothing here sends the change to the server.
         */
        public void setUploadPermission(int uploadPermission) {
            this.uploadPermission = uploadPermission;
        }

        public String getYunXinId() {
            return yunXinId;
        }
    }

    public static class OtherParametersBean {
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
