/*
 * Holds the detail of one company as a single content object: location, industry and scale as
 * display text, counts for comments, fans, favorites, focus and likes, media links, and a nested
 * list of positions. Every field has a getter and setter, so the object can be built or edited
 * field by field. Each PositionListBean describes one opening with degree, experience, headcount,
 * salary bounds and place.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * A company's page: its data, counts and open positions.
 */
public class CompanyDetailModel {
    /**
     * Null until set; getContent returns the stored reference as is, so callers must check it
     * before reading any company field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private String areaText;
        private String cityText;
        /**
         * commentCount is a String while the other counts are ints, so it cannot be used in
         * arithmetic without parsing first.
         */
        private String commentCount;
        private String company;
        private String companyIntruduce;
        /**
         * companyIntruducePics, homePageImg, logo, video and welfarePics are one String each, so
         * several pictures can only be held as one combined text value.
         */
        private String companyIntruducePics;
        /**
         * The counts are ints that default to 0 when never set, so a missing value cannot be told
         * apart from a real zero.
         */
        private int fansCount;
        private int favoriteCount;
        private int focusCount;
        private String homePageImg;
        private String industryText;
        /**
         * isLike and likeCount are separate fields, so changing one never updates the other; code
         * that flips the like state must set both.
         */
        private int isLike;
        private int likeCount;
        private String logo;
        /**
         * The list reference is stored and returned as given, so edits made through
         * getPositionList change this object; it is null when absent.
         */
        private List<PositionListBean> positionList;
        private String scaleText;
        private String video;
        /**
         * welfare is a single String, not a list of items.
         */
        private String welfare;
        private String welfarePics;

        public String getAreaText() {
            return areaText;
        }

        public void setAreaText(String areaText) {
            this.areaText = areaText;
        }

        public String getCityText() {
            return cityText;
        }

        public void setCityText(String cityText) {
            this.cityText = cityText;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompanyIntruduce() {
            return companyIntruduce;
        }

        public void setCompanyIntruduce(String companyIntruduce) {
            this.companyIntruduce = companyIntruduce;
        }

        public String getCompanyIntruducePics() {
            return companyIntruducePics;
        }

        public void setCompanyIntruducePics(String companyIntruducePics) {
            this.companyIntruducePics = companyIntruducePics;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public int getFocusCount() {
            return focusCount;
        }

        public void setFocusCount(int focusCount) {
            this.focusCount = focusCount;
        }

        public String getHomePageImg() {
            return homePageImg;
        }

        public void setHomePageImg(String homePageImg) {
            this.homePageImg = homePageImg;
        }

        public String getIndustryText() {
            return industryText;
        }

        public void setIndustryText(String industryText) {
            this.industryText = industryText;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public List<PositionListBean> getPositionList() {
            return positionList;
        }

        public void setPositionList(List<PositionListBean> positionList) {
            this.positionList = positionList;
        }

        public String getScaleText() {
            return scaleText;
        }

        public void setScaleText(String scaleText) {
            this.scaleText = scaleText;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getWelfare() {
            return welfare;
        }

        public void setWelfare(String welfare) {
            this.welfare = welfare;
        }

        public String getWelfarePics() {
            return welfarePics;
        }

        public void setWelfarePics(String welfarePics) {
            this.welfarePics = welfarePics;
        }

        /**
         * Static, so positions can be created without a ContentBean; every field is text,
         * including number and the salary bounds.
         */
        public static class PositionListBean {
            private String degreeName;
            private String name;
            private String number;
            /**
             * salaryMax and salaryMin are Strings, so comparing or ordering them needs parsing
             * first, and nothing here checks that the minimum is not above the maximum.
             */
            private String salaryMax;
            private String salaryMin;
            private String workArea;
            private String workCity;
            private String yearsName;
            /**
             * recordId is the only field without a setter, so it can be read but not changed
             * through this class.
             */
            private String recordId;

            public String getRecordId() {
                return recordId;
            }

            public String getDegreeName() {
                return degreeName;
            }

            public void setDegreeName(String degreeName) {
                this.degreeName = degreeName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getSalaryMax() {
                return salaryMax;
            }

            public void setSalaryMax(String salaryMax) {
                this.salaryMax = salaryMax;
            }

            public String getSalaryMin() {
                return salaryMin;
            }

            public void setSalaryMin(String salaryMin) {
                this.salaryMin = salaryMin;
            }

            public String getWorkArea() {
                return workArea;
            }

            public void setWorkArea(String workArea) {
                this.workArea = workArea;
            }

            public String getWorkCity() {
                return workCity;
            }

            public void setWorkCity(String workCity) {
                this.workCity = workCity;
            }

            public String getYearsName() {
                return yearsName;
            }

            public void setYearsName(String yearsName) {
                this.yearsName = yearsName;
            }
        }
    }
}
