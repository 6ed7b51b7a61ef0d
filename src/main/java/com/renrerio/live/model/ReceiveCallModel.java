/*
 * Holds one call into a room: the caller's avatar and name, the room id and an audit flag, with
 * setters for all but the audit flag.
 */
package com.renrerio.live.model;

/**
 * A call into a room, read from a room message by JsonUtil.
 */
public class ReceiveCallModel {
    private String headUrl;
    /**
     * Has no setter, so it keeps the value received, or 0 if none was given.
     */
    private int isNeedAudit;
    private String nickName;
    private int roomId;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIsNeedAudit() {
        return isNeedAudit;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
