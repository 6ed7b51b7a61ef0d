/*
 * Pulls single fields out of JSON text with org.json, either at the top level or inside the object
 * under a key the caller names. On a parse failure these methods return null, 0 or a null model
 * rather than throwing.
 */
package com.renrerio.live.utils.common;

import com.renrerio.live.model.ReceiveCallModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Every exception is caught, so malformed JSON and a missing key both give null.
     */
    public static String getString(final String key, final String json) {
        String result = null;
        try {
            JSONObject root = new JSONObject(json);
            result = root.getString(key);
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * Expects the shape {key: {"interactRoom": ...}}; e.g. key "data" on
     * {"data":{"interactRoom":"r1"}} returns "r1".
     */
    public static String getInteractRoom(final String key, final String json) {
        String result = null;
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject jo = root.getJSONObject(key);
            result = jo.getString("interactRoom");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * The model is returned only after all three fields are read; a missing or mistyped field
     * discards it and returns null.
     */
    public static ReceiveCallModel parseReceiveCall(final String key, final String json) {
    	ReceiveCallModel model = new ReceiveCallModel();
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject jo = root.getJSONObject(key);
            model.setRoomId(jo.getInt("roomId"));
            model.setHeadUrl(jo.getString("headUrl"));
            model.setNickName(jo.getString("nickName"));
            return model;
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Performs the same lookup as getInteractRoom, reading interactRoom from under the given key.
     */
    public static String getNestedString(final String key, final String json) {
        String result = null;
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject jo = root.getJSONObject(key);
            result = jo.getString("interactRoom");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 0 comes back both for a stored value of 0 and for any parse failure, so callers can't tell
     * the two apart.
     */
    public static int getIsBanned(final String key, final String json) {
        int result = 0;
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject jo = root.getJSONObject(key);
            result = jo.getInt("isBanned");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
