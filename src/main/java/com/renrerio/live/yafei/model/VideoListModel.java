/*
 * Plain data holder: a list of video items, each with a cover URL, description, record URL and
 * title. Getters and setters only store and return values without checks, so the list and any
 * field may be null.
 */
package com.renrerio.live.yafei.model;

import java.util.List;

/**
 * Recorded videos related to a live notice.
 */
public class VideoListModel {
    /**
     * Returned and stored as given; the caller's list is neither copied nor checked.
     */
    private List<VideoItemModel> list;

    public List<VideoItemModel> getList() {
        return list;
    }

    public void setList(List<VideoItemModel> list) {
        this.list = list;
    }

    /**
     * Static, so an item can be created without an enclosing VideoListModel instance.
     */
    public static class VideoItemModel {
        private String coverUrl;
        private String description;
        private String recordUrl;
        private String title;

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
