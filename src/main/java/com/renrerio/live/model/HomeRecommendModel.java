/*
 * Holds a list of read-only recommendation entries, each with a type code, a record id, a title
 * and a cover url.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Home page recommendations; recommandType 1 = resume, 2 = post, 3 = live room.
 */
public class HomeRecommendModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * An int code that defaults to 0 when missing, a value that matches none of the listed
         * types.
         */
        private int recommandType;
        private String recordId;
        private String title;
        private String coverUrl;

        public int getRecommandType() {
            return recommandType;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
