/*
 * Pairs a page of posts in content with the paging value more. Each post bundles its text, its
 * creation date as an unparsed string, an avatar address and an images list of addresses, which is
 * null when never filled.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The contents shared in one room; more is nonzero while further pages exist.
 */
public class ShareContentDetailModel {
    private List<ContentBean> content;
    private int more;

    public List<ContentBean> getContent() {
        return content;
    }

    public int getMore() {
        return more;
    }

    public static class ContentBean {
        private String content;
        private String createdDate;
        private String headUrl;
        private List<String> images;

        public String getContent() {
            return content;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
