/*
 * Carries a school's name, id and city, a majors string and a list of major and degree tags
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and the nested TagModel does likewise for its two strings.
 */
package com.renrerio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CreateEducationModel implements Parcelable{
    private String schoolName;//学校名称
    private String city;//所在城市
    private String schoolId;//学校id
    private String majors;
    private List<TagModel> mTagModelList;

    public String getMajors() {
        return majors;
    }

    public void setMajors(String majors) {
        this.majors = majors;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public List<TagModel> getTagModelList() {
        return mTagModelList;
    }

    public void setTagModelList(List<TagModel> mTagModelList) {
        this.mTagModelList = mTagModelList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is schoolName, schoolId, city, majors, tag list, which differs from
        // declaration order; the constructor below must read in exactly this order.
        dest.writeString(this.schoolName);
        dest.writeString(this.schoolId);
        dest.writeString(this.city);
        dest.writeString(this.majors);
        // writeList writes a null list as a length of -1, and the reader then yields an empty list
        // instead of null.
        dest.writeList(this.mTagModelList);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public CreateEducationModel() {
    }

    protected CreateEducationModel(Parcel in) {
        this.schoolName = in.readString();
        this.schoolId = in.readString();
        this.city = in.readString();
        this.majors = in.readString();
        this.mTagModelList = new ArrayList<CreateEducationModel.TagModel>();
        // TagModel's class loader lets readList locate TagModel and its CREATOR for each element.
        in.readList(this.mTagModelList, CreateEducationModel.TagModel.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<CreateEducationModel> CREATOR = new Parcelable.Creator<CreateEducationModel>() {
        @Override
        public CreateEducationModel createFromParcel(Parcel source) {
            return new CreateEducationModel(source);
        }

        @Override
        public CreateEducationModel[] newArray(int size) {
            return new CreateEducationModel[size];
        }
    };

    public static class TagModel implements Parcelable{
        private String major;//专业
        private String education;//学位

        public TagModel() {
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // major is written before education, matching the read order in the constructor below.
            dest.writeString(this.major);
            dest.writeString(this.education);
        }

        protected TagModel(Parcel in) {
            this.major = in.readString();
            this.education = in.readString();
        }

        public static final Parcelable.Creator<TagModel> CREATOR = new Parcelable.Creator<TagModel>() {
            @Override
            public TagModel createFromParcel(Parcel source) {
                return new TagModel(source);
            }

            @Override
            public TagModel[] newArray(int size) {
                return new TagModel[size];
            }
        };
    }

}
