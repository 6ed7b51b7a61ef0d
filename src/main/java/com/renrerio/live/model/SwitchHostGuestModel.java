/*
 * Plain data holder for a user's slot in an interactive room: record, user and room ids, pull URL,
 * creator and scene and audio-only flags, guest name, host id and live status. Its first eight
 * fields match VideosBean in UnfinishedLiveModel, plus hostYunXinId and liveStatus.
 */
package com.renrerio.live.model;

/**
 * 图文互动主持人和嘉宾之间切换
 */

public class SwitchHostGuestModel {
    private int recordId;           //唯一标识
    private int userId;             //互动房间用户ID
    private String pullUrl;         //互动房间用户拉流地址
    /**
     * The creator, scene and audio-only flags are ints rather than booleans, and no allowed values
     * are defined here.
     */
    private int isCreator;          //是否是创建者
    private int roomId;             //直播间ID
    private int theSceneFlag;       //现场标志
    private int onlyAudioFlag;      //是否仅音频
    private String guestName;       //嘉宾姓名
    private String hostYunXinId;    //主持人云信ID
    /**
     * The status is an int code that this class only stores and returns.
     */
    private int liveStatus;         //直播间状态

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getTheSceneFlag() {
        return theSceneFlag;
    }

    public void setTheSceneFlag(int theSceneFlag) {
        this.theSceneFlag = theSceneFlag;
    }

    public int getOnlyAudioFlag() {
        return onlyAudioFlag;
    }

    public void setOnlyAudioFlag(int onlyAudioFlag) {
        this.onlyAudioFlag = onlyAudioFlag;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getHostYunXinId() {
        return hostYunXinId;
    }

    public void setHostYunXinId(String hostYunXinId) {
        this.hostYunXinId = hostYunXinId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
