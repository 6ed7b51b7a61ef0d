/*
 * Holds a list of read-only company entries with location, name, industry, scale, a favorite
 * count, a home page image, a record id and a user id.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Home page list of companies for a student.
 */
public class HomeStudentListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * area, city, industry and scale are plain text here, while CompanyDetailModel uses
         * Text-suffixed names such as areaText and cityText for similar fields.
         */
        private String area;
        private String city;
        private String company;
        private int favoriteCount;
        private String homePageImg;
        private String industry;
        /**
         * Two ids of different types: recordId is a String and userId an int, defaulting to null
         * and 0.
         */
        private String recordId;
        private String scale;
        private int userId;

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getCompany() {
            return company;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public String getHomePageImg() {
            return homePageImg;
        }

        public String getIndustry() {
            return industry;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getScale() {
            return scale;
        }

        public int getUserId() {
            return userId;
        }
    }
}
