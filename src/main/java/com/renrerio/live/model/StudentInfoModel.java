/*
 * Models a student's full résumé. ContentBean holds the personal fields plus four lists: work
 * experiences, job intentions, project experiences and educations. Each list's element type
 * implements Android's Parcelable, so single entries can be written into a Parcel and rebuilt
 * through their CREATOR. ContentBean itself is not Parcelable and is passed around by reference.
 * All fields have setters, so an edit screen can change an entry and write the profile back
 * through the same object.
 */
package com.renrerio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A student's own resume data, edited on the student screens.
 */
public class StudentInfoModel {
    /**
     * The whole profile sits in this one field. It is null until set, so callers must check it
     * before reading into it.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * The date fields in this model are plain Strings, so no format is checked or parsed here.
         */
        private String birthDay;
        private String bright;
        /**
         * degree is an int code and degreeText is its display text. The two are set independently,
         * so code that changes one must also update the other to keep them in step.
         */
        private int degree;
        private String degreeText;
        /**
         * Each of the four lists is stored and returned by reference, so adding to the list
         * returned by getExperiences changes this profile directly. A list is null, not empty,
         * when never set.
         */
        private List<ExperiencesBean> experiences;
        /**
         * Spelled hearUrl, matching getHearUrl and setHearUrl, so any rename must cover all three.
         */
        private String hearUrl;
        /**
         * intention is a single String kept alongside the structured intentionList, and nothing
         * here derives one from the other.
         */
        private String intention;
        private List<IntentionListBean> intentionList;
        private String nickName;
        private List<ProjectExperiencesBean> projectExperiences;
        private String recordId;
        /**
         * sex is an int and reads 0 when never set.
         */
        private int sex;
        /**
         * skills is a single String, unlike the list in SkillsModel, so how several skills are
         * grouped into it is up to the code that sets it.
         */
        private String skills;
        private List<UserEducationsBean> userEducations;
        private String video;
        private String workDate;
        private String workState;

        public String getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getBright() {
            return bright;
        }

        public void setBright(String bright) {
            this.bright = bright;
        }

        public int getDegree() {
            return degree;
        }

        public void setDegree(int degree) {
            this.degree = degree;
        }

        public String getDegreeText() {
            return degreeText;
        }

        public void setDegreeText(String degreeText) {
            this.degreeText = degreeText;
        }

        public List<ExperiencesBean> getExperiences() {
            return experiences;
        }

        public void setExperiences(List<ExperiencesBean> experiences) {
            this.experiences = experiences;
        }

        public String getHearUrl() {
            return hearUrl;
        }

        public void setHearUrl(String hearUrl) {
            this.hearUrl = hearUrl;
        }

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public List<IntentionListBean> getIntentionList() {
            return intentionList;
        }

