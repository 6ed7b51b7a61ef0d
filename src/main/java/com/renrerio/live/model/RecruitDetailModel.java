/*
 * Holds one recruiting meeting's detail as a tree of plain beans. The outer holder wraps a single
 * ContentBean, which carries the company and meeting text fields, the lists of positions, schools
 * and recorded videos, and three id-and-name option lists for industry, scale and stage. Nothing
 * here computes anything: each getter returns the stored field and each setter replaces it, so the
 * beans are filled either through the setters or by a field-based mapper. Of all these types, only
 * IndustriesBean and its children implement Parcelable, so they alone can be written into an
 * Android Parcel.
 */
package com.renrerio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A recruiting meeting (invite) with its company data, positions, schools and videos, plus the
 * option lists for the company fields.
 */
public class RecruitDetailModel {
    /**
     * Null until setContent runs or a mapper fills it, so callers must check it before reading any
     * detail field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Flat record of the meeting. String fields start null and int fields start at 0, so an absent
     * int value reads as 0 and cannot be told apart from a real zero.
     */
    public static class ContentBean {
        private String company;
        private String companyIntruduce;
        /**
         * Held as a single String, like invitePics and welfarePics; this class does not split it
         * into separate items.
         */
        private String companyIntruducePics;
        private String convertPic;
        private String description;
        private String homePageImg;
        /**
         * Option tree for the industry field. No code here links it to the int industry beside it,
         * so matching a number to a name is up to the caller.
         */
        private List<IndustriesBean> industries;
        private int industry;
        private String inviteAddress;
        private String invitePics;
        private List<InvitePositionsBean> invitePositions;
        private List<InviteSchoolsBean> inviteSchools;
        private String inviteTitle;
        private int inviteType;
        private List<InviteVideoBean> inviteVideoLists;
        /**
         * isFocus is an int, not a boolean, and this class gives no meaning to its values. Its
         * setter lets a caller change it in place without rebuilding the bean.
         */
        private int isFocus;
        private String logo;
        private String officialWebSite;
        private String pullUrl;
        private String recordId;
        private int roomStatus;
        /**
         * Like industry, scale is a bare int next to its option list scaleList, and nothing here
         * checks that the value appears among that list's ids.
         */
        private int scale;
        private List<ScaleListBean> scaleList;
        private String shareUrl;
        /**
         * stage pairs with stageList in the same unchecked way as scale with scaleList.
         */
        private int stage;
        private List<StageListBean> stageList;
        /**
         * startDate is kept as text, with no parsing or format check in this class.
         */
        private String startDate;
        private int userId;
        private String video;
        private String welfare;
        private String welfarePics;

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

        public String getConvertPic() {
            return convertPic;
        }

