/*
 * Holds one task's detail as a tree of plain beans. TaskDetailModel wraps a single ContentBean,
 * which carries the task's scalar fields and five lists of nested beans: copied users, performers,
 * sub-tasks, replies and log entries. Each reply in turn lists its files. Every class declares
 * only getters, so the private fields can be filled only from outside the normal API, for example
 * reflectively. ContentBean and all nested beans implement Serializable while the outer wrapper
 * does not, so the content can be serialized on its own.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task with its performers, copied users, sub-tasks, replies and log.
 */
public class TaskDetailModel {
    /**
     * Null until filled, and getContent returns it as is, so callers must check it before reading
     * any task field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Static, so it can be created without an enclosing TaskDetailModel. Serializing it walks the
     * five lists, whose element types all implement Serializable as Java serialization requires.
     */
    public static class ContentBean implements Serializable {
        private List<CcUserListBean> ccUserList;
        /**
         * Name kept as spelled. An int field left unset reads as 0, which cannot be told apart
         * from a real zero.
         */
        private int dynamiciIncreaseCount;
        private String endDate;
        /**
         * finishFlag, isClose and isCreator are int codes rather than booleans. This class gives
         * them no meaning, and an absent value reads as 0.
         */
        private int finishFlag;
        private int isClose;
        private List<PerFormUserListBean> perFormUserList;
        private String preliminaryPlan;
        private String preliminaryPlanUserName;
        private String recordId;
        private int remindMinutes;
        private String subject;
        private String subjectUserName;
        private int isCreator;
        private String performUserName;
        /**
         * The performer counts are stored as given, not derived from perFormUserList, so they can
         * differ from that list's size.
         */
        private int finishPepleCount;
        private int performPepleCount;
        private List<TaskSubsBean> taskSubs;
        private List<TaskReplyBean> taskReply;
        private List<TaskLogsBean> taskLogs;

        public int getIsCreator() {
            return isCreator;
        }

        public String getPerformUserName() {
            return performUserName;
        }

        public int getFinishPepleCount() {
            return finishPepleCount;
        }

        public int getPerformPepleCount() {
            return performPepleCount;
        }

        /**
         * Each list getter returns the stored list itself, not a copy, or null when it was never
         * set. A caller that changes the list changes this bean.
         */
        public List<TaskSubsBean> getTaskSubs() {
            return taskSubs;
        }

        public List<TaskReplyBean> getTaskReply() {
            return taskReply;
        }

        public List<TaskLogsBean> getTaskLogs() {
            return taskLogs;
        }

        public List<CcUserListBean> getCcUserList() {
            return ccUserList;
        }

        public int getDynamiciIncreaseCount() {
            return dynamiciIncreaseCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getFinishFlag() {
            return finishFlag;
        }

        public int getIsClose() {
            return isClose;
        }

        public List<PerFormUserListBean> getPerFormUserList() {
            return perFormUserList;
        }

        public String getPreliminaryPlan() {
            return preliminaryPlan;
        }

        public String getPreliminaryPlanUserName() {
            return preliminaryPlanUserName;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getRemindMinutes() {
            return remindMinutes;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubjectUserName() {
            return subjectUserName;
        }

        /**
         * Same shape as PerFormUserListBean except for the name of the id field.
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

        public static class TaskLogsBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * A reply can carry attachments through fileList, each of which holds only a URL.
         */
        public static class TaskReplyBean implements Serializable {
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

            public static class FileListBean implements Serializable {
                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }

        /**
         * Holds no lists of its own, so a sub-task's performers, replies and logs are not part of
         * this tree. Note performCount here versus performPepleCount on the parent.
         */
        public static class TaskSubsBean implements Serializable {
            private int finishFlag;
            private int finishPepleCount;
            private int isClose;
            private int performCount;
            private String performUserName;
            private String recordId;
            private String subject;

            public String getRecordId() {
                return recordId;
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

            public int getPerformCount() {
                return performCount;
            }

            public String getPerformUserName() {
                return performUserName;
            }

            public String getSubject() {
                return subject;
            }
        }
    }
}
