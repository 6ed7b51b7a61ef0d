/*
 * Attachment of type 10 holding a room id, a RoomCommand and a list of user ids, read from and
 * written to the keys room_id, command and uids.
 */
package com.renrerio.live.message.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrerio.live.message.RoomCommand;

import java.util.ArrayList;
import java.util.List;

public class RoomSpeakAttachment extends CustomAttachment {

    private String roomId;//所在直播间的RoomId
    private RoomCommand command;//具体命令
    private List<String> uids;//参与者列表

    public RoomSpeakAttachment() {
        super(10);
        uids = new ArrayList<>();
    }

    @Override
    protected void parseData(JSONObject data) {
        roomId = data.getString("room_id");
        command = RoomCommand.fromCode(data.getIntValue("command"));

        JSONArray uidArray = data.getJSONArray("uids");
        // Entries are appended, not replaced, so loading data twice duplicates ids; a missing uids
        // array throws here.
        for (int i = 0; i < uidArray.size(); i++) {
            uids.add(uidArray.get(i).toString());
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = new JSONObject();
        data.put("command", command.getCode());
        data.put("room_id", roomId);
        // An empty list leaves out the uids key entirely.
        if (uids != null && !uids.isEmpty()) {
            data.put("uids", uids);
        }

        return data;
    }

    public String getRoomId() {
        return roomId;
    }

    public RoomCommand getCommand() {
        return command;
    }

    /**
     * Returns the internal list itself, so callers' changes show up in later toJson output.
     */
    public List<String> getUids() {
        return uids;
    }
}
