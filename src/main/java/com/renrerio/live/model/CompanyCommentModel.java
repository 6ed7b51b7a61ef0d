/*
 * Holds a list of comment entries, each with text, date, author name and avatar, a record id and
 * the like state.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Comments on a company.
 */
public class CompanyCommentModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String createdDate;
        private String headUrl;
        /**
         * isLike and likeCount are the only fields with setters, so they are the only parts of an
         * entry other code can change once it exists; both default to 0.
         */
        private int isLike;
        private int likeCount;
        private String nickName;
        /**
         * Kept as a String, unlike the int recordId in CustomerService, so it is carried as text
         * with no numeric parsing.
         */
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
    }
}
