/* Stand-in for the NetEase NIM SDK's recent contact (the SDK is not served): one session in an account's conversation list, kept up to date by MsgService. */
package com.netease.nimlib.sdk.msg.model;

/**
 * Unlike the SDK's RecentContact interface, this is a class with writable public fields.
 */
public class RecentContact {
    private final String contactId;
    public String content;
    public long time;
    public int unreadCount;

    public RecentContact(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    /** Content of the last message (null for image and audio messages). */
    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
