/*
 * Holds a list of follow relations, each with two user ids, profile fields and a follow flag that
 * can be changed in place.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Users this user follows, or who follow this user.
 */
public class MyFollowUserModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Two user ids are stored side by side and nothing here relates them, so callers must
         * choose beFocusUserId or userId on purpose.
         */
        private int beFocusUserId;
        private String headUrl;
        /**
         * An int flag; setIsFocus writes the value as given, with no range check.
         */
        private int isFocus;
        private String nickName;
        private String signNature;
        private int userId;

        public int getBeFocusUserId() {
            return beFocusUserId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSignNature() {
            return signNature;
        }

        public int getUserId() {
            return userId;
        }
    }
}
