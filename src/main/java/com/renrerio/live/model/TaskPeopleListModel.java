/*
 * Holds task members as rows loaded through getters only, plus one writable selected flag that
 * lets a screen mark members locally.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Members of a task that can be mentioned or called.
 */
public class TaskPeopleListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String headUrl;
        private String nickName;
        /**
         * Defaults to false and is not part of the loaded identity. setSelected is the only
         * setter, so selection is local state layered on the data.
         */
        private boolean selected;
        private int userId;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getUserId() {
            return userId;
        }
    }
}
