/*
 * Attachment of type 1 carrying one rock-paper-scissors gesture, stored under "value" as a code
 * from 1 to 3.
 */
package com.renrerio.live.message.attachment;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class RockPaperScissorsAttachment extends CustomAttachment {

    public enum RpsGesture {
        Shitou(1, "石头"),//石头
        Jiandao(2, "剪刀"),//剪刀
        Bu(3, "布");//布

        private int code;
        private String label;

        RpsGesture(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * An unknown code, including 0 from a missing "value", falls back to Shitou.
         */
        static RpsGesture fromCode(int code) {
            for (RpsGesture gesture : RpsGesture.values()) {
                if (gesture.getCode() == code) {
                    return gesture;
                }
            }

            return Shitou;
        }

        public int getCode() {
            return code;
        }
    }

    private RpsGesture gesture;

    public RockPaperScissorsAttachment() {
        super(1);
        // A fresh attachment gets a random gesture; when the parser builds one, parseData then
        // overwrites it.
        pickRandomGesture();
    }

    @Override
    protected void parseData(JSONObject data) {
        gesture = RpsGesture.fromCode(data.getIntValue("value"));
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = new JSONObject();
        data.put("value", gesture.getCode());
        return data;
    }

    private void pickRandomGesture() {
        // nextInt(3) yields 0 to 2, so adding 1 gives codes 1 to 3, each equally likely.
        gesture = RpsGesture.fromCode(new Random().nextInt(3) + 1);
    }
}
