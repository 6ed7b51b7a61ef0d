/*
 * Describes one sub-task. ContentBean holds the task's subject, dates, counts and flags together
 * with lists of performers, copied users, replies with attached files, and log lines. ContentBean
 * and every nested bean implement Serializable, so the whole detail can be passed as one object
 * through Java serialization. The outer wrapper is not Serializable. Everything is read-only
 * through getters.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-task with its performers, copied users, replies and log.
 */
public class TaskChildDetailModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Serialization also reaches the lists: ccUserList, perFormUserList, taskLogs and taskReply
     * are written together with their elements. Each list instance and element class must
     * therefore be serializable, or writing fails with NotSerializableException. No
     * serialVersionUID is declared, so one is computed from the class shape and changes whenever
     * the fields change.
     */
    public static class ContentBean implements Serializable {
        private List<CcUserListBean> ccUserList;
        private String createdDate;
        private String endDate;
        /**
         * finishFlag, isClose and isCreator are int flags rather than booleans, and each reads 0
         * when absent.
         */
        private int finishFlag;
        /**
         * finishPepleCount and performPepleCount are separate ints, not computed from
         * perFormUserList, so they can differ from that list's size.
         */
        private int finishPepleCount;
        private int isClose;
        private int isCreator;
        private List<PerFormUserListBean> perFormUserList;
        private int performPepleCount;
        /**
         * performUserName is one String kept apart from perFormUserList, and nothing here joins
         * the list's names into it.
         */
        private String performUserName;
        private String recordId;
        private String source;
        private String subject;
        private List<TaskLogsBean> taskLogs;
        private List<TaskReplyBean> taskReply;
        private String userName;

        public List<CcUserListBean> getCcUserList() {
            return ccUserList;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getFinishFlag() {
            return finishFlag;
        }

        public int getFinishPepleCount() {
            return finishPepleCount;
        }

        public int getIsClose() {
            return isClose;
        }

        public int getIsCreator() {
            return isCreator;
        }

        public List<PerFormUserListBean> getPerFormUserList() {
            return perFormUserList;
        }

        public int getPerformPepleCount() {
            return performPepleCount;
        }

        public String getPerformUserName() {
            return performUserName;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getSource() {
            return source;
        }

        public String getSubject() {
            return subject;
        }

        public List<TaskLogsBean> getTaskLogs() {
            return taskLogs;
        }

        public List<TaskReplyBean> getTaskReply() {
            return taskReply;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * A copied user with an int id and display fields. It must stay Serializable for
         * ContentBean to serialize.
         */
        public static class CcUserListBean implements Serializable {
            private int ccUserId;
            private String userHeadUrl;
            private String userName;

            public int getCcUserId() {
                return ccUserId;
            }

            public String getUserHeadUrl() {
                return userHeadUrl;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * A performer entry shaped like CcUserListBean, but with its id named performUserId.
         */
        public static class PerFormUserListBean implements Serializable {
            private int performUserId;
            private String userHeadUrl;
            private String userName;

            public int getPerformUserId() {
                return performUserId;
            }

            public String getUserHeadUrl() {
                return userHeadUrl;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * A log line carried only as its text.
         */
        public static class TaskLogsBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * A reply with the author's nickname and avatar, the text, a date string and a fileList of
         * attachments. The fileList carries the Serializable requirement one level deeper.
         */
        public static class TaskReplyBean implements Serializable {
            private String content;
            private String createdDate;
            private List<FileListBean> fileList;
            private String headUrl;
            private String nickName;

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

            /**
             * Holds only a file address. It must remain Serializable because it is reached through
             * TaskReplyBean.fileList.
             */
            public static class FileListBean implements Serializable {
                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }
    }
}
