/*
 * Base for custom message attachments: each subclass fixes an integer type, fills its fields in
 * parseData and produces them in buildData, and toJson wraps that data together with the type.
 */
package com.renrerio.live.message.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void loadData(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachmentParser.buildJson(type, buildData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject buildData();
}
