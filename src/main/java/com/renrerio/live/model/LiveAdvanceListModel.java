/*
 * Lists live notices under content. Each entry has room, subject, place, start date, cover,
 * sign-up count and two int codes, all read-only. A missing trailerType reads 0, which counts as
 * live, and a missing isOpen reads 0 rather than the open value 1.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Live notices; trailerType 0 = live, 1 = recruiting; isOpen 1 = open to all.
 */
public class LiveAdvanceListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String address;
        private String company;
        private String convertPic;
        private int isOpen;
        /**
         * recordId is a String here, as it is in LiveAdvanceDetailModel, so it passes between the
         * two without converting.
         */
        private String recordId;
        private String roomName;
        /**
         * Primitive int, so a missing count reads as 0 sign-ups.
         */
        private int signUpCount;
        private String startDate;
        private String subject;
        private int trailerType;

        public String getAddress() {
            return address;
        }

        public String getCompany() {
            return company;
        }

        public String getConvertPic() {
            return convertPic;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getSignUpCount() {
            return signUpCount;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getSubject() {
            return subject;
        }

        public int getTrailerType() {
            return trailerType;
        }
    }
}
