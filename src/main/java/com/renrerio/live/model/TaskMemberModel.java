/*
 * Only a namespace for ContentBean, a member's head image URL and nickname. There is no wrapper
 * field.
 */
package com.renrerio.live.model;

/**
 * Members of a task.
 */
public class TaskMemberModel {

    public static class ContentBean {
        private String headUrl;
        private String nickName;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
