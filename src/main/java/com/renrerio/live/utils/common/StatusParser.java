/*
 * Reads msg, success and code from the object under the given key into a StatusModel.
 */
package com.renrerio.live.utils.common;

import com.renrerio.live.model.StatusModel;

import org.json.JSONObject;

public class StatusParser {
    public static StatusModel parseStatus(final String key, final String json) {
        final StatusModel model = new StatusModel();
        try {
            final JSONObject jo = new JSONObject(json);
            final JSONObject data = jo.getJSONObject(key);
            model.setMsg(data.getString("msg"));
            model.setSuccess(data.getInt("success"));
            model.setCode(data.getInt("code"));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The model is returned even when parsing fails; fields are set in order, so a missing
        // "code" leaves msg and success filled and code unset.
        return model;
    }
}
