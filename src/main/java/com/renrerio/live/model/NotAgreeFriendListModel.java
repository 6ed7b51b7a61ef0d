/*
 * Holds a list of pending department invitations, each with a department id and name, an
 * invitationUserId, a profile and a creation date, all read only through getters.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Invitations to join a department that were not answered yet.
 */
public class NotAgreeFriendListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String createdDate;
        /**
         * departmentId and invitationUserId are Strings here, while user ids in other models of
         * this package are ints, so compare them as text or convert them first.
         */
        private String departmentId;
        private String departmentName;
        private String headUrl;
        private String invitationUserId;
        private String nickName;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getInvitationUserId() {
            return invitationUserId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
