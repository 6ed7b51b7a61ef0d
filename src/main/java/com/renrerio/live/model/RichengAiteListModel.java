/*
 * Wraps a read-only list of users, each with an avatar URL, a nickname and an int user id.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Members of a schedule that a reply can mention.
 */
public class RichengAiteListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;
        private String nickName;
        /**
         * userId is an int, so a missing id reads as 0.
         */
        private int userId;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserId() {
            return userId;
        }
    }
}
