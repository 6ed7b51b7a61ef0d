/*
 * Holds a friend list as rows of a multi-type list adapter, plus an extra block carrying a
 * CustomerService entry. Each row reports its kind through getItemType, which the adapter library
 * calls to choose a layout. Rows made by the no-argument constructor are friend rows. The int
 * constructor makes other kinds, such as the requests row.
 */
package com.renrerio.live.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * This user's friends, and the service account in otherParameters. Items are rows of a
 * multi-type list: 1 = the requests row, 2 = a friend (the default).
 */
public class MyFriendListModel {
    private List<ContentBean> content;
    private OtherParametersBean otherParameters;

    public List<ContentBean> getContent() {
        return content;
    }

    public OtherParametersBean getOtherParameters() {
        return otherParameters;
    }

    public static class ContentBean implements MultiItemEntity {
        private String company;
        private String headUrl;
        /**
         * The initializer runs for both constructors, so itemType is 2 unless the int constructor
         * or a direct field write replaces it.
         */
        private int itemType = 2;
        private String nickName;
        private String position;
        private int recordId;
        private boolean selected;
        private int userId;
        private String yunXinId;

        public ContentBean() {
        }

        /**
         * Builds a row that need not be a friend: new ContentBean(1) makes a requests row whose
         * other fields stay null, 0 or false.
         */
        public ContentBean(int itemType) {
            this.itemType = itemType;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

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

        public void setPosition(String position) {
            this.position = position;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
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

        public String getYunXinId() {
            return yunXinId;
        }

        public void setYunXinId(String yunXinId) {
            this.yunXinId = yunXinId;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * The service account sits in this separate block, not in content, so it is never one of the
     * list rows.
     */
    public static class OtherParametersBean {
        private CustomerService customerService;

        public CustomerService getCustomerService() {
            return customerService;
        }
    }
}
