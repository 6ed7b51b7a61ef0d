package com.renrerio.live.model;

import java.util.List;

/**
 * Home page list for an HR user.
 */
public class HomeHrListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String recordId;

        public String getRecordId() {
            return recordId;
        }
    }
}
