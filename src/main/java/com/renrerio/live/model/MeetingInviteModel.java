/*
 * Holds a picker's data as a list of departments, each with its own member list, a member count
 * and a selection tally, with every member carrying a selection flag. Selection is changed in
 * place on these same objects. The getters hand out the stored lists themselves, so changes made
 * through them stay on this model.
 */
package com.renrerio.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation's departments with their members, to pick people from.
 */
public class MeetingInviteModel {
    /**
     * Nothing in this class assigns this field, so it stays null unless the object is filled from
     * outside; each entry is one department.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String departmentName;
        private List<MemberBean> member;
        /**
         * memberNum is a stored number, not counted from member, so the two can differ if the list
         * is changed.
         */
        private int memberNum;
        private int selectedNum;

        public String getDepartmentName() {
            return departmentName;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public void setSelectedNum(int selectedNum) {
            this.selectedNum = selectedNum;
        }

        /**
         * Serializable, so a member can be passed whole where Java serialization is used; all its
         * fields are strings or primitives.
         */
        public static class MemberBean implements Serializable {
            private String headUrl;
            private String nickName;
            private String position;
            private String remarkName;
            /**
             * Starts false on a fresh object and is changed only through setSelected.
             */
            private boolean selected;
            private int userId;

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPosition() {
                return position;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }
    }
}
