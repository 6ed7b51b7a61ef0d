/*
 * Holds a custom message as a string code plus a bag of extended parameters covering the stream
 * pull address, room id, status and mode, whiteboard page, warning and end texts, and camera-off
 * details. It is a plain bean with no serialization interface; values enter through setters or by
 * writing fields directly. The nested toString feeds the outer one, so logging the model prints
 * its parameters.
 */
package com.renrerio.live.model;

public class CustomMsgModel {

    private String code;
    private ExtendParametersBean extendParameters;

    @Override
    public String toString() {
        // code is wrapped in quotes, while extendParameters prints through its own toString, or as
        // null when unset.
        return "CustomMsgModel{" + "code='" + code + '\'' + ", extendParameters=" + extendParameters + '}';
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ExtendParametersBean getExtendParameters() {
        return extendParameters;
    }

    public void setExtendParameters(ExtendParametersBean extendParameters) {
        this.extendParameters = extendParameters;
    }

    public static class ExtendParametersBean {
        private String pullUrl;//拉流地址
        /**
         * Numeric fields default to 0 and strings to null when nothing sets them.
         */
        private int flag;
        private String ratio;
        private int boardPageCode;
        /**
         * roomId is an int here, while RoomSpeakAttachment keeps its room id as a string.
         */
        private int roomId;
        private int roomStatus;
        private String uuid;
        private String warnContent;
        /**
         * headUrl, closeCameraAccount and closeCameraFlag have getters but no setters, so
         * setter-based code cannot fill them; they stay null or 0 unless the fields are written
         * directly.
         */
        private String headUrl;//关闭摄像头用户头像
        private String closeCameraAccount;
        private String overContent;
        private int closeCameraFlag;
        private int roomMode;

        public String getPullUrl() {
            return pullUrl;
        }

        public void setPullUrl(String pullUrl) {
            this.pullUrl = pullUrl;
        }

        public int getRoomMode() {
            return roomMode;
        }

        public void setRoomMode(int roomMode) {
            this.roomMode = roomMode;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getCloseCameraFlag() {
            return closeCameraFlag;
        }

        public String getCloseCameraAccount() {
            return closeCameraAccount;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getBoardPageCode() {
            return boardPageCode;
        }

        public void setBoardPageCode(int boardPageCode) {
            this.boardPageCode = boardPageCode;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public void setRoomStatus(int roomStatus) {
            this.roomStatus = roomStatus;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getOverContent() {
            return overContent;
        }

        public void setOverContent(String overContent) {
            this.overContent = overContent;
        }

        public String getWarnContent() {
            return warnContent;
        }

        public void setWarnContent(String warnContent) {
            this.warnContent = warnContent;
        }

        @Override
        public String toString() {
            // Leaves out pullUrl, flag, closeCameraFlag and roomMode, so these four never appear
            // in logged output; the outer toString embeds this text.
            return "ExtendParametersBean{" + "ratio='" + ratio + '\'' + ", boardPageCode=" + boardPageCode + ", roomId=" + roomId + ", roomStatus=" + roomStatus + ", uuid='" + uuid + '\'' + ", warnContent='" + warnContent + '\'' + ", headUrl='" + headUrl + '\'' + ", closeCameraAccount='" + closeCameraAccount + '\'' + ", overContent='" + overContent + '\'' + '}';
        }
    }
}
