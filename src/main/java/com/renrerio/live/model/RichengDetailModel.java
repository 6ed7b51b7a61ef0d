/*
 * Holds one schedule's detail as a tree of beans. The outer holder wraps a ContentBean with time,
 * place, reminder and sign-in fields, plus lists of copied users, replies (each with attached
 * files) and log lines. Every bean under the holder implements Serializable, so the whole
 * ContentBean can be passed as one Serializable extra; the holder itself is not Serializable.
 * Apart from each copied user's selected flag, all fields are read-only.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * A schedule with its members, replies and log.
 */
public class RichengDetailModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Java serialization writes the whole object graph, so each nested type must also be
     * Serializable and each List must be a serializable implementation at run time, or writing
     * throws NotSerializableException. With no serialVersionUID declared, one is derived from the
     * class shape, so changing the fields makes earlier serialized forms unreadable.
     */
    public static class ContentBean implements Serializable {
        private String address;
        private List<CcUserListBean> ccUserList;
        /**
         * This content is the schedule's text, a String. It differs from the holder's field of the
         * same name, which holds this bean.
         */
        private String content;
        /**
         * Start and end times are Strings and are not parsed here.
         */
        private String endTime;
        private int isCreator;
        private String latitude;
        private String longitude;
        private String recordId;
        private String remark;
        /**
         * remindMinutes and remindWay are ints with no meaning fixed in this class, and 0 is also
         * what an unset value reads as.
         */
        private int remindMinutes;
        private int remindWay;
        private List<ReplyListBean> replyList;
        private List<ScheduleLogsBean> scheduleLogs;
        private String shareImg;
        private int signInCount;
        private int signStatus;
        private String startTime;

        public String getAddress() {
            return address;
        }

        public List<CcUserListBean> getCcUserList() {
            return ccUserList;
        }

        public String getContent() {
            return content;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getIsCreator() {
            return isCreator;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getRemark() {
            return remark;
        }

        public int getRemindMinutes() {
            return remindMinutes;
        }

        public int getRemindWay() {
            return remindWay;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public List<ScheduleLogsBean> getScheduleLogs() {
            return scheduleLogs;
        }

        public String getShareImg() {
            return shareImg;
        }

        public int getSignInCount() {
            return signInCount;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * A copied user of the schedule. selected is the one field with a setter, so a list screen
         * can tick users in place while the other fields keep their loaded values.
         */
        public static class CcUserListBean implements Serializable {
            private int ccUserId;
            private String createdDate;
            private int isCreator;
            private String refusedReason;
            private boolean selected;
            private int signStatus;
            private String userHeadUrl;
            private String userName;

            public int getCcUserId() {
                return ccUserId;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public int getIsCreator() {
                return isCreator;
            }

            public String getRefusedReason() {
                return refusedReason;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public String getUserHeadUrl() {
                return userHeadUrl;
            }

            public String getUserName() {
                return userName;
            }
        }

        public static class ReplyListBean implements Serializable {
            private String content;
            private String createdDate;
            private List<FileListBean> fileList;
            private String headUrl;
            private String nickName;
            private String toUserName;

            public String getContent() {
                return content;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public List<FileListBean> getFileList() {
                return fileList;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getToUserName() {
                return toUserName;
            }

            /**
             * Nested one level below the reply, and also Serializable because the reply's list
             * holds it.
             */
            public static class FileListBean implements Serializable {
                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }

        /**
         * Log entry holding only text. It is Serializable like its siblings so the whole graph
         * stays writable.
         */
        public static class ScheduleLogsBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
