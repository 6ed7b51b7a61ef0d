/*
 * Pairs a StatusModel with the list of guests in a live interaction. Each guest record carries
 * stream, camera and identity fields. Only liveStatus can be changed after filling, so a guest's
 * role can be updated in place without replacing the list.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The guests of a live interaction; liveStatus 2 = now the host.
 */
public class MoreIntercativeModel {
    /**
     * status and content are separate fields, so either may be null independently of the other.
     */
    private StatusModel status;
    private List<ContentBean> content;

    public StatusModel getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String guestName;
        private String headUrl;
        private String hostYunXinId;
        /**
         * An int flag rather than a boolean, so a missing value reads as 0.
         */
        private int isCloseCameraFlag;
        private int liveStatus;
        private String pullUrl;
        /**
         * recordId is an int here, while several other models in this package keep recordId as a
         * String.
         */
        private int recordId;
        private int userId;

        public String getGuestName() {
            return guestName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getHostYunXinId() {
            return hostYunXinId;
        }

        public int getIsCloseCameraFlag() {
            return isCloseCameraFlag;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getPullUrl() {
            return pullUrl;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getUserId() {
            return userId;
        }
    }
}
