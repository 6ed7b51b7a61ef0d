/*
 * Holds one page of rooms that have memos, each with a creation date, an avatar, a record id and a
 * name, plus a paging flag.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Rooms with memos; more is nonzero while further pages exist.
 */
public class MemorandumListModel {
    private List<ContentBean> content;
    /**
     * An int rather than a boolean, so any nonzero value means more pages; test it against 0, not
     * against 1.
     */
    private int more;

    public List<ContentBean> getContent() {
        return content;
    }

    public int getMore() {
        return more;
    }

    public static class ContentBean {
        private String createdDate;
        private String headUrl;
        private String recordId;
        private String roomName;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getRoomName() {
            return roomName;
        }
    }
}
