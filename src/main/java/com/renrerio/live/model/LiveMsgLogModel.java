/*
 * Nests the log as content, then msgs, then each message's body text. Reading one text means
 * getContent().getMsgs().get(i).getBody().getMsg(), with a null check at each step. Every message
 * has a sender, a pptUuid, a numeric sendtime and a text sendtime_str. All fields except sendtime
 * have setters, so code can rewrite them after loading.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The chat log of a recorded live.
 */
public class LiveMsgLogModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<MsgsBean> msgs;

        public List<MsgsBean> getMsgs() {
            return msgs;
        }

        public static class MsgsBean {
            private BodyBean body;
            private String from;
            private String pptUuid;
            /**
             * long, so values beyond an int's 2,147,483,647 fit. It has no setter, so it keeps the
             * loaded value while sendtime_str is set on its own and can stop matching it.
             */
            private long sendtime;
            private String sendtime_str;

            public BodyBean getBody() {
                return body;
            }

            public void setBody(BodyBean body) {
                this.body = body;
            }

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getPptUuid() {
                return pptUuid;
            }

            public void setPptUuid(String pptUuid) {
                this.pptUuid = pptUuid;
            }

            public long getSendtime() {
                return sendtime;
            }

            public String getSendtime_str() {
                return sendtime_str;
            }

            public void setSendtime_str(String sendtime_str) {
                this.sendtime_str = sendtime_str;
            }

            public static class BodyBean {
                private String msg;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }
            }
        }
    }
}
