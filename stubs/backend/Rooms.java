/*
 * Part of the stand-in for the app's backend: live rooms. A room is made by its host, entered by
 * its number (or record id) by the audience, counted while it runs, and closed by its host; a
 * closed room keeps its record for playback. Each member's entries are kept as footprints.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rooms {

    public static class Room {
        public int recordId;
        public String roomRealCode;
        public int chatRoomId;
        public String interactRoom;
        public Backend.User host;
        public String roomName;
        public String channelContent;
        public String channelPic = "";
        public int publicFlag;
        public int screenDirection;
        public int liveTrailerType;
        /** The live notice (Certification's trailers) or the recruitment (RecruitHr's invites) the room was started from, or null. */
        public String liveTrailerId;
        public long startTime;
        public long endTime;
        public boolean ended;
        /** Where the finished room's record is kept; null while it runs or once its host deletes it. */
        public String recordUrl;
        /** jpushIds of the members the host invited. */
        public final List<String> invited = new ArrayList<>();
        /** Members in the room now. */
        public final Set<Backend.User> audience = new LinkedHashSet<>();
        /** Every member who entered, once each. */
        public final Set<Backend.User> viewers = new LinkedHashSet<>();
        /** Members the host muted. */
        public final Set<Backend.User> banned = new LinkedHashSet<>();
        public boolean allBanned;
        /** The host and guests who turned their camera off. */
        public final Set<Backend.User> camerasOff = new LinkedHashSet<>();
        /** The live notice announcing the room while it waits for the notice's start; null once it runs. */
        public Certification.Trailer notice;
    }

    /** A member's entry into a room. */
    public static class Footprint {
        public final Room room;
        public final long time;

        Footprint(Room room, long time) {
            this.room = room;
            this.time = time;
        }
    }

    private static final int PAGE_SIZE = 10;
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Backend.User, List<Footprint>> footprints = new LinkedHashMap<>();
    private final Backend backend;
    private int nextRoom = 1;

    private Rooms(Backend backend) {
        this.backend = backend;
    }

    static Rooms install(Backend backend) {
        Rooms rooms = new Rooms(backend);
        backend.route("liveRoom/createLiveRoom", rooms::create);
        backend.route("liveRoomPart/applyUsers", rooms::applyUsers);
        backend.route("liveRoomPart/applyUserList", rooms::applyUserList);
        backend.route("liveRoomPart/getRoomPublicFlag", rooms::publicFlag);
        backend.route("liveRoom/enterRoom", rooms::enter);
        // A recommendation link (roomId and recommentCode) enters the room as its number does.
        backend.route("liveRoom/enterRoomAgreement", rooms::enter);
        backend.route("liveRoom/userLeaveLiveRoom", rooms::leave);
        backend.route("liveRoom/getChatRoomUser", rooms::chatRoomUsers);
        backend.route("liveRoom/getPlayBackAudience", rooms::playBackAudience);
        backend.route("liveRoomPart/chatRoomRecord", rooms::chatRecord);
        backend.route("managerPermission/bannedUser", rooms::bannedUser);
        backend.route("liveRoomPart/changeCameraState", rooms::changeCameraState);
        backend.route("liveRoom/closeLiveRoom", rooms::close);
        backend.route("myPlace/liveList", rooms::liveList);
        backend.route("myPlace/deletePlayBack", rooms::deletePlayBack);
        backend.route("user/getFootprint", rooms::footprint);
        return rooms;
    }

    /** Opens a live room of the host, running from now. */
    public synchronized Room open(Backend.User host, String name) {
        Room room = new Room();
        room.recordId = nextRoom++;
        room.roomRealCode = String.valueOf(100000 + room.recordId * 37 % 900000);
        room.chatRoomId = 50000 + room.recordId;
        room.interactRoom = "interact" + room.recordId;
        room.host = host;
        room.roomName = name;
        room.startTime = System.currentTimeMillis();
        rooms.put(room.recordId, room);
        return room;
    }

    /** The host's room that has not been closed, or null. */
    public Room unfinished(Backend.User host) {
        for (Room room : rooms.values()) {
            if (room.host == host && !room.ended && room.notice == null) {
                return room;
            }
        }
        return null;
    }

    /** A room by its number or its record id. */
    public Room find(String key) {
        for (Room room : rooms.values()) {
            if (room.roomRealCode.equals(key) || String.valueOf(room.recordId).equals(key)) {
                return room;
            }
        }
        throw new Backend.Fail("房间不存在");
    }

    private Room hosted(Backend.Call call, String key) {
        Room room = find(key);
        if (room.host != Backend.mustLogin(call)) {
            throw new Backend.Fail("只有主持人可以操作");
        }
        return room;
    }

    private Object create(Backend.Call call) {
        Backend.User host = Backend.mustLogin(call);
        if (unfinished(host) != null) {
            throw new Backend.Fail("您有未结束的直播");
        }
        String name = call.param("channelName");
        // A preach meeting (types 2 and 3) starts from its recruitment, not from a live notice.
        Map<String, Object> recruitment = "2".equals(call.param("liveTrailerType")) || "3".equals(call.param("liveTrailerType"))
                ? RecruitHr.of(backend).invites.get(call.param("liveTrailerId")) : null;
        Certification.Trailer trailer = recruitment != null ? null : Certification.of(backend).trailers.get(call.param("liveTrailerId"));
        if (name == null && recruitment != null) {
            name = String.valueOf(recruitment.get("inviteTitle"));
        }
        if (name == null && trailer != null) {
            // A room started from a live notice takes the notice's name.
            name = trailer.roomName;
        }
        if (name == null) {
            // An instant meeting, or one a task or schedule starts, is opened without a title; the
            // server names it.
            name = host.nickName + "的即时会议";
        }
        Room room = null;
        for (Room announced : rooms.values()) {
            if (trailer != null && announced.notice == trailer && announced.host == host) {
                // The room the host's notice announced starts now.
                room = announced;
            }
        }
        if (room != null) {
            room.notice = null;
            room.startTime = System.currentTimeMillis();
        } else if (name == null || name.trim().isEmpty()) {
            throw new Backend.Fail("直播标题不能为空");
        } else {
            room = open(host, name);
        }
        if (call.param("channelContent") != null) {
            room.channelContent = call.param("channelContent");
        }
        room.publicFlag = call.param("publicFlag") == null ? 1 : Integer.parseInt(call.param("publicFlag"));
        room.screenDirection = call.param("screenDirection") == null ? 0 : Integer.parseInt(call.param("screenDirection"));
        room.liveTrailerType = call.param("liveTrailerType") == null ? 0 : Integer.parseInt(call.param("liveTrailerType"));
        room.liveTrailerId = trailer != null ? trailer.recordId : recruitment != null ? call.param("liveTrailerId") : null;
        String pic = call.param("channelPic");
        if (pic != null && !pic.isEmpty() && !pic.startsWith("http")) {
            String path = "/oss/cover/" + room.recordId + ".png";
            backend.files.put(path, Base64.getMimeDecoder().decode(pic));
            room.channelPic = backend.url() + path;
        } else if (pic != null) {
            room.channelPic = pic;
        }
        Presentations.of(backend).add(room, call.param("whiteBoardUuid"), host);
        Map<String, Object> content = roomContent(room);
        content.put("pushUrl", "rtmp://push.stand-in/live/" + room.roomRealCode);
        return content;
    }

    private Object applyUsers(Backend.Call call) {
        Room room = hosted(call, call.arg(0));
        JsonArray ids = new JsonParser().parse(call.param("value")).getAsJsonArray();
        for (int i = 0; i < ids.size(); i++) {
            // A member whose phone registered no push id can't be reached.
            if (!ids.get(i).isJsonNull()) {
                room.invited.add(ids.get(i).getAsString());
            }
        }
        return null;
    }

    /** The members a host may invite: everyone else, newest first, a page at a time. */
    private Object applyUserList(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        List<Object> users = new ArrayList<>();
        List<Backend.User> all = new ArrayList<>(backend.usersByMobile.values());
        java.util.Collections.reverse(all);
        for (Backend.User user : all) {
            if (user != me) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("nickName", user.nickName);
                item.put("headUrl", user.headUrl);
                item.put("jpushId", Tabs.of(backend).jpushIds.get(user.recordId));
                item.put("sex", user.sex);
                item.put("company", user.profile.get("company"));
                item.put("cityName", user.profile.get("cityName"));
                item.put("position", user.profile.get("position"));
                users.add(item);
            }
        }
        return page(users, Integer.parseInt(call.arg(0)), PAGE_SIZE, true);
    }

    /** 1 public, 0 private; a private room reads as open to a member whose entry its host agreed to. */
    private Object publicFlag(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Room room = find(call.arg(0));
        for (Interaction.EntryRequest request : Interaction.of(backend).entryRequests) {
            if (request.room == room && request.user == me && request.status == 1) {
                return 1;
            }
        }
        return room.publicFlag;
    }

    /** Where the room's live is watched. */
    static String pullUrl(Room room) {
        return "rtmp://pull.stand-in/live/" + room.roomRealCode;
    }

    /** Lets a member into a running room and keeps the entry as a footprint. */
    private Object enter(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Room room = find(call.arg(0));
        if (room.ended) {
            throw new Backend.Fail("直播已结束");
        }
        if (Interaction.of(backend).kicked.getOrDefault(room.recordId, new LinkedHashSet<>()).contains(user)) {
            throw new Backend.Fail("您已被踢出该房间");
        }
        room.audience.add(user);
        room.viewers.add(user);
        footprints.computeIfAbsent(user, u -> new ArrayList<>()).add(new Footprint(room, System.currentTimeMillis()));
        Map<String, Object> content = roomContent(room);
        content.put("pullUrl", pullUrl(room));
        content.put("creatorYunxinId", room.host.yunXinId);
        content.put("publicFlag", room.publicFlag);
        content.put("isCloseCameraFlag", room.camerasOff.contains(room.host) ? 1 : 0);
        // The server's interview sign-up page, which its meetings (type 1) offer; the stand-in does not serve it.
        content.put("signUpUrl", backend.url() + "/signUp/" + room.roomRealCode);
        List<Object> users = new ArrayList<>();
        for (Backend.User member : room.audience) {
            users.add(member(member, room));
        }
        content.put("chatRoomUsers", users);
        content.put("guestList", new ArrayList<>());
        return content;
    }

    private Object leave(Backend.Call call) {
        find(call.arg(0)).audience.remove(Backend.mustLogin(call));
        return null;
    }

    /** Who is in the room now, with the count in otherParameters.total. */
    private Object chatRoomUsers(Backend.Call call) {
        Backend.mustLogin(call);
        return members(find(call.arg(0)).audience, find(call.arg(0)), call.arg(1));
    }

    /** Everyone who entered the room. */
    private Object playBackAudience(Backend.Call call) {
        Backend.mustLogin(call);
        return members(find(call.arg(0)).viewers, find(call.arg(0)), call.arg(1));
    }

    /** The room's chat as NIM's server kept it: each text with its sender's nickname and time. */
    private Object chatRecord(Backend.Call call) {
        Backend.mustLogin(call);
        Room room = find(call.arg(0));
        List<Map<String, Object>> msgs = new ArrayList<>();
        for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage message : com.netease.nimlib.sdk.NIMClient
                .getService(com.netease.nimlib.sdk.chatroom.ChatRoomService.class).history(String.valueOf(room.chatRoomId))) {
            if (message.getContent() != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("from", message.getRemoteExtension() == null ? message.fromAccount : message.getRemoteExtension().get("nickName"));
                item.put("body", java.util.Collections.singletonMap("msg", message.getContent()));
                item.put("sendtime", message.time);
                msgs.add(item);
            }
        }
        return java.util.Collections.singletonMap("msgs", msgs);
    }

    /** Mutes (1) or unmutes (0) one member, or everyone with member id 0. */
    private Object bannedUser(Backend.Call call) {
        Room room = hosted(call, call.arg(0));
        int id = Integer.parseInt(call.arg(1));
        boolean banned = "1".equals(call.arg(2));
        // The IM server tells each member muted or let speak again (017).
        String notice = "{\"code\":\"017\",\"extendParameters\":{\"isBanned\":" + (banned ? 1 : 0) + "}}";
        if (id == 0) {
            room.allBanned = banned;
            for (Backend.User user : room.audience) {
                Backend.tell(user.yunXinId, notice);
            }
            return null;
        }
        for (Backend.User user : room.viewers) {
            if (user.recordId == id) {
                if (banned) {
                    room.banned.add(user);
                } else {
                    room.banned.remove(user);
                }
                Backend.tell(user.yunXinId, notice);
                return null;
            }
        }
        throw new Backend.Fail("该用户不在房间内");
    }

    /**
     * changeCameraState/{roomId}/{state}: the host or a guest turns its camera off (1) or on (0); the
     * room's other members are told (032 for the host's camera, 030 off / 031 on for a guest's).
     */
    private Object changeCameraState(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Room room = find(call.arg(0));
        if (me != room.host && !Interaction.of(backend).guests.getOrDefault(room.recordId, new LinkedHashSet<>()).contains(me)) {
            throw new Backend.Fail("您不在互动中");
        }
        boolean off = "1".equals(call.arg(1));
        if (off) {
            room.camerasOff.add(me);
        } else {
            room.camerasOff.remove(me);
        }
        String notice = me == room.host ? "{\"code\":\"032\",\"extendParameters\":{\"closeCameraFlag\":" + (off ? 1 : 0) + "}}"
                : "{\"code\":\"" + (off ? "030" : "031") + "\",\"extendParameters\":{\"closeCameraAccount\":\"" + me.yunXinId
                + "\",\"headUrl\":\"" + me.headUrl + "\"}}";
        tellRoom(room, me, notice);
        return null;
    }

    /** The IM server's notice to each member of the room (audience, guests, host) but the sender. */
    void tellRoom(Room room, Backend.User sender, String content) {
        Set<Backend.User> members = new LinkedHashSet<>(room.audience);
        members.addAll(Interaction.of(backend).guests.getOrDefault(room.recordId, new LinkedHashSet<>()));
        members.add(room.host);
        members.remove(sender);
        for (Backend.User member : members) {
            Backend.tell(member.yunXinId, content);
        }
    }

    /** The host ends the live; answers with the figures of the room. */
    private Object close(Backend.Call call) {
        Room room = hosted(call, call.arg(0));
        if (room.ended) {
            throw new Backend.Fail("直播已结束");
        }
        room.ended = true;
        room.endTime = System.currentTimeMillis();
        // The IM server tells each member in the room that it has ended (code 008).
        for (Backend.User member : room.audience) {
            Backend.tell(member.yunXinId, "{\"code\":\"008\"}");
        }
        room.audience.clear();
        room.recordUrl = backend.url() + "/oss/record/" + room.roomRealCode + ".mp4";
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("roomName", room.roomName);
        content.put("total", room.viewers.size());
        content.put("duration", (room.endTime - room.startTime) / 1000);
        return content;
    }

    /** The member's finished rooms that still have a record, newest first. */
    private Object liveList(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        List<Object> list = new ArrayList<>();
        List<Room> all = new ArrayList<>(rooms.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Room room = all.get(i);
            if (room.host == me && room.ended && room.recordUrl != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", room.recordId);
                item.put("roomName", room.roomName);
                item.put("nickName", me.nickName);
                item.put("convertPic", room.channelPic);
                item.put("recordUrl", room.recordUrl);
                item.put("startDate", date(room.startTime));
                list.add(item);
            }
        }
        return page(list, Integer.parseInt(call.arg(0)), Integer.parseInt(call.arg(1)), false);
    }

    private Object deletePlayBack(Backend.Call call) {
        Room room = hosted(call, call.arg(0));
        if (room.recordUrl == null) {
            throw new Backend.Fail("回放不存在");
        }
        room.recordUrl = null;
        return null;
    }

    /** The rooms the member entered, latest first, with "more" set while pages follow. */
    private Object footprint(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        List<Object> list = new ArrayList<>();
        List<Footprint> mine = footprints.getOrDefault(me, new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("roomName", mine.get(i).room.roomName);
            item.put("startDate", date(mine.get(i).time));
            list.add(item);
        }
        return page(list, Integer.parseInt(call.arg(0)), PAGE_SIZE, true);
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** A room as the room screens read it (entered, created, or reopened from the main screen). */
    Map<String, Object> roomContent(Room room) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", room.recordId);
        content.put("chatRoomId", room.chatRoomId);
        content.put("roomRealCode", room.roomRealCode);
        content.put("roomName", room.roomName);
        content.put("channelContent", room.channelContent);
        content.put("channelPic", room.channelPic);
        content.put("interactRoom", room.interactRoom);
        content.put("screenDirection", room.screenDirection);
        content.put("liveTrailerType", room.liveTrailerType);
        content.put("shareUrl", backend.url() + "/share/" + room.roomRealCode);
        content.put("managerNickName", room.host.nickName);
        content.put("managerHeadUrl", room.host.headUrl);
        content.put("pptList", Presentations.of(backend).shownPages(room));
        return content;
    }

    private Map<String, Object> member(Backend.User user, Room room) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recordId", user.recordId);
        item.put("nickName", user.nickName);
        item.put("headUrl", user.headUrl);
        item.put("yunXinId", user.yunXinId);
        item.put("isBanned", room.allBanned || room.banned.contains(user) ? 1 : 0);
        item.put("roleCode", user == room.host ? 1 : 3);
        item.put("uploadPermission", Presentations.of(backend).mayUpload(room, user) ? 1 : 0);
        return item;
    }

    private Page members(Collection<Backend.User> users, Room room, String pageArg) {
        List<Object> list = new ArrayList<>();
        for (Backend.User user : users) {
            list.add(member(user, room));
        }
        Page page = page(list, pageArg == null ? 1 : Integer.parseInt(pageArg), PAGE_SIZE, false);
        page.otherParameters.put("total", users.size());
        return page;
    }

    /**
     * A page of a list. The route answers with the page's items as "content"; Backend lifts
     * "more" and "otherParameters" beside it.
     */
    static class Page {
        final List<Object> content;
        final int more;
        final Map<String, Object> otherParameters = new LinkedHashMap<>();

        Page(List<Object> content, int more) {
            this.content = content;
            this.more = more;
        }
    }

    private static Page page(List<Object> all, int page, int size, boolean withMore) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        int to = Math.min(all.size(), from + size);
        return new Page(new ArrayList<>(all.subList(from, to)), withMore && to < all.size() ? 1 : 0);
    }
}
