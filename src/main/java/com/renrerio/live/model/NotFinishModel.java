/*
 * Holds one task's performers in two lists of the same record type, one for finished and one for
 * unfinished performers. Each record also carries its own finish flag, which can be changed. A
 * record's flag and the list it sits in are therefore separate facts.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The performers of a task, split into those who finished it and those who did not.
 */
public class NotFinishModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<UnfinishListBean> finishList;
        private List<UnfinishListBean> unfinishList;

        public List<UnfinishListBean> getFinishList() {
            return finishList;
        }

        public List<UnfinishListBean> getUnfinishList() {
            return unfinishList;
        }

        /**
         * This is the element type of finishList as well as unfinishList.
         */
        public static class UnfinishListBean {
            private String createdDate;
            private boolean finish;
            private String headUrl;
            private String nickName;
            private int performUserId;
            private String taskId;

            public String getCreatedDate() {
                return createdDate;
            }

            public boolean isFinish() {
                return finish;
            }

            /**
             * Changes only the flag and never moves the record between finishList and
             * unfinishList.
             */
            public void setFinish(boolean finish) {
                this.finish = finish;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public int getPerformUserId() {
                return performUserId;
            }

            public String getTaskId() {
                return taskId;
            }
        }
    }
}
