/*
 * Holds one payload as a tree of serializable beans: a StatusBean with code, msg and success
 * values, and a ContentBean with the room's ids, stream and share URLs, host name and head image,
 * display flags, and nested lists of ChatRoomUsersBean, GuestListBean and PptListBean entries. The
 * beans carry no logic of their own. Values arrive through setters or through ContentBean's
 * eleven-argument constructor and are read back through getters. Every bean shown implements
 * Serializable, so the whole tree can be written out as long as the List objects placed in it are
 * serializable too.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

public class WatchLiveModel implements Serializable {

    /**
     * Fixed id checked when a stream is read back. Changing it makes objects written with the old
     * value fail to deserialize, so keep it while the fields stay compatible.
     */
    private static final long serialVersionUID = -269836880334477729L;
    /**
     * Both parts stay null until set. Nothing here creates them, so callers must null-check before
     * reading nested values.
     */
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

    @Override
    public String toString() {
        // Builds the text from each part's own toString. Content uses ContentBean's override,
        // while StatusBean has none and prints as class name plus hash code. A null part prints as
        // null.
        return "WatchLiveModel{" +
                "content=" + content+
                ", status=" + status +
                '}';
    }

    /**
     * Declares no serialVersionUID, so the runtime derives one from the class shape, and any
     * change to its members changes that id.
     */
    public static class StatusBean implements Serializable {

        /**
         * Primitive ints default to 0 when never set, so a missing code or success value reads the
         * same as an explicit 0.
         */
        private int code;
        private String msg;
        private int success;

        public int getCode() {
            return code;
        }

        /**
         * Accepts any int; no link between code and success is enforced here.
         */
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
     * Room details. All fields start at Java defaults (0 or null) unless the constructor or a
     * setter fills them.
     */
    public static class ContentBean implements Serializable {

        private static final long serialVersionUID = -1679354764332630868L;

        private int recordId;
        private int chatRoomId;
        private String whiteBoard;
        private String pullUrl;
        private String audioUrl;
        private String shareUrl;
        private String roomRealCode;
        private String roomName;
        private String creatorYunxinId;
        /**
         * Lists are held as given and stay null until set, so an unset list is null, not empty.
         */
        private List<ChatRoomUsersBean> chatRoomUsers;
        private List<GuestListBean> guestList;
        private String callPage;
        private String signUpUrl;
        private String channelContent;
        private String channelPic;
        /**
         * Mode and flag fields are plain ints with no range check in their setters, and unset ones
         * read as 0.
         */
        private int roomMode;
        private List<PptListBean> pptList;
        //是否为互动房间
        private String interactRoom;
        //屏幕方向横屏竖屏
        private int screenDirection;
        // 是否公开
        private int publicFlag;
        private String managerNickName; //主持人名称
        private String managerHeadUrl;   //主持人头像
        private int isCloseCameraFlag;
        private int liveTrailerType;  //直播间预告图类型
        private String liveTrailerId; //直播间预告图

        public String getSignUpUrl() {
            return signUpUrl;
        }

        public void setSignUpUrl(String signUpUrl) {
            this.signUpUrl = signUpUrl;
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

        public int getRoomMode() {
            return roomMode;
        }

        public void setRoomMode(int roomMode) {
            this.roomMode = roomMode;
        }

        public void setManagerNickName(String managerNickName) {
            this.managerNickName = managerNickName;
        }

        public void setManagerHeadUrl(String managerHeadUrl) {
            this.managerHeadUrl = managerHeadUrl;
        }

        public void setIsCloseCameraFlag(int isCloseCameraFlag) {
            this.isCloseCameraFlag = isCloseCameraFlag;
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

        /**
         * Leaves every field at its default: 0 for ints, null for strings and lists.
         */
        public ContentBean() {

        }

        /**
         * Positional order differs from field order: chatRoomId comes before roomName, and
         * recordId is third. Because chatRoomId, recordId and screenDirection are all int,
         * swapping them still compiles and stores the wrong values without any error.
         */
        public ContentBean(int chatRoomId, String roomName,
                           int recordId, String shareUrl,
                           String whiteBoard,
                           String roomRealCode,
                           List<PptListBean> pptList,
                           String interactRoom,
                           int screenDirection,
                           String managerNickName,
                           String managerHeadUrl) {
            // Only these eleven fields are set. pullUrl, audioUrl, creatorYunxinId, chatRoomUsers,
            // guestList, callPage, signUpUrl, the channel fields, roomMode, publicFlag,
            // isCloseCameraFlag and the trailer fields keep their defaults and need setters.
            this.roomName = roomName;
            this.chatRoomId = chatRoomId;
            this.recordId = recordId;
            this.shareUrl = shareUrl;
            this.whiteBoard = whiteBoard;
            this.roomRealCode = roomRealCode;
            // Stores the caller's list reference itself, so later changes to that list show
            // through this bean.
            this.pptList = pptList;
            this.interactRoom = interactRoom;
            this.screenDirection = screenDirection;
            this.managerNickName = managerNickName;
            this.managerHeadUrl = managerHeadUrl;
        }

        public int getIsCloseCameraFlag() {
            return isCloseCameraFlag;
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

        public int getPublicFlag() {
            return publicFlag;
        }

        public void setPublicFlag(int publicFlag) {
            this.publicFlag = publicFlag;
        }

        public String getInteractRoom() {
            return interactRoom;
        }

        public void setInteractRoom(String interactRoom) {
            this.interactRoom = interactRoom;
        }

        /**
         * Returns the held list itself and may return null. Callers that change the list change
         * this bean's contents.
         */
        public List<PptListBean> getPptList() {
            return pptList;
        }

        public void setPptList(List<PptListBean> pptList) {
            this.pptList = pptList;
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

        public String getPullUrl() {
            return pullUrl;
        }

        public void setPullUrl(String pullUrl) {
            this.pullUrl = pullUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getRoomRealCode() {
            return roomRealCode;
        }

        public void setRoomRealCode(String roomRealCode) {
            this.roomRealCode = roomRealCode;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getCreatorYunxinId() {
            return creatorYunxinId;
        }

        public void setCreatorYunxinId(String creatorYunxinId) {
            this.creatorYunxinId = creatorYunxinId;
        }

        /**
         * Same reference handling as pptList: the stored list is returned as is and may be null.
         */
        public List<ChatRoomUsersBean> getChatRoomUsers() {
            return chatRoomUsers;
        }

        public void setChatRoomUsers(List<ChatRoomUsersBean> chatRoomUsers) {
            this.chatRoomUsers = chatRoomUsers;
        }

        public List<GuestListBean> getGuestList() {
            return guestList;
        }

        public void setGuestList(List<GuestListBean> guestList) {
            this.guestList = guestList;
        }

        public String getCallPage() {
            return callPage;
        }

        public void setCallPage(String callPage) {
            this.callPage = callPage;
        }

        /**
         * Covers only recordId through guestList. callPage, signUpUrl, the channel fields,
         * roomMode, pptList, interactRoom, screenDirection, publicFlag, the host fields and the
         * trailer fields do not appear. The two lists print through List.toString, and since their
         * element beans have no toString override, each entry shows as class name plus hash code.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    "recordId=" + recordId +
                    ", chatRoomId=" + chatRoomId +
                    ", whiteBoard='" + whiteBoard + '\'' +
                    ", pullUrl='" + pullUrl + '\'' +
                    ", audioUrl='" + audioUrl + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", roomRealCode='" + roomRealCode + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", creatorYunxinId='" + creatorYunxinId + '\'' +
                    ", chatRoomUsers=" + chatRoomUsers +
                    ", guestList=" + guestList +
                    '}';
        }

        /**
         * Static accessor for ContentBean's own constant, not the outer class's id.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        /**
         * One guest entry. Its serialVersionUID is independent of ContentBean's, so its serial
         * form holds steady when ContentBean changes.
         */
        public static class GuestListBean implements Serializable {

            private static final long serialVersionUID = 1205671489233938606L;

            /**
             * Separate from ContentBean.recordId; nothing here ties the two values together.
             */
            private int recordId;
            private int userId;
            private String pullUrl;
            /**
             * isCreator, theSceneFlag, onlyAudioFlag and liveStatus are int flags that read 0 when
             * absent. The class gives no meaning to any value.
             */
            private int isCreator;
            private String guestName;
            private String hostYunXinId;
            private int roomId;
            private int theSceneFlag; // 是否在现场
            private int onlyAudioFlag; // 只有音频
            private int liveStatus;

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

        /**
         * One chat room user holding a record id, nickName and headUrl, with its own fixed
         * serialVersionUID.
         */
        public static class ChatRoomUsersBean implements Serializable {

            private static final long serialVersionUID = -945361638599256542L;

            private int recordId;
            private String nickName;
            private String headUrl;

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
