/* Stand-in for the NetEase NIM SDK's audio attachment (the SDK is not served). */
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(String path, long duration) {
        super(path);
        this.duration = duration;
    }

    /** Length as given when the message was built (ms from the recorder). */
    public long getDuration() {
        return duration;
    }
}
