/*
 * Holds a list of friends, each with an id, an avatar and a name, plus a selection flag that can
 * be flipped in place while picking.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Friends that are in no department of the organisation yet.
 */
public class NoOrgFriendListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int friendUserId;
        private String headUrl;
        private String nickName;
        /**
         * Starts false on every row, and only setSelected changes it, so picks are kept on the row
         * objects themselves.
         */
        private boolean selected;

        public int getFriendUserId() {
            return friendUserId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
