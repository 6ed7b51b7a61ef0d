/*
 * Lists notices under content. Each entry is Serializable, so it can be passed whole. isRemind is
 * the only field with a setter, so code can flip an entry's reminder in place.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Live notices shown on the discovery page; roomStatus 0 = notice, 1 = live, 2 = ended.
 */
public class LiveNoticeModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String convertPic;
        private int isRemind;
        private String nickName;
        /**
         * recordId is a primitive int here; it reads 0 when absent.
         */
        private int recordId;
        private String roomName;
        /**
         * Primitive, so a missing status reads 0, the same as a plain notice.
         */
        private int roomStatus;
        private String startDate;

        public String getConvertPic() {
            return convertPic;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
