/*
 * Turns incoming attachment JSON into a CustomAttachment chosen by its type field, and builds the
 * outgoing JSON in the same shape of type plus optional data.
 */
package com.renrerio.live.message.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.renrerio.live.utils.common.LogUtil;

public class CustomAttachmentParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        LogUtil.verbose("CustomAttachParser===parse===" + json);
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type unboxes a null Integer and throws, which the catch turns into a null
            // return.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);

            // 1：石头剪刀布，10：房间发言命令，其余按文本处理
            switch (type) {
                case 1:
                    attachment = new RockPaperScissorsAttachment();
                    break;
                case 10:
                    attachment = new RoomSpeakAttachment();
                    break;
                default:
                    // Any other type, such as 5, becomes a TextAttachment, whose own type is 0, so
                    // it serializes back with type 0.
                    attachment = new TextAttachment();
                    break;
            }

            // If loadData throws, the attachment chosen above is still returned, holding only the
            // fields set before the failure.
            attachment.loadData(data);
        } catch (Exception e) {
        }

        return attachment;
    }

    //手动构建自定义消息的json
    public static String buildJson(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

}
