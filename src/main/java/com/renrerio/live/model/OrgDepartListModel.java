/*
 * Holds one organisation's departments, each with its members, plus an extra block with the
 * organisation id, a department id and the compile flag. Departments and members carry edit and
 * selection flags with setters, so that state lives on the loaded objects themselves. The getters
 * hand out the stored lists, so changes made through them stay on this model.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * An organisation's departments with their members; otherParameters says which organisation and
 * whether this user may edit it (compile).
 */
public class OrgDepartListModel {
    private List<ContentBean> content;
    private OtherParametersBean otherParameters;

    public List<ContentBean> getContent() {
        return content;
    }

    public OtherParametersBean getOtherParameters() {
        return otherParameters;
    }

    public static class ContentBean {
        private String departmentName;
        /**
         * The department's edit flag and each member's edit flag are independent, so setting one
         * never changes the other.
         */
        private boolean edit;
        private List<MemberBean> member;
        /**
         * memberNum and selectedNum are stored numbers, not counted from member, so after members'
         * selected flags change the department needs its own update, e.g. three members selected
         * means setSelectedNum(3).
         */
        private int memberNum;
        private String recordId;
        private int selectedNum;

        public String getDepartmentName() {
            return departmentName;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getSelectedNum() {
            return selectedNum;
        }

        public void setSelectedNum(int selectedNum) {
            this.selectedNum = selectedNum;
        }

        public static class MemberBean {
            private boolean edit;
            private String headUrl;
            /**
             * isAgree and isFriend are int flags, so a missing value reads as 0.
             */
            private int isAgree;
            private int isFriend;
            private String nickName;
            private String position;
            private String recordId;
            private String remarkName;
            private boolean selected;
            private int userId;
            private String yunXinId;

            public boolean isEdit() {
                return edit;
            }

            public void setEdit(boolean edit) {
                this.edit = edit;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public int getIsAgree() {
                return isAgree;
            }

            public int getIsFriend() {
                return isFriend;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPosition() {
                return position;
            }

            public String getRecordId() {
                return recordId;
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

            public String getYunXinId() {
                return yunXinId;
            }
        }
    }

    public static class OtherParametersBean {
        /**
         * An int, not a boolean; a missing value reads as 0, so an absent flag counts the same as
         * an explicit 0.
         */
        private int compile;
        private String departmentId;
        private String orgId;

        public int getCompile() {
            return compile;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getOrgId() {
            return orgId;
        }
    }
}
