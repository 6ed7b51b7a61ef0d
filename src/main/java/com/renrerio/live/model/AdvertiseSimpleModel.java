/*
 * A plain mutable bean: every field has a getter and a setter, and none is checked. Unset fields
 * stay null, false or 0, so the screen that reads it must handle those defaults.
 */
package com.renrerio.live.model;

/**
 * The fields of a live notice that AdvertiseFragment shows; filled from a detail or authorize bean.
 */
public class AdvertiseSimpleModel {
    private String address;
    /**
     * Stored apart from authorizeType and authorizeUserName; setting one does not change the
     * others.
     */
    private boolean authorize;
    /**
     * An int kind whose values this class does not define.
     */
    private int authorizeType;
    private String authorizeUserName;
    private String company;
    /**
     * A picture address stored as a string; nothing here loads or checks it.
     */
    private String liveDesPic;
    private String roomName;
    /**
     * Kept as the text received; no date parsing or formatting happens here.
     */
    private String startDate;
    private String subject;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public int getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(int authorizeType) {
        this.authorizeType = authorizeType;
    }

    public String getAuthorizeUserName() {
        return authorizeUserName;
    }

    public void setAuthorizeUserName(String authorizeUserName) {
        this.authorizeUserName = authorizeUserName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLiveDesPic() {
        return liveDesPic;
    }

    public void setLiveDesPic(String liveDesPic) {
        this.liveDesPic = liveDesPic;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
