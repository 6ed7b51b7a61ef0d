/*
 * Holds the result of creating a live room: a status block with code, message and success flag,
 * and a content block with stream, chat, share, whiteboard and display settings. The outer model
 * and both blocks are Serializable, so the whole tree can be passed or stored as one object.
 * ContentBean's manager nickname starts from the app's stored preferences and can be replaced
 * through the full constructor or its setter.
 */
package com.renrerio.live.model;

import com.renrerio.live.app.ZrApplication;

import java.io.Serializable;
import java.util.List;

public class CreateLiveModel implements Serializable{
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -7770137431373909680L;
    private ContentBean content;
    /**
     * Both status and content stay null until set through their setters.
     */
    private StatusBean status;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // StatusBean defines no toString, so the status part prints as its class name and identity
        // hash.
        return "CreateLiveModel{" + "content=" + content + ", status=" + status + '}';
    }

    /**
     * Like the outer class and ContentBean, this class implements Serializable.
     */
    public static class StatusBean implements Serializable{

        /**
         * StatusBean declares no serialVersionUID, so the JVM derives one from the class shape,
         * and adding or removing members changes it.
         */
        private int code;
        private String msg;
        private int success;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }

    /**
     * Every field has a public getter and setter, and the no-argument constructor leaves all but
     * managerNickName at null or 0.
     */
    public static class ContentBean implements Serializable{

        /**
         * This value is separate from the outer class's; each class is checked against its own
         * when deserialized.
         */
        private static final long serialVersionUID = 5044805062425002228L;

        private String channelContent;//通道内容
        private int liveTrailerType;//直播预告类型
        private String liveTrailerId;//直播预告id
        private String pushUrl;//推送地址
        /**
         * chatRoomId and recordId are ints, so they read as 0 when never set.
         */
        private int chatRoomId;
        private int recordId;
        private String shareUrl;//分享地址
        private String whiteBoard;//白板地址
        private String roomRealCode;
        private String roomName;
        private String interactRoom;
        private String callPage;
        private int screenDirection; //屏幕方向
        /**
         * This initializer runs in both constructors before their bodies, so
         * ZrApplication.preferences must already be set whenever a ContentBean is created; the
         * twelve-argument constructor then overwrites it. Java deserialization runs no constructor
         * of this class, so deserialized beans keep the stored value instead.
         */
        private String managerNickName= ZrApplication.preferences.getNickName();//直播间管理员信息
        private String managerHeadUrl;
        private int roomMode;//直播模式

        public String getChannelContent() {
            return channelContent;
        }

        public void setChannelContent(String channelContent) {
            this.channelContent = channelContent;
        }

        public String getChannelPic() {
            return channelPic;
        }

        public void setChannelPic(String channelPic) {
            this.channelPic = channelPic;
        }

        private String channelPic;//通道图片


        private List<PptListBean> pptList;

        public ContentBean() {
        }

        public int getRoomMode() {
            return roomMode;
        }

        public void setRoomMode(int roomMode) {
            this.roomMode = roomMode;
        }

        /**
         * Sets twelve fields; channelContent, channelPic, callPage, liveTrailerType, liveTrailerId
         * and roomMode stay at null or 0. roomName comes first here though it is declared later,
         * so callers must pass arguments in this order.
         */
        public ContentBean(String roomName, String pushUrl, int chatRoomId, int recordId,
                           String shareUrl, String whiteBoard, String roomRealCode, List<PptListBean> pptList, String interactRoom, int screenDirection, String managerNickName, String managerHeadUrl) {
            this.roomName = roomName;
            this.pushUrl = pushUrl;
            this.chatRoomId = chatRoomId;
            this.recordId = recordId;
            this.shareUrl = shareUrl;
            this.whiteBoard = whiteBoard;
            this.roomRealCode = roomRealCode;
            // Stores the caller's list reference, so later changes to that list show through
            // getPptList.
            this.pptList = pptList;
            this.interactRoom = interactRoom;
            this.screenDirection = screenDirection;
            this.managerNickName = managerNickName;
            this.managerHeadUrl = managerHeadUrl;
        }

        public void setManagerNickName(String managerNickName) {
            this.managerNickName = managerNickName;
        }

        public void setManagerHeadUrl(String managerHeadUrl) {
            this.managerHeadUrl = managerHeadUrl;
        }

        public int getLiveTrailerType() {
            return liveTrailerType;
        }

        public void setLiveTrailerType(int liveTrailerType) {
            this.liveTrailerType = liveTrailerType;
        }

        public String getLiveTrailerId() {
            return liveTrailerId;
        }

        public void setLiveTrailerId(String liveTrailerId) {
            this.liveTrailerId = liveTrailerId;
        }

        public String getManagerNickName() {
            return managerNickName;
        }

        public String getManagerHeadUrl() {
            return managerHeadUrl;
        }

        public int getScreenDirection() {
            return screenDirection;
        }

        public void setScreenDirection(int screenDirection) {
            this.screenDirection = screenDirection;
        }

        public String getCallPage() {
            return callPage;
        }

        public void setCallPage(String callPage) {
            this.callPage = callPage;
        }

        public String getInteractRoom() {
            return interactRoom;
        }

        public void setInteractRoom(String interactRoom) {
            this.interactRoom = interactRoom;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        public int getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(int chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getWhiteBoard() {
            return whiteBoard;
        }

        public void setWhiteBoard(String whiteBoard) {
            this.whiteBoard = whiteBoard;
        }

        public String getRoomRealCode() {
            return roomRealCode;
        }

        public void setRoomRealCode(String roomRealCode) {
            this.roomRealCode = roomRealCode;
        }

        /**
         * Returns the stored list itself, so callers can change it in place.
         */
        public List<PptListBean> getPptList() {
            return pptList;
        }

        public void setPptList(List<PptListBean> pptList) {
            this.pptList = pptList;
        }

        @Override
        public String toString() {
            // Leaves out channelContent, channelPic, liveTrailerType, liveTrailerId, roomMode and
            // both manager fields, so these never appear in logged output.
            return "ContentBean{" + "pushUrl='" + pushUrl + '\'' + ", chatRoomId=" + chatRoomId + ", recordId=" + recordId + ", screenDirection=" + screenDirection + ", shareUrl='" + shareUrl + '\'' + ", whiteBoard='" + whiteBoard + '\'' + ", roomRealCode='" + roomRealCode + '\'' + ", roomName='" + roomName + '\'' + ", interactRoom='" + interactRoom + '\'' + ", pptList=" + pptList + ", callPage='" + callPage + '\'' + '}';
        }

        /**
         * Static accessor for ContentBean's own serialVersionUID, not the outer class's.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
    }
}
