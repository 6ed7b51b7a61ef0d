/*
 * Fallback attachment that keeps the whole data object as a JSON string and parses it back when
 * sending.
 */
package com.renrerio.live.message.attachment;

import com.alibaba.fastjson.JSONObject;

public class TextAttachment extends CustomAttachment {
    private String text;

    public TextAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        text = data.toJSONString();
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data =  null;
        try {
            data = JSONObject.parseObject(text);
        } catch (Exception e) {

        }
        // If parsing throws, null is returned and buildJson then leaves out the data key.
        return data;
    }
}
