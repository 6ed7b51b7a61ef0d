/*
 * A server reply holding a list of contacts, each with a name, a phone number and a condition
 * string. There are no setters, so nothing here changes the values once they are filled.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Phone contacts that can be invited, as the server returns them; condition "0" = cannot be
 * invited, "1" = can be.
 */
public class AddMobileModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Kept as a string, so compare it with equals, not as an int.
         */
        private String condition;
        private String mobileNo;
        private String name;

        public String getCondition() {
            return condition;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getName() {
            return name;
        }
    }
}
