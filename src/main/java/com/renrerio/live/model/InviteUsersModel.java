/*
 * Holds a page of invitable users under content, plus the more value that tells whether another
 * page exists. Each ContentEntity is Serializable. selected is its only field with a setter, so an
 * entry carries the user's pick with it when passed on or serialized.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Users that can be invited to a live; more is nonzero while further pages exist.
 */
public class InviteUsersModel {
    private List<ContentEntity> content;
    /**
     * Primitive int, so a missing value reads as 0 and the page counts as the last.
     */
    private int more;

    public List<ContentEntity> getContent() {
        return content;
    }

    public int getMore() {
        return more;
    }

    public static class ContentEntity implements Serializable {
        private String cityName;
        private String company;
        private String headUrl;
        private String jpushId;
        private String nickName;
        private String position;
        /**
         * Starts false for every entry; only setSelected changes it.
         */
        private boolean selected;
        private int sex;
        private String tags;

        public String getCityName() {
            return cityName;
        }

        public String getCompany() {
            return company;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getJpushId() {
            return jpushId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getSex() {
            return sex;
        }

        public String getTags() {
            return tags;
        }
    }
}
