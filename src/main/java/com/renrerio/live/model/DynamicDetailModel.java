/*
 * Holds one post as a content object together with its comments as a nested list of
 * CommentListBean. The post's favourite, focus and like flags and its like count have setters, so
 * they can be updated in place, while a comment only allows its like flag to change. Everything
 * else is read through getters only.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * One post with its comments.
 */
public class DynamicDetailModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Declared before ContentBean but used by it through commentList; a comment has no like count,
     * only the isLike flag.
     */
    public static class CommentListBean {
        private String content;
        private String createdDate;
        private String headUrl;
        private int isLike;
        private String nickName;
        private String recordId;

        public String getContent() {
            return content;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getHeadUrl() {
            return headUrl;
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
    }

    public static class ContentBean {
        /**
         * Null when absent; the getter returns the stored list, so edits made through it change
         * the post itself.
         */
        private List<CommentListBean> commentList;
        private String content;
        private String createdDate;
        private String headUrl;
        /**
         * imgs is a single String here, unlike the List in DynamicCollectListModel, so splitting
         * it into separate images is left to the caller.
         */
        private String imgs;
        /**
         * isFavourite, isFocus and isLike are int flags that default to 0; likeCount is a separate
         * field, so changing isLike never adjusts it.
         */
        private int isFavourite;
        private int isFocus;
        private int isLike;
        private int likeCount;
        private String nickName;
        private String recordId;
        /**
         * userId is an int while recordId is a String, so the two ids are not interchangeable.
         */
        private int userId;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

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

        public int getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(int isFavourite) {
            this.isFavourite = isFavourite;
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

        public int getUserId() {
            return userId;
        }
    }
}
