/*
 * Holds a list of live notices tied to authorization. Each record joins the notice itself
 * (subject, room, start date, cover picture, sign-up count) with two sets of person fields: the
 * plain user fields and the authorized-user fields. Only position can be changed after filling,
 * and every other field keeps its received value.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Live notices this user asked to be authorized for or was asked about.
 */
public class MyAuthorizeListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String authorizedDate;
        private String authorizedHeadUrl;
        /**
         * authorizedStatus and authorizedType are raw ints whose codes this class does not define;
         * a missing value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int authorizedStatus;
        private int authorizedType;
        private String authorizedUserName;
        private String convertPic;
        private String headUrl;
        private String infoRecordId;
        /**
         * position is the only field with a setter, so it can be set on a row after the list is
         * built.
         */
        private int position;
        private String roomName;
        private int signUpCount;
        private String startDate;
        private String subject;
        private int trailerType;
        private String userName;

        public String getAuthorizedDate() {
            return authorizedDate;
        }

        public String getAuthorizedHeadUrl() {
            return authorizedHeadUrl;
        }

        public int getAuthorizedStatus() {
            return authorizedStatus;
        }

        public int getAuthorizedType() {
            return authorizedType;
        }

        public String getAuthorizedUserName() {
            return authorizedUserName;
        }

        public String getConvertPic() {
            return convertPic;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getInfoRecordId() {
            return infoRecordId;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getSignUpCount() {
            return signUpCount;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getSubject() {
            return subject;
        }

        public int getTrailerType() {
            return trailerType;
        }

        public String getUserName() {
            return userName;
        }
    }
}
