/*
 * Holds a list of posts, each with its author, text, pictures, share address and the viewer's like
 * and follow state. The like flag, like count and follow flag have setters, so a row can be
 * updated in place without replacing the list.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Posts of the friend circle.
 */
public class MyDynamicListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String createdDate;
        private String headUrl;
        /**
         * imgs is a single String, not a list, so any splitting into separate pictures happens
         * outside this class.
         */
        private String imgs;
        private int isFocus;
        /**
         * isLike and likeCount are set independently, and changing one never adjusts the other, so
         * set both together to keep them consistent, for example isLike 1 with likeCount raised
         * from 4 to 5.
         */
        private int isLike;
        private int likeCount;
        private String nickName;
        private String recordId;
        private String shareUrl;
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

        public String getImgs() {
            return imgs;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getUserId() {
            return userId;
        }
    }
}
