/*
 * Wraps one invite candidate in content, with friendUserId kept as an int id. Only getters exist,
 * so every field stays null or 0 unless it is filled from outside this class.
 */
package com.renrerio.live.model;

/**
 * The friend found by a search, to invite.
 */
public class SearchInviteFriendModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int friendUserId;
        private String headUrl;
        private String nickName;

        public int getFriendUserId() {
            return friendUserId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
