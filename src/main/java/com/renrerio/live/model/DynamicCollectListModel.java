/*
 * Holds a list of post entries, each with text, date, author name, avatar and record id, a list of
 * image strings, a like flag and the author's user id.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Posts this user has collected.
 */
public class DynamicCollectListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String createdDate;
        private String headUrl;
        /**
         * imgs is a List of Strings here, while DynamicDetailModel keeps imgs as one String, so
         * the two cannot be passed to the same code unchanged.
         */
        private List<String> imgs;
        /**
         * The only field with a setter, so the like flag is the one change an entry accepts after
         * it is built; it is 0 until set.
         */
        private int isLike;
        private String nickName;
        private String recordId;
        private int userId;

        public String getContent() {
            return content;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getUserId() {
            return userId;
        }
    }
}
