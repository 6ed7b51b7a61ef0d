/*
 * Nests one ContentBean that holds a text and a list of image strings. The outer content and the
 * inner content are two separate fields with the same name.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * One shared content with its pictures.
 */
public class InteractingShareContentDetailModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        /**
         * Each image is a plain String, and the list may be null or empty, so check it before
         * indexing.
         */
        private List<String> images;

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
