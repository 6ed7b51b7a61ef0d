/*
 * The outer class holds no fields. Each nested ContentBean is one request with an avatar URL, a
 * nickname, a responseCode and a user id, all read-only here.
 */
package com.renrerio.live.model;

/**
 * Users asking to join the interaction; responseCode 1 = agreed, 2 = refused.
 */
public class ApplyInteractionModel {

    public static class ContentBean {
        private String headUrl;
        private String nickName;
        /**
         * This class does not exclude values other than 1 and 2.
         */
        private int responseCode;
        private int userId;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public int getUserId() {
            return userId;
        }
    }
}
