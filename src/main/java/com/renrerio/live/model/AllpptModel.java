/*
 * A reply whose content lists presentation pages, each holding only a picture URL, in the order
 * the list gives.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Pages of a presentation.
 */
public class AllpptModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
