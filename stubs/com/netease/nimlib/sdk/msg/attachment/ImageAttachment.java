/* Stand-in for the NetEase NIM SDK's image attachment (the SDK is not served): no thumbnails are made, the thumbnail is the image itself. */
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {

    public ImageAttachment(String path) {
        super(path);
    }

    public String getThumbPath() {
        return getPath();
    }
}
