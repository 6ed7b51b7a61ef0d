/*
 * Wraps a list of news entries under content, each made of String links and texts with getters
 * only. The list and every field stay null unless filled reflectively, and getContent hands back
 * the stored list itself.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * News items (the first page also fills the banner).
 */
public class InformationModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String convertUrl;
        /**
         * created_dt is a String, so any date logic has to parse it elsewhere.
         */
        private String created_dt;
        private String detailUrl;
        private String sharePic;
        private String shareUrl;
        private String title;

        public String getConvertUrl() {
            return convertUrl;
        }

        public String getCreated_dt() {
            return created_dt;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
