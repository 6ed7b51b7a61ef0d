/*
 * Holds a single resume under content, made of plain profile fields plus four lists: education,
 * intention, project and work entries, each with its own nested static type. No constructor or
 * setter assigns anything, so every value has to be written into the private fields from outside
 * by reflection. Until then, strings and lists stay null and userId stays 0. Readers go from
 * content to a list to an entry's getters, and any of these steps can yield null, so callers check
 * before iterating.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * A student's resume as an HR user sees it.
 */
public class HrLookStudentResumeDetailModel {
    /**
     * Null until filled, and every resume value is reached through it, so a missing content leaves
     * all of the resume unreachable.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Static nested, so an instance needs no enclosing HrLookStudentResumeDetailModel and can
     * exist on its own.
     */
    public static class ContentBean {
        private String birthday;
        private String bright;
        private String degree;
        /**
         * The list getters return this same reference, so adding or removing through a result
         * changes the model itself.
         */
        private List<EducationExperienceBean> educationExperience;
        private String headUrl;
        private List<IntentionListBean> intentionList;
        private String nickName;
        private String positionName;
        private List<ProjectExperienceBean> projectExperience;
        /**
         * sex is a String here but an int in InteractGuestListModel and LoginModel, so values from
         * these models can't be compared without converting.
         */
        private String sex;
        /**
         * Primitive int, so an absent id reads as 0 and can't be told apart from a real 0.
         */
        private int userId;
        private String video;
        private List<WorkExperienceBean> workExperience;
        private String workState;
        /**
         * workYears is text rather than a number, so sums or comparisons must parse it first.
         */
        private String workYears;
        private String yunXinId;

        public String getBirthday() {
            return birthday;
        }

        public String getBright() {
            return bright;
        }

        public String getDegree() {
            return degree;
        }

        public List<EducationExperienceBean> getEducationExperience() {
            return educationExperience;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public List<IntentionListBean> getIntentionList() {
            return intentionList;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPositionName() {
            return positionName;
        }

        public List<ProjectExperienceBean> getProjectExperience() {
            return projectExperience;
        }

        public String getSex() {
            return sex;
        }

        public int getUserId() {
            return userId;
        }

        public String getVideo() {
            return video;
        }

        public List<WorkExperienceBean> getWorkExperience() {
            return workExperience;
        }

        public String getWorkState() {
            return workState;
        }

        public String getWorkYears() {
            return workYears;
        }

        public String getYunXinId() {
            return yunXinId;
        }

        public static class EducationExperienceBean {
            private String degreeText;
            /**
             * Dates in these entries are plain Strings with no format enforced here. Sorting them
             * as text only gives the right order if every value uses one fixed-width, year-first
             * layout.
             */
            private String endDate;
            private String professional;
            private String schoolName;
            private String startDate;

            public String getDegreeText() {
                return degreeText;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getProfessional() {
                return professional;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getStartDate() {
                return startDate;
            }
        }

        public static class IntentionListBean {
            private String industryText;
            private String positionName;
            /**
             * Both salary bounds are text, and nothing here checks that the minimum is below the
             * maximum.
             */
            private String salaryMaxText;
            private String salaryMinText;

            public String getIndustryText() {
                return industryText;
            }

            public String getPositionName() {
                return positionName;
            }

            public String getSalaryMaxText() {
                return salaryMaxText;
            }

            public String getSalaryMinText() {
                return salaryMinText;
            }
        }

        public static class ProjectExperienceBean {
            private String description;
            private String endDate;
            private String projectName;
            private String startDate;

            public String getDescription() {
                return description;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getStartDate() {
                return startDate;
            }
        }

        public static class WorkExperienceBean {
            private String company;
            private String endDate;
            private String position;
            private String startDate;

            public String getCompany() {
                return company;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getPosition() {
                return position;
            }

            public String getStartDate() {
                return startDate;
            }
        }
    }
}
