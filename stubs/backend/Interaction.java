/*
 * Part of the stand-in for the app's backend: what happens inside a live room besides watching it
 * (guests who apply to interact and are let in or are invited, entry requests for a closed room,
 * kicked and black-listed members, the room's presentations and their pages, shared content and
 * who may post it) and live notices (Certification's trailers, made and listed here, each
 * announcing a room of Rooms that waits for the notice's start until its host starts it; with the
 * rooms' reminders).
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Interaction {

    private static final Map<Backend, Interaction> ALL = new HashMap<>();
    private final Backend backend;
    /** Room record id to the members who asked to be reminded of the notice. */
    public final Map<Integer, Set<Backend.User>> reminders = new HashMap<>();

    /** Room record id to the members asking to interact, in the order they asked. */
    public final Map<Integer, Set<Backend.User>> applies = new HashMap<>();
    /** Room record id to its guests (members the host let into the interaction). */
    public final Map<Integer, Set<Backend.User>> guests = new HashMap<>();
    /** Room record id to the members its host invited to interact who have not answered yet. */
    public final Map<Integer, Set<Backend.User>> invited = new HashMap<>();

    /** A member's request to enter a room that is not public, with the message sent. */
    public static class EntryRequest {
        public int recordId;
        public Rooms.Room room;
        public Backend.User user;
        public String message;
        /** 0 waiting, 1 agreed. */
        public int status;
    }

    public final List<EntryRequest> entryRequests = new ArrayList<>();
    /** Room record id to the members its host kicked out; they don't come back in. */
    public final Map<Integer, Set<Backend.User>> kicked = new HashMap<>();
    /** Member record id to the push extras sent to it. */
    public final Map<Integer, List<String>> pushes = new HashMap<>();

    private Interaction(Backend backend) {
        this.backend = backend;
    }

    /** The interaction state of this backend. */
    public static synchronized Interaction of(Backend backend) {
        return ALL.get(backend);
    }

    public static synchronized void install(Backend backend) {
        Interaction in = new Interaction(backend);
        ALL.put(backend, in);
        backend.route("liveRoom/interactRoom", in::applyInteract);
        backend.route("liveRoom/applyInteractList", in::applyList);
        backend.route("liveRoom/guestStreamList", in::guestList);
        backend.route("liveRoom/responseInteract", in::respond);
        backend.route("liveRoom/leaveInteractLive", in::leaveInteract);
        backend.route("liveRoom/invicationAudience", in::invite);
        backend.route("liveRoom/audienceAgreeLiveHost", in::answerInvite);
        backend.route("managerPermission/kickUser", in::kick);
        backend.route("managerPermission/setRoomAttribute", in::setPublic);
        backend.route("liveRoomPart/userApplyEnterRoom", in::applyEnter);
        backend.route("liveRoomPart/applyEnterRoomList", in::applyEnterList);
        backend.route("liveRoomPart/agreeUserEnterRoom", in::agreeEnter);
        backend.route("trailer/addTrailer", in::addTrailer);
        backend.route("trailer/trailerList", in::trailerList);
        backend.route("liveRoom/detail", in::detail);
        backend.route("liveRoomPart/remindLiveRoom", in::remind);
    }

    private Rooms rooms() {
        return backend.rooms;
    }

    /** The members kept for a room in one of these maps (an empty set at first). */
    private Set<Backend.User> of(Map<Integer, Set<Backend.User>> map, Rooms.Room room) {
        return map.computeIfAbsent(room.recordId, id -> new LinkedHashSet<>());
    }

    /** A member in the room asks to interact with the host. */
    private Object applyInteract(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(0));
        if (room.ended) {
            throw new Backend.Fail("直播已结束");
        }
        if (!room.audience.contains(me)) {
            throw new Backend.Fail("您不在房间内");
        }
        if (of(guests, room).contains(me)) {
            throw new Backend.Fail("您已在互动中");
        }
        of(applies, room).add(me);
        return null;
    }

    private Object applyList(Backend.Call call) {
        Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(0));
        List<Object> list = new ArrayList<>();
        for (Backend.User user : of(applies, room)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", user.recordId);
            item.put("nickName", user.nickName);
            item.put("headUrl", user.headUrl);
            item.put("responseCode", 0);
            list.add(item);
        }
        return list;
    }

    private Object guestList(Backend.Call call) {
        Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(0));
        List<Object> list = new ArrayList<>();
        for (Backend.User user : of(guests, room)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", user.recordId);
            item.put("nickName", user.nickName);
            item.put("headUrl", user.headUrl);
            item.put("yunXinId", user.yunXinId);
            item.put("sex", user.sex);
            item.put("company", user.profile.get("company"));
            item.put("industry", user.profile.get("industry"));
            list.add(item);
        }
        return list;
    }

    /** The host answers a member's request: interactEnum 1 lets the member in as a guest. */
    private Object respond(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.param("roomId"));
        if (room.host != me) {
            throw new Backend.Fail("只有主持人可以操作");
        }
        Backend.User applicant = null;
        for (Backend.User user : of(applies, room)) {
            if (String.valueOf(user.recordId).equals(call.param("interactUserId"))) {
                applicant = user;
            }
        }
        if (applicant == null) {
            throw new Backend.Fail("该用户未申请互动");
        }
        of(applies, room).remove(applicant);
        if ("1".equals(call.param("interactEnum"))) {
            if (of(guests, room).size() >= 3) {
                throw new Backend.Fail("嘉宾已满");
            }
            of(guests, room).add(applicant);
            // The IM server tells the member the host agreed (012), with the interaction's channel.
            Backend.tell(applicant.yunXinId, "{\"code\":\"012\",\"extendParameters\":{\"interactRoom\":\"" + room.interactRoom + "\"}}");
        }
        return null;
    }

    /** A guest ends its interaction and stays a viewer. */
    private Object leaveInteract(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(0));
        if (!of(guests, room).remove(me)) {
            throw new Backend.Fail("您不在互动中");
        }
        return null;
    }

    /**
     * The host invites a member in the room to interact (IM notice 001); a non-zero exchangeUserId
     * names the guest the member replaces, who leaves the interaction (notice 003 with its account).
     */
    private Object invite(Backend.Call call) {
        Rooms.Room room = hosted(call, call.param("roomId"));
        Backend.User user = user(call.param("audienceUserId"));
        if (!room.audience.contains(user)) {
            throw new Backend.Fail("该用户不在房间内");
        }
        String exchange = call.param("exchangeUserId");
        Backend.User out = exchange == null || "0".equals(exchange) ? null : user(exchange);
        if (out != null && !of(guests, room).remove(out)) {
            throw new Backend.Fail("该嘉宾不在互动中");
        }
        if (out == null && of(guests, room).size() >= 3) {
            throw new Backend.Fail("嘉宾已满");
        }
        of(invited, room).add(user);
        if (out != null) {
            Backend.tell(out.yunXinId, "{\"code\":\"003\",\"extendParameters\":\"" + out.yunXinId + "\"}");
        }
        Backend.tell(user.yunXinId, "{\"code\":\"001\"}");
        return null;
    }

    /** The member invited answers: interactEnum 1 makes it a guest, answered with the interaction's channel. */
    private Object answerInvite(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.param("roomId"));
        if (!of(invited, room).remove(me)) {
            throw new Backend.Fail("主持人未邀请您");
        }
        if (!"1".equals(call.param("interactEnum"))) {
            return null;
        }
        if (of(guests, room).size() >= 3) {
            throw new Backend.Fail("嘉宾已满");
        }
        of(applies, room).remove(me);
        of(guests, room).add(me);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("interactRoom", room.interactRoom);
        return content;
    }

    private Rooms.Room hosted(Backend.Call call, String key) {
        Rooms.Room room = rooms().find(key);
        if (room.host != Backend.mustLogin(call)) {
            throw new Backend.Fail("只有主持人可以操作");
        }
        return room;
    }

    private Backend.User user(String id) {
        return backend.userById(id);
    }

    /** kickUser/{roomId}/{userId}: the host puts a member out of the room for good. */
    private Object kick(Backend.Call call) {
        Rooms.Room room = hosted(call, call.arg(0));
        Backend.User user = user(call.arg(1));
        if (!room.audience.remove(user)) {
            throw new Backend.Fail("该用户不在房间内");
        }
        of(guests, room).remove(user);
        of(applies, room).remove(user);
        of(kicked, room).add(user);
        // The IM server tells the member (016); its room screen leaves the room.
        Backend.tell(user.yunXinId, "{\"code\":\"016\"}");
        return null;
    }

    /** setRoomAttribute/{roomId}/{flag}: 1 public, 0 private (entered on the host's consent). */
    private Object setPublic(Backend.Call call) {
        hosted(call, call.arg(0)).publicFlag = Integer.parseInt(call.arg(1));
        return null;
    }

    /** A member asks to enter a private room, with a message (value). */
    private Object applyEnter(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(0));
        if (room.ended) {
            throw new Backend.Fail("直播已结束");
        }
        for (EntryRequest request : entryRequests) {
            if (request.room == room && request.user == me && request.status == 0) {
                throw new Backend.Fail("已申请，请等待主持人同意");
            }
        }
        EntryRequest request = new EntryRequest();
        request.recordId = entryRequests.size() + 1;
        request.room = room;
        request.user = me;
        request.message = call.param("value");
        entryRequests.add(request);
        return null;
    }

    private Object applyEnterList(Backend.Call call) {
        Rooms.Room room = hosted(call, call.arg(0));
        List<Object> list = new ArrayList<>();
        for (EntryRequest request : entryRequests) {
            if (request.room == room) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", request.recordId);
                item.put("userId", request.user.recordId);
                item.put("nickName", request.user.nickName);
                item.put("headurl", request.user.headUrl);
                item.put("message", request.message);
                item.put("status", request.status);
                list.add(item);
            }
        }
        return list;
    }

    /** agreeUserEnterRoom/{roomId}/{userId}/{requestId}: the member is pushed ("liveApply") to come in. */
    private Object agreeEnter(Backend.Call call) {
        Rooms.Room room = hosted(call, call.arg(0));
        for (EntryRequest request : entryRequests) {
            if (request.room == room && String.valueOf(request.recordId).equals(call.arg(2))
                    && String.valueOf(request.user.recordId).equals(call.arg(1))) {
                if (request.status != 0) {
                    throw new Backend.Fail("已同意");
                }
                request.status = 1;
                Map<String, Object> extend = new LinkedHashMap<>();
                extend.put("recordId", room.recordId);
                extend.put("roomStatus", 1);
                Map<String, Object> push = new LinkedHashMap<>();
                push.put("code", "liveApply");
                push.put("content", "主持人同意您进入" + room.roomName);
                push.put("extendParameters", extend);
                pushes.computeIfAbsent(request.user.recordId, k -> new ArrayList<>()).add(new com.google.gson.Gson().toJson(push));
                // The IM server tells the member too (015): a room number screen waiting for it enters the room.
                Backend.tell(request.user.yunXinId, "{\"code\":\"015\",\"extendParameters\":{\"roomId\":" + room.recordId + "}}");
                return null;
            }
        }
        throw new Backend.Fail("申请不存在");
    }

    /** A notice of the member (a live, or a recruitment with its company and address) announcing its room. */
    private Object addTrailer(Backend.Call call) {
        Backend.User host = Backend.mustLogin(call);
        String name = call.param("roomName");
        if (name == null || name.trim().isEmpty()) {
            throw new Backend.Fail("预告标题不能为空");
        }
        if (call.param("startDate") == null) {
            throw new Backend.Fail("请选择开播时间");
        }
        Certification.Trailer trailer = Certification.of(backend).addTrailer(host, name);
        trailer.startDate = call.param("startDate");
        trailer.subject = call.param("subject") == null ? "" : call.param("subject");
        trailer.trailerType = call.param("trailerType") == null ? 0 : Integer.parseInt(call.param("trailerType"));
        trailer.company = call.param("company") == null ? "" : call.param("company");
        trailer.address = call.param("address") == null ? "" : call.param("address");
        if (call.param("convertPic") != null) {
            trailer.convertPic = call.param("convertPic");
        }
        if (call.param("liveDesPic") != null && call.param("liveDesPic").startsWith("[")) {
            List<String> pics = new ArrayList<>();
            for (com.google.gson.JsonElement pic : new com.google.gson.JsonParser().parse(call.param("liveDesPic")).getAsJsonArray()) {
                pics.add(pic.getAsString());
            }
            trailer.liveDesPic = String.join(",", pics);
        }
        Rooms.Room room = rooms().open(host, name);
        room.notice = trailer;
        room.liveTrailerId = trailer.recordId;
        room.channelContent = trailer.subject;
        room.channelPic = trailer.convertPic;
        room.liveTrailerType = trailer.trailerType;
        return null;
    }

    /** Whether the notice's room still waits for its start. */
    private boolean waiting(Certification.Trailer trailer) {
        for (Rooms.Room room : rooms().rooms.values()) {
            if (room.notice == trailer) {
                return true;
            }
        }
        return false;
    }

    /** The member's notices, newest first, ten a page: lives not yet started, and recruitments. */
    private Object trailerList(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        List<Object> list = new ArrayList<>();
        List<Certification.Trailer> all = new ArrayList<>(Certification.of(backend).trailers.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Certification.Trailer trailer = all.get(i);
            if (trailer.owner == me && (trailer.trailerType != 0 || waiting(trailer))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", trailer.recordId);
                item.put("roomName", trailer.roomName);
                item.put("subject", trailer.subject);
                item.put("startDate", trailer.startDate);
                item.put("convertPic", trailer.convertPic);
                item.put("trailerType", trailer.trailerType);
                item.put("signUpCount", trailer.signUpCount);
                item.put("company", trailer.company);
                item.put("address", trailer.address);
                list.add(item);
            }
        }
        int page = Integer.parseInt(call.arg(0) == null ? "1" : call.arg(0));
        int from = Math.min(list.size(), (page - 1) * 10);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** A notice or a finished room as its detail screen shows it. */
    private Object detail(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(0));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("roomName", room.roomName);
        content.put("subject", room.channelContent);
        content.put("subscribeDate", room.notice == null ? null : room.notice.startDate);
        content.put("nickName", room.host.nickName);
        content.put("headUrl", room.host.headUrl);
        content.put("userId", room.host.recordId);
        content.put("recordUrl", room.recordUrl);
        content.put("isRemind", reminders.getOrDefault(room.recordId, new LinkedHashSet<>()).contains(me) ? 1 : 0);
        return content;
    }

    /** type 1 sets the member's reminder of a notice, 2 cancels it. */
    private Object remind(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = rooms().find(call.arg(1));
        if (room.notice == null) {
            throw new Backend.Fail("直播已开始");
        }
        Set<Backend.User> set = reminders.computeIfAbsent(room.recordId, id -> new LinkedHashSet<>());
        if ("1".equals(call.arg(0))) {
            set.add(me);
        } else {
            set.remove(me);
        }
        return null;
    }
}
