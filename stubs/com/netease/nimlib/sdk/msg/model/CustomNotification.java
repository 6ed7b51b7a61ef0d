/* Stand-in for the NetEase NIM SDK's custom (system) notification (the SDK is not served): a content string for one account, not stored. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class CustomNotification {
    private String sessionId;
    private String content;

    /** The target account. */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Only P2P (to one account) is delivered here. */
    public void setSessionType(SessionTypeEnum sessionType) {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
