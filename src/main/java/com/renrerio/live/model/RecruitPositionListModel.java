/*
 * Holds one job posting's editable fields and moves them between Android components through a
 * Parcel. The fields cover the position name and type ids, salary range ids and text, location,
 * education, work years, work nature, description and tags. writeToParcel writes every field in
 * one fixed sequence, and the protected Parcel constructor reads them back in that same sequence.
 * CREATOR hands that constructor to the framework. Setters and getters only store and return
 * values, so nothing checks that paired fields, such as tagId and tags, agree.
 */
package com.renrerio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发布职位 职位列表
 */

public class RecruitPositionListModel implements Parcelable {
    /**
     * First value in the parcel stream; a null name is written and read back as null by
     * writeString/readString.
     */
    private String positionName;//职位名称

    public String getOfferMoney() {
        return offerMoney;
    }

    public void setOfferMoney(String offerMoney) {
        this.offerMoney = offerMoney;
    }

    /**
     * Declared between accessors, but its parcel position is set by writeToParcel, after content,
     * not by where it is declared here.
     */
    private String offerMoney;

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    private String customTag;
    /**
     * The three id ints default to 0 when never set, and 0 is what gets parcelled in that case.
     */
    private int positionId;            //职位Id
    private int positionTypeId;        //某类职位的id
    private int topPositionTypeId;     //职位顶级类型ID

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getPositionTypeId() {
        return positionTypeId;
    }

    public void setPositionTypeId(int positionTypeId) {
        this.positionTypeId = positionTypeId;
    }

    public int getTopPositionTypeId() {
        return topPositionTypeId;
    }

    public void setTopPositionTypeId(int topPositionTypeId) {
        this.topPositionTypeId = topPositionTypeId;
    }

    public String getRecruitNum() {
        return recruitNum;
    }

    public void setRecruitNum(String recruitNum) {
        this.recruitNum = recruitNum;
    }

    /**
     * Returns a dictionary id, not an amount; the display text lives separately in salary.
     */
    public int getMinSalaryId() {
        return minSalaryId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Only stores the id; nothing here checks it against maxSalaryId or keeps min no greater than
     * max.
     */
    public void setMinSalaryId(int minSalaryId) {
        this.minSalaryId = minSalaryId;
    }

    public int getMaxSalaryId() {
        return maxSalaryId;
    }

    public void setMaxSalaryId(int maxSalaryId) {
        this.maxSalaryId = maxSalaryId;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationId() {
        return educationId;
    }

    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getSelectWorkYearsId() {
        return selectWorkYearsId;
    }

    public void setSelectWorkYearsId(String selectWorkYearsId) {
        this.selectWorkYearsId = selectWorkYearsId;
    }

    public String getSelectWorkYears() {
        return selectWorkYears;
    }

    public void setSelectWorkYears(String selectWorkYears) {
        this.selectWorkYears = selectWorkYears;
    }

    public String getSelectWorkNatureId() {
        return selectWorkNatureId;
    }

    public void setSelectWorkNatureId(String selectWorkNatureId) {
        this.selectWorkNatureId = selectWorkNatureId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Kept as a String rather than an int, so any numeric check is left to the code that fills it.
     */
    private String recruitNum;         //招聘人数
    private int minSalaryId;           //最低薪水在字典中的id
    private int maxSalaryId;           //最高薪水在字典中的id
    private String salary;             //薪水
    private String workAddress;        //工作地址
    private String city;
    private String district;
    /**
     * Latitude and longitude default to 0.0 when unset and are parcelled as doubles either way.
     */
    private double latitude;
    private double longitude;
    private String education;          //学历
    private String educationId;        //学历对应的Id
    /**
     * The id string and the tags list are set and parcelled independently of each other.
     */
    private String tagId;              //标签ids
    private String selectWorkYearsId;  //选中的工作年限ID
    private String selectWorkYears;    //选中的工作年限 显示名字
    private String selectWorkNatureId; //选中的工作性质ID
    private String content;            //内容
    private List<String> tags;         //标签


    /**
     * Leaves every reference field null and every number 0 until the setters fill them.
     */
    public RecruitPositionListModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.positionName);
        dest.writeInt(this.positionId);
        dest.writeInt(this.positionTypeId);
        dest.writeInt(this.topPositionTypeId);
        dest.writeString(this.recruitNum);
        dest.writeInt(this.minSalaryId);
        dest.writeInt(this.maxSalaryId);
        dest.writeString(this.salary);
        dest.writeString(this.workAddress);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.education);
        dest.writeString(this.educationId);
        dest.writeString(this.tagId);
        dest.writeString(this.selectWorkYearsId);
        dest.writeString(this.selectWorkYears);
        dest.writeString(this.selectWorkNatureId);
        dest.writeString(this.content);
        // offerMoney and customTag follow content in the stream, so the constructor must read them
        // at exactly this point.
        dest.writeString(this.offerMoney);
        dest.writeString(this.customTag);
        // The tags list goes last; a null list is written as a null marker and comes back as null.
        dest.writeStringList(this.tags);
    }

    /**
     * Each read must match the write order one for one. If one read is moved, every later field
     * gets a neighbour's value, or a string read lands on an int.
     */
    protected RecruitPositionListModel(Parcel in) {
        this.positionName = in.readString();
        this.positionId = in.readInt();
        this.positionTypeId = in.readInt();
        this.topPositionTypeId = in.readInt();
        this.recruitNum = in.readString();
        this.minSalaryId = in.readInt();
        this.maxSalaryId = in.readInt();
        this.salary = in.readString();
        this.workAddress = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.education = in.readString();
        this.educationId = in.readString();
        this.tagId = in.readString();
        this.selectWorkYearsId = in.readString();
        this.selectWorkYears = in.readString();
        this.selectWorkNatureId = in.readString();
        this.content = in.readString();
        this.offerMoney = in.readString();
        this.customTag = in.readString();
        // createStringArrayList builds a fresh ArrayList, so the restored model does not share a
        // list with the sender.
        this.tags = in.createStringArrayList();
    }

    /**
     * The framework looks up a public static field named CREATOR to rebuild instances, so this
     * name and modifier must stay as they are.
     */
    public static final Creator<RecruitPositionListModel> CREATOR = new Creator<RecruitPositionListModel>() {
        @Override
        public RecruitPositionListModel createFromParcel(Parcel source) {
            return new RecruitPositionListModel(source);
        }

        @Override
        public RecruitPositionListModel[] newArray(int size) {
            // Returns an array of size nulls for the framework to fill in.
            return new RecruitPositionListModel[size];
        }
    };
}
