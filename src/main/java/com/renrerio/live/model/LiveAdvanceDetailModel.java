/*
 * Holds one live notice under content, with room, subject, schedule, contact and authorization
 * fields. Unlike the list version, every field has a setter, so code can change a notice in place.
 * Setters store values as given, with no checks or copies.
 */
package com.renrerio.live.model;

/**
 * A live notice (advance) with its authorization state.
 */
public class LiveAdvanceDetailModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Replaces the whole ContentBean reference; passing null makes getContent return null.
     */
    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private String address;
        /**
         * authorizedRecordId is its own String id, separate from recordId, so the notice and its
         * authorization record are identified independently.
         */
        private String authorizedRecordId;
        /**
         * authorizedStatus and authorizedType are int codes whose values aren't defined here. Both
         * read 0 when never set, so 0 can't stand for "unknown" apart from a real code 0.
         */
        private int authorizedStatus;
        private int authorizedType;
        private String company;
        /**
         * contactTelephone is a String, so leading zeros and characters such as + or - are kept as
         * typed.
         */
        private String contactTelephone;
        private String convertPic;
        private String liveDesPic;
        private String recordId;
        /**
         * Nothing here ties rejectContent to authorizedStatus. An old reason stays after the
         * status changes unless it is cleared with setRejectContent(null).
         */
        private String rejectContent;
        private String roomName;
        private String shareUrl;
        /**
         * No bounds are enforced. setSignUpCount stores any value, including negatives, and adding
         * 1 to 2,147,483,647 wraps to -2,147,483,648.
         */
        private int signUpCount;
        /**
         * startDate is free text; no format is checked.
         */
        private String startDate;
        private String subject;
        private String userName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAuthorizedRecordId() {
            return authorizedRecordId;
        }

        public void setAuthorizedRecordId(String authorizedRecordId) {
            this.authorizedRecordId = authorizedRecordId;
        }

        public int getAuthorizedStatus() {
            return authorizedStatus;
        }

        public void setAuthorizedStatus(int authorizedStatus) {
            this.authorizedStatus = authorizedStatus;
        }

        public int getAuthorizedType() {
            return authorizedType;
        }

        public void setAuthorizedType(int authorizedType) {
            this.authorizedType = authorizedType;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getContactTelephone() {
            return contactTelephone;
        }

        public void setContactTelephone(String contactTelephone) {
            this.contactTelephone = contactTelephone;
        }

        public String getConvertPic() {
            return convertPic;
        }

        public void setConvertPic(String convertPic) {
            this.convertPic = convertPic;
        }

        public String getLiveDesPic() {
            return liveDesPic;
        }

        public void setLiveDesPic(String liveDesPic) {
            this.liveDesPic = liveDesPic;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getRejectContent() {
            return rejectContent;
        }

        public void setRejectContent(String rejectContent) {
            this.rejectContent = rejectContent;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getSignUpCount() {
            return signUpCount;
        }

        public void setSignUpCount(int signUpCount) {
            this.signUpCount = signUpCount;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * A standalone settable type with a title, cover picture and video URL. Because it is
         * static, it needs no ContentBean instance to exist.
         */
        public static class VideoListBean {
            private String convertPic;
            private String title;
            private String videoUrl;

            public String getConvertPic() {
                return convertPic;
            }

            public void setConvertPic(String convertPic) {
                this.convertPic = convertPic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
