/*
 * Holds applicants under content. Unlike most sibling models, every field has both a setter and a
 * getter, so the list and its entries can be built or changed in code. Setters store the given
 * reference without copying and getters return it, so after either call the model and the caller
 * share the same lists. Int fields stay 0 when never set, which reads the same as a real 0.
 */
package com.renrerio.live.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Applicants invited to an interview for a live notice.
 */
public class InterviewerListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Replaces the whole list reference; after passing null, getContent returns null.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private String attachmentUrl;
        private String diploma;
        private String headUrl;
        /**
         * interview and isOnline are int flags whose values aren't defined here. Whatever value is
         * stored is returned unchanged.
         */
        private int interview;
        private String interviewDate;
        private int isOnline;
        private String liveTrailerId;
        /**
         * Declared as ArrayList rather than List, so at compile time the setter accepts only an
         * ArrayList and callers get the concrete type back.
         */
        private ArrayList<String> liveTrailerResumePics;
        /**
         * mobileNo is a String, so a number such as 0123 keeps its leading zero, which an int
         * would drop.
         */
        private String mobileNo;
        /**
         * num is stored with no bounds check; negative or wrapped values are kept as given.
         */
        private int num;
        private String professional;
        /**
         * resumeRecordId and liveTrailerId are Strings while userId is an int, so these ids can't
         * be mixed without converting.
         */
        private String resumeRecordId;
        private String school;
        private int userId;
        private String userName;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public String getDiploma() {
            return diploma;
        }

        public void setDiploma(String diploma) {
            this.diploma = diploma;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getInterview() {
            return interview;
        }

        public void setInterview(int interview) {
            this.interview = interview;
        }

        public String getInterviewDate() {
            return interviewDate;
        }

        public void setInterviewDate(String interviewDate) {
            this.interviewDate = interviewDate;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public String getLiveTrailerId() {
            return liveTrailerId;
        }

        public void setLiveTrailerId(String liveTrailerId) {
            this.liveTrailerId = liveTrailerId;
        }

        public ArrayList<String> getLiveTrailerResumePics() {
            return liveTrailerResumePics;
        }

        /**
         * Keeps the caller's list itself, so later changes to that ArrayList show up here.
         */
        public void setLiveTrailerResumePics(ArrayList<String> liveTrailerResumePics) {
            this.liveTrailerResumePics = liveTrailerResumePics;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getProfessional() {
            return professional;
        }

        public void setProfessional(String professional) {
            this.professional = professional;
        }

        public String getResumeRecordId() {
            return resumeRecordId;
        }

        public void setResumeRecordId(String resumeRecordId) {
            this.resumeRecordId = resumeRecordId;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