        public void setIntentionList(List<IntentionListBean> intentionList) {
            this.intentionList = intentionList;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public List<ProjectExperiencesBean> getProjectExperiences() {
            return projectExperiences;
        }

        public void setProjectExperiences(List<ProjectExperiencesBean> projectExperiences) {
            this.projectExperiences = projectExperiences;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSkills() {
            return skills;
        }

        public void setSkills(String skills) {
            this.skills = skills;
        }

        public List<UserEducationsBean> getUserEducations() {
            return userEducations;
        }

        public void setUserEducations(List<UserEducationsBean> userEducations) {
            this.userEducations = userEducations;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getWorkState() {
            return workState;
        }

        public void setWorkState(String workState) {
            this.workState = workState;
        }

        /**
         * One work-experience entry, made Parcelable. The field order in writeToParcel defines the
         * layout that the Parcel constructor reads back.
         */
        public static class ExperiencesBean implements Parcelable {
            private String company;
            private String description;
            private String endDate;
            private String position;
            private String recordId;
            private String startDate;
            /**
             * topType and type are int codes that nothing in this class interprets. Both travel
             * through the parcel as ints.
             */
            private int topType;
            private int type;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public int getTopType() {
                return topType;
            }

            public void setTopType(int topType) {
                this.topType = topType;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Public no-argument constructor for building a new entry in code, with every field
             * null or 0. The Parcel constructor below is only for rebuilding an entry.
             */
            public ExperiencesBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: six Strings, then
             * topType and type as ints. A Parcel has no field names, so reordering or adding a
             * field on only one side shifts every later read. For example, an extra writeString
             * before company would land in company and push every following value down by one.
             */
            protected ExperiencesBean(Parcel in) {
                company = in.readString();
                description = in.readString();
                endDate = in.readString();
                position = in.readString();
                recordId = in.readString();
                startDate = in.readString();
                topType = in.readInt();
                type = in.readInt();
            }

            /**
             * Each String goes through writeString, which also carries null, so an unset
             * description comes back as null rather than as an empty string.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(company);
                dest.writeString(description);
                dest.writeString(endDate);
                dest.writeString(position);
                dest.writeString(recordId);
                dest.writeString(startDate);
                dest.writeInt(topType);
                dest.writeInt(type);
            }

            /**
             * Returns 0 because the entry holds no file descriptors, only Strings and ints.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static final field by the name CREATOR to rebuild
             * entries from a Parcel. Renaming it makes unparcelling throw.
             */
            public static final Creator<ExperiencesBean> CREATOR = new Creator<ExperiencesBean>() {
                @Override
                public ExperiencesBean createFromParcel(Parcel in) {
                    return new ExperiencesBean(in);
                }

                // newArray lets Parcel build a typed array when a whole array of entries is read
                // back.
                @Override
                public ExperiencesBean[] newArray(int size) {
                    return new ExperiencesBean[size];
                }
            };
        }

        /**
         * One job-intention entry. It keeps each salary bound twice, as an int and as display
         * text, and both forms go through the parcel.
         */
        public static class IntentionListBean implements Parcelable {
            private String cityText;
            private String industry;
            private String industryText;
            private String positionName;
            private String recordId;
            /**
             * salaryMax and salaryMin are ints, while salaryMaxText and salaryMinText are their
             * display forms. The setters do not keep them in step, so code that sets a number must
             * also set its text.
             */
            private int salaryMax;
            private String salaryMaxText;
            private int salaryMin;
            private String salaryMinText;
            private int topType;
            private int type;

            public String getCityText() {
                return cityText;
            }

            public void setCityText(String cityText) {
                this.cityText = cityText;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getIndustryText() {
                return industryText;
            }

            public void setIndustryText(String industryText) {
                this.industryText = industryText;
            }

            public String getPositionName() {
                return positionName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public int getSalaryMax() {
                return salaryMax;
            }

            public void setSalaryMax(int salaryMax) {
                this.salaryMax = salaryMax;
            }

            public String getSalaryMaxText() {
                return salaryMaxText;
            }

            public void setSalaryMaxText(String salaryMaxText) {
                this.salaryMaxText = salaryMaxText;
            }

            public int getSalaryMin() {
                return salaryMin;
            }

            public void setSalaryMin(int salaryMin) {
                this.salaryMin = salaryMin;
            }

            public String getSalaryMinText() {
                return salaryMinText;
            }

            public void setSalaryMinText(String salaryMinText) {
                this.salaryMinText = salaryMinText;
            }

            public int getTopType() {
                return topType;
            }

            public void setTopType(int topType) {
                this.topType = topType;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public IntentionListBean() {
            }

            /**
             * Reads eleven values in the exact interleaved order of writeToParcel: five Strings,
             * then salaryMax as an int, salaryMaxText, salaryMin as an int, salaryMinText, and
             * finally topType and type. Swapping salaryMax and salaryMaxText on only one side
             * would make readInt consume the string's data and misalign everything after it.
             */
            protected IntentionListBean(Parcel in) {
                cityText = in.readString();
                industry = in.readString();
                industryText = in.readString();
                positionName = in.readString();
                recordId = in.readString();
                salaryMax = in.readInt();
                salaryMaxText = in.readString();
                salaryMin = in.readInt();
                salaryMinText = in.readString();
                topType = in.readInt();
                type = in.readInt();
            }

            /**
             * Mirrors the constructor field for field. Any field added to the class must be
             * written here and read there at the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(cityText);
                dest.writeString(industry);
                dest.writeString(industryText);
                dest.writeString(positionName);
                dest.writeString(recordId);
                dest.writeInt(salaryMax);
                dest.writeString(salaryMaxText);
                dest.writeInt(salaryMin);
                dest.writeString(salaryMinText);
                dest.writeInt(topType);
                dest.writeInt(type);
            }

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android requires this exact name for any Parcelable class. createFromParcel
             * delegates to the protected constructor.
             */
            public static final Creator<IntentionListBean> CREATOR = new Creator<IntentionListBean>() {
                @Override
                public IntentionListBean createFromParcel(Parcel in) {
                    return new IntentionListBean(in);
                }

                @Override
                public IntentionListBean[] newArray(int size) {
                    return new IntentionListBean[size];
                }
            };
        }

        /**
         * One project entry made of five Strings, Parcelable in the same way as ExperiencesBean.
         */
        public static class ProjectExperiencesBean implements Parcelable {
            private String description;
            private String endDate;
            private String projectName;
            private String recordId;
            private String startDate;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public ProjectExperiencesBean() {
            }

            /**
             * Reads the five Strings in the order they were written: description, endDate,
             * projectName, recordId, startDate. Because all of them are Strings, a misordered pair
             * would not fail. It would silently swap values, so endDate might show the project
             * name.
             */
            protected ProjectExperiencesBean(Parcel in) {
                description = in.readString();
                endDate = in.readString();
                projectName = in.readString();
                recordId = in.readString();
                startDate = in.readString();
            }

            /**
             * Must keep this order to match the constructor above.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(description);
                dest.writeString(endDate);
                dest.writeString(projectName);
                dest.writeString(recordId);
                dest.writeString(startDate);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android requires the name CREATOR to recreate entries from a Parcel.
             */
            public static final Creator<ProjectExperiencesBean> CREATOR = new Creator<ProjectExperiencesBean>() {
                @Override
                public ProjectExperiencesBean createFromParcel(Parcel in) {
                    return new ProjectExperiencesBean(in);
                }

                @Override
                public ProjectExperiencesBean[] newArray(int size) {
                    return new ProjectExperiencesBean[size];
                }
            };
        }

        /**
         * One education entry. Its int degree is the only number, and it is written first, unlike
         * the other beans, which begin with Strings.
         */
        public static class UserEducationsBean implements Parcelable {
            private int degree;
            private String endDate;
            private String professionText;
            /**
             * professional and professionText are separate Strings, and neither is derived from
             * the other here.
             */
            private String professional;
            private String recordId;
            private String schoolName;
            private String startDate;

            public int getDegree() {
                return degree;
            }

            public void setDegree(int degree) {
                this.degree = degree;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getProfessionText() {
                return professionText;
            }

            public void setProfessionText(String professionText) {
                this.professionText = professionText;
            }

            public String getProfessional() {
                return professional;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public UserEducationsBean() {
            }

            /**
             * Reads degree as an int first, then six Strings, matching writeToParcel. If the int
             * were moved later in only one of the two methods, readInt would consume string data
             * and every following field would be misread.
             */
            protected UserEducationsBean(Parcel in) {
                degree = in.readInt();
                endDate = in.readString();
                professionText = in.readString();
                professional = in.readString();
                recordId = in.readString();
                schoolName = in.readString();
                startDate = in.readString();
            }

            /**
             * Keeps degree first, because the constructor depends on that order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(degree);
                dest.writeString(endDate);
                dest.writeString(professionText);
                dest.writeString(professional);
                dest.writeString(recordId);
                dest.writeString(schoolName);
                dest.writeString(startDate);
            }

            @Override
            public int describeContents() {
                // Returns 0 because only an int and Strings are written.
                return 0;
            }

            /**
             * Android finds this field by the name CREATOR. createFromParcel rebuilds one entry
             * and newArray sizes arrays of entries.
             */
            public static final Creator<UserEducationsBean> CREATOR = new Creator<UserEducationsBean>() {
                @Override
                public UserEducationsBean createFromParcel(Parcel in) {
                    return new UserEducationsBean(in);
                }

                @Override
                public UserEducationsBean[] newArray(int size) {
                    return new UserEducationsBean[size];
                }
            };
        }
    }
}
