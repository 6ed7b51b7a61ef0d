/*
 * Holds a list of presentations, each with a cover picture, uploader name, creation date, uuid,
 * record id and a split flag, all read only through getters.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Presentations uploaded to a room; isSpilted 1 = already cut into pages.
 */
public class PresentationlistModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String convertPicUrl;
        private String createdDate;
        /**
         * An int flag, so a missing value reads as 0, which means not yet cut into pages.
         */
        private int isSpilted;
        private String nickName;
        private String pptUuId;
        private String recordId;

        public String getConvertPicUrl() {
            return convertPicUrl;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public int getIsSpilted() {
            return isSpilted;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPptUuId() {
            return pptUuId;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
