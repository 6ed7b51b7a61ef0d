/*
 * Holds one HR user's profile and company data as a single content object, together with option
 * lists for duty, industry, scale and stage. The chosen duty, industry, scale and stage are kept
 * as int values, and each matching list holds id and name choices. Industry options are two-level:
 * each top entry has its own child entries. Every field has a getter and setter, so the object can
 * be edited field by field.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * An HR user's own and company data, with the option lists for the company fields.
 */
public class HrInfoModel {
    /**
     * Null until set; the getter returns the stored reference, so callers must check it before
     * reading any field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private String bright;
        private String company;
        /**
         * companyIntruducePics is one String, as are headUrl, homePageImg, logo, video and
         * welfarePics, so several pictures can only be held as one combined text value.
         */
        private String companyIntruducePics;
        /**
         * duty holds an int while dutyList holds id and name entries; nothing here links the two
         * or checks that duty matches an id in the list, and it is 0 if never set.
         */
        private int duty;
        /**
         * Unlike the other option lists, duty entries carry a selected flag, so the current choice
         * can also be marked on the entries; nothing here keeps that flag in step with duty.
         */
        private List<DutyListBean> dutyList;
        private String email;
        private String headUrl;
        private String homePageImg;
        /**
         * Each entry holds its own childSysdata list, so a search by id may need to look through
         * the children as well as the top level.
         */
        private List<IndustiesListBean> industiesList;
        /**
         * industry is a single int, so it does not say whether it refers to a top entry or a child
         * entry.
         */
        private int industry;
        private String introduce;
        private String logo;
        private String nickName;
        private String officialWebsite;
        /**
         * scale and stage are int values beside their own option lists, and, as with duty, nothing
         * here checks them against those lists.
         */
        private int scale;
        private List<ScaleListBean> scaleList;
        /**
         * sex is an int code here, while HrGetPositionListModel keeps sex as a String.
         */
        private int sex;
        private int stage;
        private List<StageListBean> stageList;
        private String video;
        /**
         * welfare is one String, not a list of items.
         */
        private String welfare;
        private String welfarePics;

        public String getBright() {
            return bright;
        }

        public void setBright(String bright) {
            this.bright = bright;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompanyIntruducePics() {
            return companyIntruducePics;
        }

        public void setCompanyIntruducePics(String companyIntruducePics) {
            this.companyIntruducePics = companyIntruducePics;
        }

        public int getDuty() {
            return duty;
        }

        public void setDuty(int duty) {
            this.duty = duty;
        }

        public List<DutyListBean> getDutyList() {
            return dutyList;
        }

        public void setDutyList(List<DutyListBean> dutyList) {
            this.dutyList = dutyList;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getHomePageImg() {
            return homePageImg;
        }

        public void setHomePageImg(String homePageImg) {
            this.homePageImg = homePageImg;
        }

        public List<IndustiesListBean> getIndustiesList() {
            return industiesList;
        }

        public void setIndustiesList(List<IndustiesListBean> industiesList) {
            this.industiesList = industiesList;
        }

        public int getIndustry() {
            return industry;
        }

        public void setIndustry(int industry) {
            this.industry = industry;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOfficialWebsite() {
            return officialWebsite;
        }

        public void setOfficialWebsite(String officialWebsite) {
            this.officialWebsite = officialWebsite;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public List<ScaleListBean> getScaleList() {
            return scaleList;
        }

        public void setScaleList(List<ScaleListBean> scaleList) {
            this.scaleList = scaleList;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public List<StageListBean> getStageList() {
            return stageList;
        }

        public void setStageList(List<StageListBean> stageList) {
            this.stageList = stageList;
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
         * An id, a name and a selected int that defaults to 0; setSelected lets an entry be marked
         * directly.
         */
        public static class DutyListBean {
            private int id;
            private String name;
            private int selected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }
        }

        public static class IndustiesListBean {
            private List<ChildSysdataBean> childSysdata;
            private int id;
            private String name;

            public List<ChildSysdataBean> getChildSysdata() {
                return childSysdata;
            }

            public void setChildSysdata(List<ChildSysdataBean> childSysdata) {
                this.childSysdata = childSysdata;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Child entries have only an id and a name and no list of their own, so the industry
             * options are at most two levels deep.
             */
            public static class ChildSysdataBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * ScaleListBean and StageListBean have the same id and name shape but are separate types,
         * so a list of one cannot be assigned to the other's field.
         */
        public static class ScaleListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Stage options; the id defaults to 0 and the name to null when never set.
         */
        public static class StageListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
