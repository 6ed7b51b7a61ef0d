/*
 * A reply whose content holds two lists: friends that can be called, and the last calls made. The
 * lists use different id fields, so matching a call to a friend means comparing friendUserId with
 * userId.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Friends that can be called into a room, and the last calls made from it.
 */
public class CallHistoryRecordModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Either list stays null if the reply omits it; the getters return the field as stored.
         */
        private List<CallMyfriendListsBean> callMyfriendLists;
        private List<LastCallListBean> lastCallList;

        public List<CallMyfriendListsBean> getCallMyfriendLists() {
            return callMyfriendLists;
        }

        public List<LastCallListBean> getLastCallList() {
            return lastCallList;
        }

        public static class CallMyfriendListsBean {
            private int friendUserId;
            private String headUrl;
            /**
             * An int flag, not a boolean; its values are not defined here.
             */
            private int isCalled;
            private String nickName;

            public int getFriendUserId() {
                return friendUserId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public int getIsCalled() {
                return isCalled;
            }

            public String getNickName() {
                return nickName;
            }
        }

        public static class LastCallListBean {
            /**
             * callStatus, isInRoom and source are int codes whose values this class does not
             * define.
             */
            private int callStatus;
            /**
             * A date kept as text; nothing here parses it.
             */
            private String createdDate;
            private String headUrl;
            private int isInRoom;
            private String nickName;
            /**
             * Stored as given; nothing here ties it to callStatus.
             */
            private String refusedContent;
            private int source;
            private int userId;

            public int getCallStatus() {
                return callStatus;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public int getIsInRoom() {
                return isInRoom;
            }

            public String getNickName() {
                return nickName;
            }

            public String getRefusedContent() {
                return refusedContent;
            }

            public int getSource() {
                return source;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
