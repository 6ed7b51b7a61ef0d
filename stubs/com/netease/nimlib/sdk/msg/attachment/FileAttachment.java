/* Stand-in for the NetEase NIM SDK's file attachment (the SDK is not served): a local file; in-process, sender and recipient read the same file. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

import java.io.Serializable;

public abstract class FileAttachment implements MsgAttachment, Serializable {
    private final String path;

    protected FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        // Ignores send and writes only the path; the SDK also writes url, size and md5.
        return "{\"path\":" + JSONObject.quote(path) + "}";
    }
}
