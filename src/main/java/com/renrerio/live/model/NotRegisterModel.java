/*
 * Holds a list of pending invitations by phone number, each with the target department's id and
 * name and a name, read only through getters.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Invited phone numbers whose owners have not registered yet.
 */
public class NotRegisterModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String departmentId;
        private String departmentName;
        /**
         * Kept as a String, so leading zeros and a plus sign survive unchanged.
         */
        private String invitationMobileNo;
        private String name;

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getInvitationMobileNo() {
            return invitationMobileNo;
        }

        public String getName() {
            return name;
        }
    }
}
