/*
 * Lists the sign-ups for one live notice as ContentBean entries, each bundling an applicant's
 * contact, school, degree and résumé data with an interview value. Every field has a setter, so a
 * screen can change an entry's interview value or swap its picture list in place. The getters hand
 * back the stored references rather than copies, so such a change is seen by every holder of the
 * same list.
 */
package com.renrerio.live.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Applicants signed up for a live notice; interview 1 = invited to an interview.
 */
public class SignUpListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private String attachmentUrl;
        private String diploma;
        /**
         * Kept as an int and 0 when never set, the Java default. Marking an invitation means
         * writing the new value through setInterview on the entry itself.
         */
        private int interview;
        private String liveTrailerId;
        /**
         * Declared as ArrayList rather than List, so only an ArrayList can be stored here. The
         * getter returns that same list object, and it is null when never set.
         */
        private ArrayList<String> liveTrailerResumePics;
        private String mobileNo;
        private String professional;
        /**
         * resumeRecordId, liveTrailerId and userId are all Strings, so ids must be compared with
         * equals, not ==.
         */
        private String resumeRecordId;
        private String school;
        private String userId;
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

        public int getInterview() {
            return interview;
        }

        public void setInterview(int interview) {
            this.interview = interview;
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

        public void setLiveTrailerResumePics(ArrayList<String> liveTrailerResumePics) {
            this.liveTrailerResumePics = liveTrailerResumePics;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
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
