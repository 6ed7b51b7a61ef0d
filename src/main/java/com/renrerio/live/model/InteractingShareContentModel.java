/*
 * Lists shared contents under content, each with poster name, head image, read flag and a record
 * id. All of them are read-only through getters.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Contents shared in a room; isRead 1 = already opened.
 */
public class InteractingShareContentModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;
        /**
         * Primitive, so a missing flag reads as 0 and fails any check against 1.
         */
        private int isRead;
        private String nickName;
        /**
         * recordId is a String here, unlike the int recordId in most sibling models, so it must be
         * parsed before use where an int id is expected.
         */
        private String recordId;

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
