/*
 * Holds system messages as a list of ContentBean entries, each just a text and a creation date
 * kept as an unparsed String. All access is read-only through getters.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * System messages to this user.
 */
public class SystemMessageModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String createdDate;

        public String getContent() {
            return content;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