        public void setConvertPic(String convertPic) {
            this.convertPic = convertPic;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHomePageImg() {
            return homePageImg;
        }

        public void setHomePageImg(String homePageImg) {
            this.homePageImg = homePageImg;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * bean; the same holds for every list getter here.
         */
        public List<IndustriesBean> getIndustries() {
            return industries;
        }

        /**
         * Stores the given reference without copying, so later changes to the caller's list show
         * through getIndustries.
         */
        public void setIndustries(List<IndustriesBean> industries) {
            this.industries = industries;
        }

        public int getIndustry() {
            return industry;
        }

        public void setIndustry(int industry) {
            this.industry = industry;
        }

        public String getInviteAddress() {
            return inviteAddress;
        }

        public void setInviteAddress(String inviteAddress) {
            this.inviteAddress = inviteAddress;
        }

        public String getInvitePics() {
            return invitePics;
        }

        public void setInvitePics(String invitePics) {
            this.invitePics = invitePics;
        }

        public List<InvitePositionsBean> getInvitePositions() {
            return invitePositions;
        }

        public void setInvitePositions(List<InvitePositionsBean> invitePositions) {
            this.invitePositions = invitePositions;
        }

        public List<InviteSchoolsBean> getInviteSchools() {
            return inviteSchools;
        }

        public void setInviteSchools(List<InviteSchoolsBean> inviteSchools) {
            this.inviteSchools = inviteSchools;
        }

        public String getInviteTitle() {
            return inviteTitle;
        }

        public void setInviteTitle(String inviteTitle) {
            this.inviteTitle = inviteTitle;
        }

        public int getInviteType() {
            return inviteType;
        }

        public void setInviteType(int inviteType) {
            this.inviteType = inviteType;
        }

        public List<InviteVideoBean> getInviteVideoLists() {
            return inviteVideoLists;
        }

        public void setInviteVideoLists(List<InviteVideoBean> inviteVideoLists) {
            this.inviteVideoLists = inviteVideoLists;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getOfficialWebSite() {
            return officialWebSite;
        }

        public void setOfficialWebSite(String officialWebSite) {
            this.officialWebSite = officialWebSite;
        }

        public String getPullUrl() {
            return pullUrl;
        }

        public void setPullUrl(String pullUrl) {
            this.pullUrl = pullUrl;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public void setRoomStatus(int roomStatus) {
            this.roomStatus = roomStatus;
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

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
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

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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
         * Industry group: a name with its child options. It implements Parcelable so it can be
         * written into a Parcel, for example as an Intent extra, and rebuilt on the other side.
         */
        public static class IndustriesBean implements Parcelable {
            private List<ChildSysdataBean> childSysdata;
            private String name;

            public List<ChildSysdataBean> getChildSysdata() {
                return childSysdata;
            }

            public void setChildSysdata(List<ChildSysdataBean> childSysdata) {
                this.childSysdata = childSysdata;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Needed alongside the Parcel constructor so the bean can be built empty and then
             * filled by setters or a mapper.
             */
            public IndustriesBean() {
            }

            /**
             * Reads back in exactly the order writeToParcel wrote: the typed child list first,
             * then the name. Changing one order without the other shifts every later read and
             * yields wrong values.
             */
            protected IndustriesBean(Parcel in) {
                // createTypedArrayList rebuilds each element with the child CREATOR and returns
                // null when a null list was written, so a null childSysdata survives the round
                // trip.
                childSysdata = in.createTypedArrayList(ChildSysdataBean.CREATOR);
                name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeTypedList calls each child's writeToParcel. This call must stay before the
                // name to match the read order.
                dest.writeTypedList(childSysdata);
                dest.writeString(name);
            }

            @Override
            public int describeContents() {
                // 0 means the bean holds no file descriptors that need special flags.
                return 0;
            }

            /**
             * Parcelable requires this public static CREATOR field. The framework looks it up by
             * name to rebuild instances, and newArray lets it allocate typed arrays.
             */
            public static final Creator<IndustriesBean> CREATOR = new Creator<IndustriesBean>() {
                @Override
                public IndustriesBean createFromParcel(Parcel in) {
                    return new IndustriesBean(in);
                }

                @Override
                public IndustriesBean[] newArray(int size) {
                    return new IndustriesBean[size];
                }
            };

            /**
             * Child industry option, an id with a display name. It is Parcelable so it can sit in
             * the parent's typed list.
             */
            public static class ChildSysdataBean implements Parcelable {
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

                public ChildSysdataBean() {
                }

                /**
                 * Reads id then name, mirroring writeToParcel. For example, id 7 and name "A" are
                 * written as an int and then a string, and are read back into the same fields in
                 * that order.
                 */
                protected ChildSysdataBean(Parcel in) {
                    id = in.readInt();
                    name = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(id);
                    dest.writeString(name);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<ChildSysdataBean> CREATOR = new Creator<ChildSysdataBean>() {
                    @Override
                    public ChildSysdataBean createFromParcel(Parcel in) {
                        return new ChildSysdataBean(in);
                    }

                    @Override
                    public ChildSysdataBean[] newArray(int size) {
                        return new ChildSysdataBean[size];
                    }
                };
            }
        }

        /**
         * One offered position. Amounts, head count and ids are all Strings, so a numeric
         * comparison such as salaryMin against salaryMax needs parsing first. Unlike the industry
         * beans, this type is not Parcelable.
         */
        public static class InvitePositionsBean {
            private String degreeName;
            private String name;
            private String number;
            private String recordId;
            private String salaryMax;
            private String salaryMin;
            private String workArea;
            private String workCity;
            private String yearsName;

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

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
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

        /**
         * A school tied to the meeting. Its boolean creator flag is read through isCreator,
         * following the isX pattern rather than getX.
         */
        public static class InviteSchoolsBean {
            private String createdDate;
            private boolean creator;
            private String logo;
            private String name;
            private String recordId;

            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }

            public boolean isCreator() {
                return creator;
            }

            public void setCreator(boolean creator) {
                this.creator = creator;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }
        }

        /**
         * A recorded video of a meeting. Its schools field is one String, not a list of
         * InviteSchoolsBean.
         */
        public static class InviteVideoBean {
            private String convertPic;
            private String createdDate;
            private String inviteTitle;
            private String recordUrl;
            private String schools;

            public String getConvertPic() {
                return convertPic;
            }

            public void setConvertPic(String convertPic) {
                this.convertPic = convertPic;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }

            public String getInviteTitle() {
                return inviteTitle;
            }

            public void setInviteTitle(String inviteTitle) {
                this.inviteTitle = inviteTitle;
            }

            public String getRecordUrl() {
                return recordUrl;
            }

            public void setRecordUrl(String recordUrl) {
                this.recordUrl = recordUrl;
            }

            public String getSchools() {
                return schools;
            }

            public void setSchools(String schools) {
                this.schools = schools;
            }
        }

        /**
         * Option for the scale field: an id and a display name. It has the same shape as
         * StageListBean and ChildSysdataBean but is a separate type and is not Parcelable.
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
