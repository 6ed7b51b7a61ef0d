/*
 * Holds a user profile as a StatusModel plus a ContentBean of profile fields, counters, int flags
 * and two lists: industries and tags. Getters return stored values and references as they are. The
 * only writes are setIsFocus and TagListBean's constructor and setSelected, so local changes are
 * limited to the focus flag and tag selection. Unset strings and lists are null, and unset ints
 * are 0.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * A user's profile (this user's own, or another's as seen by this user).
 */
public class UserInfo {
    /**
     * Returned as stored, and null when never set.
     */
    private StatusModel status;
    private ContentBean content;

    public StatusModel getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String ageTag;
        private String ageYear;
        private String appInviteUrl;
        /**
         * birthDay, ageYear and ageTag are separate strings. Nothing here derives one from
         * another, so they can disagree.
         */
        private String birthDay;
        private String cityName;
        private String company;
        private String constellation;
        /**
         * Counters default to 0 when unset, the same value as a real count of zero.
         */
        private int fansCount;
        private int favoriteDynamicCount;
        private int focusCount;
        private String headUrl;
        private String homePageImg;
        private List<IndustrieListBean> industrieList;
        /**
         * industry is a single string, while industrieList holds beans with their own selected
         * values. This class does not keep the two in step.
         */
        private String industry;
        private String introduce;
        /**
         * isFocus and isFriend are int codes. Only isFocus has a setter, so it is the one relation
         * flag that can be changed in place after loading.
         */
        private int isFocus;
        private int isFriend;
        private String nickName;
        private String position;
        private String provinceName;
        private String recommentUrl;
        private int recordId;
        private int sex;
        private String signNature;
        /**
         * A plain string kept alongside tagList. Neither is built from the other here.
         */
        private String tags;
        private List<TagListBean> tagList;
        private String yunXinId;
        private String yunXinPassword;

        public String getAgeTag() {
            return ageTag;
        }

        public String getAgeYear() {
            return ageYear;
        }

        public String getAppInviteUrl() {
            return appInviteUrl;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompany() {
            return company;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFavoriteDynamicCount() {
            return favoriteDynamicCount;
        }

        public int getFocusCount() {
            return focusCount;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getHomePageImg() {
            return homePageImg;
        }

        public List<IndustrieListBean> getIndustrieList() {
            return industrieList;
        }

        public String getIndustry() {
            return industry;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsFocus() {
            return isFocus;
        }

        /**
         * Writes this bean only. The change is local to this object and stores any int without a
         * range check.
         */
        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPosition() {
            return position;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getRecommentUrl() {
            return recommentUrl;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getSex() {
            return sex;
        }

        public String getSignNature() {
            return signNature;
        }

        public String getTags() {
            return tags;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public String getYunXinId() {
            return yunXinId;
        }

        public String getYunXinPassword() {
            return yunXinPassword;
        }

        /**
         * selected is an int, not a boolean, and has no setter, unlike TagListBean.
         */
        public static class IndustrieListBean {
            private String name;
            private int selected;

            public String getName() {
                return name;
            }

            public int getSelected() {
                return selected;
            }
        }

        /**
         * Declaring the four-argument constructor removes the implicit no-argument one, so every
         * instance created in code must supply all four values.
         */
        public static class TagListBean {
            private int recordId;
            private String tagName;
            private int tagType;
            private int selected;

            public TagListBean(int recordId, String tagName, int tagType, int selected) {
                this.recordId = recordId;
                this.tagName = tagName;
                this.tagType = tagType;
                this.selected = selected;
            }

            public int getRecordId() {
                return recordId;
            }

            public String getTagName() {
                return tagName;
            }

            public int getTagType() {
                return tagType;
            }

            public int getSelected() {
                return selected;
            }

            /**
             * Overwrites selected with whatever int is given. There is no range check.
             */
            public void setSelected(int selected) {
                this.selected = selected;
            }
        }
    }
}
