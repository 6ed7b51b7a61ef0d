/*
 * Carries the detail of one job position for display: the position's own text fields, its company,
 * the poster's contact fields, a location, and four id-and-name option lists for degree, duty, pay
 * and years. Every field except the favorite flag lacks a setter and stays null or 0 unless a
 * field-based mapper fills it. setIsFavorite lets a screen flip that flag in place after a change,
 * without rebuilding the model.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * A position with its company, and the option lists (degrees, pay, duties, years) of the
 * position form.
 */
public class RecruitPositionDetailModel {
    /**
     * Nothing in this class assigns content, so it stays null unless filled reflectively; callers
     * must check it before use.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String company;
        private List<DegreeListBean> degreeList;
        private String degreeText;
        private String detail;
        private List<DutyListBean> dutyList;
        private String headUrl;
        /**
         * hotPositionCount is a plain int, so an unset count reads as 0, just like a real zero.
         */
        private int hotPositionCount;
        private String hotPositionName;
        private int hrUserId;
        private String industryText;
        private String inviteId;
        /**
         * isFavorite is an int flag and the one mutable field; this class does not define its
         * values.
         */
        private int isFavorite;
        /**
         * Latitude and longitude are Strings, and either may be null, so a map or distance
         * calculation must parse them to numbers first.
         */
        private String latitude;
        private String logo;
        private String longitude;
        private String name;
        private String number;
        private String offerMoney;
        private List<PayListBean> payList;
        private String recordId;
        /**
         * The salary bounds arrive as ready-made text, unlike years below, which is a bare int.
         */
        private String salaryMaxText;
        private String salaryMinText;
        private String scaleText;
        private String shareUrl;
        private String skillsText;
        private String userName;
        private String workAddress;
        private String workAreaName;
        private String workCityName;
        /**
         * years is an int next to yeasList, and nothing here links the number to an option id.
         */
        private int years;
        private List<YeasListBean> yeasList;
        private String yunXinId;

        public String getCompany() {
            return company;
        }

        public List<DegreeListBean> getDegreeList() {
            return degreeList;
        }

        public String getDegreeText() {
            return degreeText;
        }

        public String getDetail() {
            return detail;
        }

        public List<DutyListBean> getDutyList() {
            return dutyList;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getHotPositionCount() {
            return hotPositionCount;
        }

        public String getHotPositionName() {
            return hotPositionName;
        }

        public int getHrUserId() {
            return hrUserId;
        }

        public String getIndustryText() {
            return industryText;
        }

        public String getInviteId() {
            return inviteId;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLogo() {
            return logo;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getOfferMoney() {
            return offerMoney;
        }

        public List<PayListBean> getPayList() {
            return payList;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getSalaryMaxText() {
            return salaryMaxText;
        }

        public String getSalaryMinText() {
            return salaryMinText;
        }

        public String getScaleText() {
            return scaleText;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getSkillsText() {
            return skillsText;
        }

        public String getUserName() {
            return userName;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }

        public String getWorkCityName() {
            return workCityName;
        }

        public int getYears() {
            return years;
        }

        public List<YeasListBean> getYeasList() {
            return yeasList;
        }

        public String getYunXinId() {
            return yunXinId;
        }

        /**
         * The four option beans below share one shape, an id plus a name, but are distinct types
         * with getters only, so a list of one type cannot be passed where another is expected.
         */
        public static class DegreeListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class DutyListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class PayListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class YeasListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
