/*
 * Wraps a list of entries that carry only an avatar url; getContent returns null if the list was
 * never set.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Users who liked a company.
 */
public class CompanyCommentHeadModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
