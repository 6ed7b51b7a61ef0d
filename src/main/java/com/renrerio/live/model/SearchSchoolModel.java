/*
 * Carries a list of schools in content, each a ContentBean pairing a name with an id. Unlike the
 * other search models it has setters, so code can build or replace the list and its entries.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Schools whose name matches a search.
 */
public class SearchSchoolModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private String name;
        /**
         * recordId is a String here, while SearchFriendModel.ContentBean keeps its recordId as an
         * int, so the two ids cannot be compared without converting one of them.
         */
        private String recordId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
