/*
 * Returns the matched contacts under content, plus a separate otherParameters object holding a
 * welcomeSms text. Only content has a setter, so code can swap the list while otherParameters
 * stays as loaded.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Phone contacts matched against registered users.
 */
public class MatchAddressBookModel {
    private List<ContentBean> content;
    private OtherParametersBean otherParameters;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public OtherParametersBean getOtherParameters() {
        return otherParameters;
    }

    public static class ContentBean {
        private String headUrl;
        /**
         * isFriend and isRegister are int flags that read 0 when missing.
         */
        private int isFriend;
        private int isRegister;
        private String mobileNo;
        private String nickName;
        /**
         * Primitive int; reads 0 when missing.
         */
        private int recordId;

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public int getIsRegister() {
            return isRegister;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRecordId() {
            return recordId;
        }
    }

    public static class OtherParametersBean {
        /**
         * A plain String, null when absent.
         */
        private String welcomeSms;

        public String getWelcomeSms() {
            return welcomeSms;
        }
    }
}
