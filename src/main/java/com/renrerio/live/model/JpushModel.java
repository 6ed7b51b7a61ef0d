/*
 * Models one message as code, content and an ExtendParametersBean of optional details. Which
 * detail fields are used depends on code, and any field not sent stays null or 0. Everything is
 * read-only through getters, so the object is filled only from outside. The details type is
 * Serializable and nests a TaskPushModel.
 */
package com.renrerio.live.model;

import java.io.Serializable;

/**
 * A push message (also the shape of some plain answers): code says what it is about, content is
 * a short text or number, extendParameters carries the details.
 */
public class JpushModel {
    private String code;
    /**
     * content is a String even when it holds a number, so numeric use needs parsing, and the
     * caller must handle a failed parse.
     */
    private String content;
    private ExtendParametersBean extendParameters;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public ExtendParametersBean getExtendParameters() {
        return extendParameters;
    }

    public static class ExtendParametersBean implements Serializable {
        /**
         * Id types are mixed: departmentId, liveTrailerId and meetingId are Strings, while
         * recordId and roomId are ints that read 0 when missing.
         */
        private String appointBeginDate;
        private String departmentId;
        /**
         * isNeedAudit, roomStatus and type are int codes whose values aren't defined here; each
         * reads 0 when absent.
         */
        private int isNeedAudit;
        private String liveTrailerId;
        private String meetingId;
        private String nickName;
        private int recordId;
        private String result;
        private int roomId;
        private int roomStatus;
        private TaskPushModel taskDetail;
        private String themeContent;
        private String title;
        private int type;

        public String getAppointBeginDate() {
            return appointBeginDate;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public int getIsNeedAudit() {
            return isNeedAudit;
        }

        public String getLiveTrailerId() {
            return liveTrailerId;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getResult() {
            return result;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public TaskPushModel getTaskDetail() {
            return taskDetail;
        }

        public String getThemeContent() {
            return themeContent;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
