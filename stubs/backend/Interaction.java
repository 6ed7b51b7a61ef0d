/*
 * Part of the stand-in for the app's backend: what happens inside a live room besides watching it
 * (guests who apply to interact and are let in, entry requests for a closed room, kicked and
 * black-listed members, the room's presentations and their pages, shared content and who may
 * post it) and live notices (Certification's trailers, made and listed here, each announcing a room
 * of Rooms that waits for the notice's start until its host starts it; with the rooms' reminders).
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
        backend.route("trailer/addTrailer", in::addTrailer);
        backend.route("trailer/trailerList", in::trailerList);
        backend.route("liveRoom/detail", in::detail);
        backend.route("liveRoomPart/remindLiveRoom", in::remind);
    }

    private Rooms rooms() {
        return backend.rooms;
    }

    /** Where pictures are uploaded: the bucket is this backend's /oss/ store. */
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
            item.put("userId", user.recordId);
            item.put("nickName", user.nickName);
            item.put("headUrl", user.headUrl);
            item.put("yunXinId", user.yunXinId);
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
        }
        return null;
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
