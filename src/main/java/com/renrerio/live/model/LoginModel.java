/*
 * Pairs a StatusModel with a ContentBean. The two are independent fields, so content can be null
 * while status is set.
 */
package com.renrerio.live.model;

/**
 * The answer of a login: the user's session token, ids and IM account.
 */
public class LoginModel {
    private StatusModel status;
    private ContentBean content;

    public StatusModel getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * appInviteUrl and recommentUrl are link Strings, null when not given.
         */
        private String appInviteUrl;
        private String headUrl;
        private String nickName;
        private String recommentUrl;
        /**
         * Primitive int, so an absent id reads as 0.
         */
        private int recordId;
        private String sessionToken;
        private int sex;
        /**
         * yunXinId and yunXinPassword arrive together in this answer; each getter returns its
         * stored String unchanged.
         */
        private String yunXinId;
        private String yunXinPassword;

        public String getAppInviteUrl() {
            return appInviteUrl;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRecommentUrl() {
            return recommentUrl;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public int getSex() {
            return sex;
        }

        public String getYunXinId() {
            return yunXinId;
        }

        public String getYunXinPassword() {
            return yunXinPassword;
        }
    }
}
