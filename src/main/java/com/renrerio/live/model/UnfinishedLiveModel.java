/*
 * Serializable holder for one unfinished live session: a ContentBean with the room data and a
 * StatusBean with a code, message and success value. ContentBean carries room ids, counts, URLs,
 * display fields and three nested lists: video feeds, chat-room users and PPT entries. All the
 * classes shown implement Serializable, so the whole graph can be written with Java object
 * serialization if each list and its elements are serializable. The toString methods build
 * readable dumps; ContentBean's dump nests the lists' own toString output.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * 未完成的直播实体
 */
public class UnfinishedLiveModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized streams readable after compatible field
     * changes. Changing it makes reading those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6026551230340120806L;

    private ContentBean content;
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

    /**
     * Declares no serialVersionUID, so the JVM computes one from the class shape. Adding or
     * removing members here changes that value and breaks reading older serialized data.
     */
    public static class StatusBean implements Serializable {
        private int code;
        private String msg;
        /**
         * success is an int rather than a boolean, and its values are not defined here.
         */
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

    public static class ContentBean implements Serializable{
        /**
         * Fixed separately from the outer class's id, so each class's stream compatibility is
         * tracked on its own.
         */
        private static final long serialVersionUID = -6805374409982749017L;

        private int recordId;
        private int screenDirection;
        /**
         * total, otherTotal and appToTal are independent ints; the class does not compute one from
         * the others.
         */
        private int total;
        private int isCreator;
        private int otherTotal;
        private int appToTal;
        private String pushUrl;
        private String interactRoom;
        private int chatRoomId;
        private String whiteBoard;
        private String shareUrl;
        private String roomName;
        private int liveTrailerType;
        private String liveTrailerId;
        private int roomMode; //圈子类型

        private String managerHeadUrl;
        private String managerNickName;

        private String channelPic;
        private String channelContent;

        /**
         * Java serialization needs the list implementation and each element to be serializable. A
         * null list is written and restored as null.
         */
        private List<VideosBean> videos;

        private List<ChatRoomUsersBean> chatRoomUsers;

        private List<PptListBean> pptList;


        /**
         * Prints only recordId, chatRoomId, whiteBoard, total, appToTal, otherTotal, pushUrl,
         * isCreator, roomRealCode, chatRoomUsers, videos, shareUrl and roomName. For example,
         * recordId 5 with a null whiteBoard gives "ContentBean{recordId=5, chatRoomId=0,
         * whiteBoard='null', ...". Null lists print as null, and non-null lists print each element
         * with its own toString.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    "recordId=" + recordId +
                    ", chatRoomId=" + chatRoomId +
                    ", whiteBoard='" + whiteBoard + '\'' +
                    ", total=" + total +
                    ", appToTal=" + appToTal +
                    ", otherTotal=" + otherTotal +
                    ", pushUrl='" + pushUrl + '\'' +
                    ", isCreator=" + isCreator +
                    ", roomRealCode='" + roomRealCode + '\'' +
                    ", chatRoomUsers=" + chatRoomUsers +
                    ", videos=" + videos +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", roomName='" + roomName + '\'' +
                    '}';
        }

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

        /**
         * The manager setters sit apart from their getters further down; each pair still reads and
         * writes the same field.
         */
        public void setManagerNickName(String managerNickName) {
            this.managerNickName = managerNickName;
        }

        public void setManagerHeadUrl(String managerHeadUrl) {
            this.managerHeadUrl = managerHeadUrl;
        }

        public int getRoomMode() {
            return roomMode;
        }

        public void setRoomMode(int roomMode) {
            this.roomMode = roomMode;
        }

        public String getLiveTrailerId() {
            return liveTrailerId;
        }

        public void setLiveTrailerId(String liveTrailerId) {
            this.liveTrailerId = liveTrailerId;
        }

        public int getLiveTrailerType() {
            return liveTrailerType;
        }

        public void setLiveTrailerType(int liveTrailerType) {
            this.liveTrailerType = liveTrailerType;
        }

        public String getManagerNickName() {
            return managerNickName;
        }

        public String getManagerHeadUrl() {
            return managerHeadUrl;
        }

        /**
         * An int code for screen direction; this class does not define its values.
         */
        public int getScreenDirection() {
            return screenDirection;
        }

        public void setScreenDirection(int screenDirection) {
            this.screenDirection = screenDirection;
        }
        /**
         * The interact-room value is a String stored and returned as given.
         */
        public String getInteractRoom() {
            return interactRoom;
        }

        public void setInteractRoom(String interactRoom) {
            this.interactRoom = interactRoom;
        }

        //两人场字段
        private String roomRealCode;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }


        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public int getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(int chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public String getWhiteBoard() {
            return whiteBoard;
        }

        public void setWhiteBoard(String whiteBoard) {
            this.whiteBoard = whiteBoard;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAppToTal() {
            return appToTal;
        }

        public void setAppToTal(int appToTal) {
            this.appToTal = appToTal;
        }

        public int getOtherTotal() {
            return otherTotal;
        }

        public void setOtherTotal(int otherTotal) {
            this.otherTotal = otherTotal;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }


        public int getIsCreator() {
            return isCreator;
        }

        public void setIsCreator(int isCreator) {
            this.isCreator = isCreator;
        }

        /**
         * Its field is declared mid-class, and it is one of the values printed by toString.
         */
        public String getRoomRealCode() {
            return roomRealCode;
        }

        public void setRoomRealCode(String roomRealCode) {
            this.roomRealCode = roomRealCode;
        }

        /**
         * Returns the stored list itself, so changes made by the caller also show up in this
         * model.
         */
        public List<ChatRoomUsersBean> getChatRoomUsers() {
            return chatRoomUsers;
        }

        public void setChatRoomUsers(List<ChatRoomUsersBean> chatRoomUsers) {
            this.chatRoomUsers = chatRoomUsers;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        public List<PptListBean> getPptList() {
            return pptList;
        }

        public void setPptList(List<PptListBean> pptList) {
            this.pptList = pptList;
        }

        /**
         * One video feed, with its own fixed serialVersionUID. Its eight fields are the same as
         * the first eight of SwitchHostGuestModel.
         */
        public static class VideosBean implements Serializable {
            private static final long serialVersionUID = 1836450294076231303L;
            private String pullUrl;
            private String guestName;
            private int isCreator;
            private int userId;
            private int recordId;
            private int roomId;
            private int theSceneFlag;
            private int onlyAudioFlag;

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

            /**
             * Prints all eight fields. Null strings show as 'null' inside the quotes, and unset
             * ints show as 0.
             */
            @Override
            public String toString() {
                return "VideosBean{" +
                        "recordId=" + recordId +
                        ", userId=" + userId +
                        ", pullUrl='" + pullUrl + '\'' +
                        ", isCreator=" + isCreator +
                        ", roomId=" + roomId +
                        ", theSceneFlag=" + theSceneFlag +
                        ", onlyAudioFlag=" + onlyAudioFlag +
                        ", guestName='" + guestName + '\'' +
                        '}';
            }
        }

        /**
         * One chat-room user entry with id, nick name and head image URL, serializable with a
         * fixed id.
         */
        public static class ChatRoomUsersBean implements Serializable{
            private static final long serialVersionUID = -8925228399564011102L;
            private int recordId;
            private String nickName;
            private String headUrl;

            /**
             * Prints all three fields, for example "ChatRoomUsersBean{recordId=3, nickName='a',
             * headUrl='null'}" when headUrl is unset.
             */
            @Override
            public String toString() {
                return "ChatRoomUsersBean{" +
                        "recordId=" + recordId +
                        ", nickName='" + nickName + '\'' +
                        ", headUrl='" + headUrl + '\'' +
                        '}';
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }
        }
    }
}
