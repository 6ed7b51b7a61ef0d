/*
 * Plain data holder for the prompt shown at the top of the screen, carrying task ids, counters,
 * dates, the user's id and name, and a subject text. Every accessor only stores or returns a
 * field, so any meaning of the flags and counts comes from the code that fills and reads them.
 */
package com.renrerio.live.model;

/**
 * 顶部的提示框
 */

public class TaskPushModel {
    /**
     * finishFlag and isClose are int flags whose values are not defined in this class.
     */
    private int finishFlag;
    /**
     * Both record ids are Strings, while userId is an int.
     */
    private String parentRecordId;
    /**
     * Dates are kept as unparsed strings, so ordering or comparing them means parsing them first.
     */
    private String endDate;
    private String recordId;
    private int userId;             //用户id
    /**
     * The counters are ints that default to 0 when unset; nothing here ties the finished count to
     * the performing count.
     */
    private int finishPepleCount;
    private int dynamiciIncreaseCount;
    private int isClose;
    private int dynamicCount;
    private int performPepleCount;
    private String createdDate;
    /**
     * Holds a single int despite the plural form of the name.
     */
    private int finishUserIds;
    private String userName;         //用户名称
    private String subject;          //信息

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getParentRecordId() {
        return parentRecordId;
    }

    public void setParentRecordId(String parentRecordId) {
        this.parentRecordId = parentRecordId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFinishPepleCount() {
        return finishPepleCount;
    }

    public void setFinishPepleCount(int finishPepleCount) {
        this.finishPepleCount = finishPepleCount;
    }

    public int getDynamiciIncreaseCount() {
        return dynamiciIncreaseCount;
    }

    public void setDynamiciIncreaseCount(int dynamiciIncreaseCount) {
        this.dynamiciIncreaseCount = dynamiciIncreaseCount;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getPerformPepleCount() {
        return performPepleCount;
    }

    public void setPerformPepleCount(int performPepleCount) {
        this.performPepleCount = performPepleCount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getFinishUserIds() {
        return finishUserIds;
    }

    public void setFinishUserIds(int finishUserIds) {
        this.finishUserIds = finishUserIds;
    }

    /**
     * Returns the message text as stored, which may be null if it was never set.
     */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
