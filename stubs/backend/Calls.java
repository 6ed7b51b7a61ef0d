/*
 * Part of the stand-in for the app's backend: calls into a live room. A member in a room calls
 * friends or department members (each callee's IM account gets the call as a custom notification
 * "021" through the NIM stand-in, as the server would send it through the IM service) or invites
 * address-book numbers; callees answer or refuse with a reason; the room's call records list them
 * (a call nobody answered within a minute counts as timed out).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Calls {

    /** How long a call rings before it counts as timed out. */
    private static final long RING_MILLIS = 60000;

    /** One call into a room; callStatus 1 calling, 2 timed out, 3 refused (hung up), 4 answered. */
    public static class Call {
        public Rooms.Room room;
        public Backend.User caller;
        /** The member called; null for an address-book number. */
        public Backend.User callee;
        public String nickName;
        public String mobileNo;
        /** 0 in the app, 1 by phone (SMS), 2 by WeChat. */
        public int source;
        public int callStatus = 1;
        public String refusedContent = "";
        public long time = System.currentTimeMillis();

        int status() {
            return callStatus == 1 && System.currentTimeMillis() - time > RING_MILLIS ? 2 : callStatus;
        }
    }

    private static final Map<Backend, Calls> ALL = new HashMap<>();
    private final Backend backend;
    public final List<Call> calls = new ArrayList<>();

    private Calls(Backend backend) {
        this.backend = backend;
    }

    /** The calls' state of this backend. */
    public static synchronized Calls of(Backend backend) {
        return ALL.get(backend);
    }

    static synchronized void install(Backend backend) {
        Calls calls = new Calls(backend);
        ALL.put(backend, calls);
        backend.route("liveRoomCall/callMyfried", calls::callFriends);
        backend.route("liveRoomCall/callAddressBook", calls::callAddressBook);
        backend.route("liveRoomCall/responseCall", calls::respond);
        backend.route("liveRoomCall/callList", calls::callList);
    }

    private Rooms.Room runningRoom(Backend.Call call) {
        Rooms.Room room = backend.rooms.find(call.arg(0));
        if (room == null) {
            throw new Backend.Fail("房间不存在");
        }
        if (room.ended) {
            throw new Backend.Fail("直播已结束");
        }
        return room;
    }

    private Backend.User userById(String id) {
        return backend.userById(id);
    }

    /** Calls each member of the body's id list into the room and rings its IM account. */
    private Object callFriends(Backend.Call call) {
        Backend.User caller = Backend.mustLogin(call);
        Rooms.Room room = runningRoom(call);
        List<Backend.User> callees = new ArrayList<>();
        for (JsonElement id : new JsonParser().parse(call.body).getAsJsonArray()) {
            Backend.User callee = userById(id.getAsString());
            if (!callees.contains(callee)) {
                callees.add(callee);
            }
        }
        for (Backend.User callee : callees) {
            Call made = new Call();
            made.room = room;
            made.caller = caller;
            made.callee = callee;
            made.nickName = callee.nickName;
            calls.add(made);
            ring(callee, room, caller);
        }
        return null;
    }

    /** The call notification ("021") the callee's app opens the call screen on. */
    private static void ring(Backend.User callee, Rooms.Room room, Backend.User caller) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("roomId", room.recordId);
        parameters.addProperty("nickName", caller.nickName);
        parameters.addProperty("headUrl", caller.headUrl);
        JsonObject content = new JsonObject();
        content.addProperty("code", "021");
        content.add("extendParameters", parameters);
        Backend.tell(callee.yunXinId, new Gson().toJson(content));
    }

    /** Keeps the address-book numbers invited by SMS; the body lists each mobileNo and nickName. */
    private Object callAddressBook(Backend.Call call) {
        Backend.User caller = Backend.mustLogin(call);
        Rooms.Room room = runningRoom(call);
        for (JsonElement element : new JsonParser().parse(call.body).getAsJsonArray()) {
            JsonObject phone = element.getAsJsonObject();
            Call made = new Call();
            made.room = room;
            made.caller = caller;
            made.mobileNo = phone.get("mobileNo").getAsString();
            made.nickName = phone.get("nickName").getAsString();
            made.source = 1;
            calls.add(made);
        }
        return null;
    }

    /** The callee answers its ringing call into the room: 2 cancel, 3 refuse with the reason in "value", 4 agree. */
    private Object respond(Backend.Call call) {
        Backend.User callee = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        int type = Integer.parseInt(call.arg(1));
        Call ringing = null;
        for (Call made : calls) {
            if (made.room == room && made.callee == callee && made.status() == 1) {
                ringing = made;
            }
        }
        if (ringing == null) {
            throw new Backend.Fail("呼叫已结束");
        }
        ringing.callStatus = type;
        ringing.refusedContent = type == 3 && call.param("value") != null ? call.param("value") : "";
        return null;
    }

    /** The member's friends (whether already called into the room) and the room's calls the member made, newest first. */
    private Object callList(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        if (room == null) {
            throw new Backend.Fail("房间不存在");
        }
        List<Map<String, Object>> friends = new ArrayList<>();
        for (Backend.User friend : Friends.of(backend).listOf(user)) {
            boolean called = false;
            for (Call made : calls) {
                called |= made.room == room && made.callee == friend;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("friendUserId", friend.recordId);
            item.put("nickName", friend.nickName);
            item.put("headUrl", friend.headUrl);
            item.put("isCalled", called ? 1 : 0);
            friends.add(item);
        }
        List<Map<String, Object>> last = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call made = calls.get(i);
            if (made.room != room || made.caller != user) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", made.callee == null ? 0 : made.callee.recordId);
            item.put("nickName", made.nickName);
            item.put("headUrl", made.callee == null ? "" : made.callee.headUrl);
            item.put("source", made.source);
            item.put("callStatus", made.status());
            item.put("refusedContent", made.refusedContent);
            item.put("isInRoom", made.callee != null && room.audience.contains(made.callee) ? 1 : 0);
            item.put("createdDate", day.format(new Date(made.time)));
            last.add(item);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("callMyfriendLists", friends);
        content.put("lastCallList", last);
        return content;
    }
}
