/*
 * Holds one search hit as a single nested ContentBean under content. The class offers only
 * getters, so other code can only read the values, and each field stays null or 0 until something
 * fills it.
 */
package com.renrerio.live.model;

/**
 * The user found by a phone number.
 */
public class SearchFriendModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;
        /**
         * isFriend is an int rather than a boolean, and it reads 0 when never filled, which is the
         * Java default for an int field.
         */
        private int isFriend;
        private String mobileNo;
        private String nickName;
        private int recordId;

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }
    }
}
