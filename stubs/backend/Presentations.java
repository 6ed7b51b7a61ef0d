/*
 * Part of the stand-in for the app's backend: the presentations of a live room. A presentation is
 * one of Files' presentations (pictures or a document uploaded, its id kept by the app); a room
 * holds the one its host chose on the create screen. The host and the guests show one of them and
 * turn its pages; the IM server tells every other member of the room (notice 018: another
 * presentation is shown, 013: the page turned). The host lets audience members upload too.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Presentations {

    /** A presentation put into a room. */
    public static class Demo {
        public int recordId;
        public String pptUuId;
        public Backend.User uploader;
        public String createdDate;
    }

    private static final Map<Backend, Presentations> ALL = new HashMap<>();
    private final Backend backend;
    private int nextDemo = 1;
    /** Room record id to its presentations, in the order they came. */
    public final Map<Integer, List<Demo>> demos = new HashMap<>();
    /** Room record id to the presentation shown there. */
    public final Map<Integer, String> shown = new HashMap<>();
    /** Room record id to the page shown (1-based). */
    public final Map<Integer, Integer> pages = new HashMap<>();
    /** Room record id to the audience members the host lets upload. */
    public final Map<Integer, Set<Backend.User>> uploaders = new HashMap<>();

    private Presentations(Backend backend) {
        this.backend = backend;
    }

    public static synchronized Presentations of(Backend backend) {
        return ALL.computeIfAbsent(backend, Presentations::new);
    }

    public static void install(Backend backend) {
        Presentations p = of(backend);
        backend.route("demoPresentation/allPpt", p::allPpt);
        backend.route("demoPresentation/presentationList", p::list);
        backend.route("demoPresentation/show", p::show);
        backend.route("demoPresentation/downLoad", p::downLoad);
        backend.route("demoPresentation/getUserUploadPremission", p::mayUpload);
        backend.route("liveRoomPart/goBoardPage", p::goBoardPage);
        backend.route("managerPermission/setUserUploadPremission", p::setUploaders);
        backend.route("managerPermission/cancelUserUploadPremission", p::cancelUploaders);
    }

    /** Puts one of Files' presentations into the room (the host's choice on the create screen). */
    public synchronized void add(Rooms.Room room, String pptUuId, Backend.User uploader) {
        if (pptUuId == null || !Files.of(backend).presentations.containsKey(pptUuId)) {
            return;
        }
        Demo demo = new Demo();
        demo.recordId = nextDemo++;
        demo.pptUuId = pptUuId;
        demo.uploader = uploader;
        demo.createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        demos.computeIfAbsent(room.recordId, id -> new ArrayList<>()).add(demo);
    }

    private List<Demo> of(Rooms.Room room) {
        return demos.computeIfAbsent(room.recordId, id -> new ArrayList<>());
    }

    /** The host and the room's guests show and turn the pages. */
    private boolean presents(Rooms.Room room, Backend.User user) {
        return room.host == user || Interaction.of(backend).guests.getOrDefault(room.recordId, new LinkedHashSet<>()).contains(user);
    }

    /** Whether the member may upload a presentation into the room. */
    public boolean mayUpload(Rooms.Room room, Backend.User user) {
        return presents(room, user) || uploaders.getOrDefault(room.recordId, new LinkedHashSet<>()).contains(user);
    }

    /** The pages of a presentation; the room's shown page is marked. */
    private List<Object> pages(String pptUuId, Rooms.Room room) {
        List<String> urls = Files.of(backend).presentations.get(pptUuId);
        if (urls == null) {
            throw new Backend.Fail("演示文稿不存在");
        }
        int current = room != null && pptUuId.equals(shown.get(room.recordId)) ? pages.getOrDefault(room.recordId, 1) : 1;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("picUrl", urls.get(i));
            page.put("uuid", pptUuId);
            page.put("isCurrentPage", i + 1 == current ? 1 : 0);
            list.add(page);
        }
        return list;
    }

    /** The pages of the presentation shown in the room (none while nothing is shown). */
    public List<Object> shownPages(Rooms.Room room) {
        return shown.containsKey(room.recordId) ? pages(shown.get(room.recordId), room) : new ArrayList<>();
    }

    /** Every page of the room's presentations. */
    private Object allPpt(Backend.Call call) {
        Backend.mustLogin(call);
        List<Object> list = new ArrayList<>();
        for (Demo demo : of(backend.rooms.find(call.arg(0)))) {
            for (String url : Files.of(backend).presentations.get(demo.pptUuId)) {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("picUrl", url);
                list.add(page);
            }
        }
        return list;
    }

    private Object list(Backend.Call call) {
        Backend.mustLogin(call);
        List<Object> list = new ArrayList<>();
        for (Demo demo : of(backend.rooms.find(call.arg(0)))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", String.valueOf(demo.recordId));
            item.put("pptUuId", demo.pptUuId);
            item.put("nickName", demo.uploader.nickName);
            item.put("createdDate", demo.createdDate);
            item.put("convertPicUrl", Files.of(backend).presentations.get(demo.pptUuId).get(0));
            item.put("isSpilted", 1);
            list.add(item);
        }
        return list;
    }

    /** show/{roomId}/{pptUuId}/{demoId}: the presentation goes on show from its first page. */
    private Object show(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        if (!presents(room, me)) {
            throw new Backend.Fail("无权限");
        }
        Demo found = null;
        for (Demo demo : of(room)) {
            if (String.valueOf(demo.recordId).equals(call.arg(2)) && demo.pptUuId.equals(call.arg(1))) {
                found = demo;
            }
        }
        if (found == null) {
            throw new Backend.Fail("演示文稿不存在");
        }
        shown.put(room.recordId, found.pptUuId);
        pages.put(room.recordId, 1);
        backend.rooms.tellRoom(room, me, "{\"code\":\"018\",\"extendParameters\":{\"uuid\":\"" + found.pptUuId + "\"}}");
        return pages(found.pptUuId, room);
    }

    private Object downLoad(Backend.Call call) {
        Backend.mustLogin(call);
        String pptUuId = call.arg(0);
        Rooms.Room showing = null;
        for (Rooms.Room room : backend.rooms.rooms.values()) {
            if (pptUuId != null && pptUuId.equals(shown.get(room.recordId))) {
                showing = room;
            }
        }
        return pages(pptUuId, showing);
    }

    private Object mayUpload(Backend.Call call) {
        return mayUpload(backend.rooms.find(call.arg(0)), Backend.mustLogin(call)) ? 1 : 0;
    }

    /** goBoardPage/{roomId}/{pptUuId}/{page}: the shown presentation turns to the page. */
    private Object goBoardPage(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        if (!presents(room, me)) {
            throw new Backend.Fail("无权限");
        }
        List<String> urls = Files.of(backend).presentations.get(call.arg(1));
        int page = Integer.parseInt(call.arg(2));
        if (urls == null || page < 1 || page > urls.size()) {
            throw new Backend.Fail("页码不存在");
        }
        shown.put(room.recordId, call.arg(1));
        pages.put(room.recordId, page);
        backend.rooms.tellRoom(room, me, "{\"code\":\"013\",\"extendParameters\":{\"boardPageCode\":" + page + "}}");
        return null;
    }

    /** The audience members named in the JSON array body; an empty array names them all. */
    private Set<Backend.User> named(Backend.Call call, Rooms.Room room) {
        JsonArray ids = new JsonParser().parse(call.body).getAsJsonArray();
        Set<Backend.User> users = new LinkedHashSet<>();
        for (Backend.User user : room.audience) {
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).getAsInt() == user.recordId) {
                    users.add(user);
                }
            }
        }
        return ids.size() == 0 ? new LinkedHashSet<>(room.audience) : users;
    }

    private Rooms.Room presented(Backend.Call call) {
        Rooms.Room room = backend.rooms.find(call.arg(0));
        if (!presents(room, Backend.mustLogin(call))) {
            throw new Backend.Fail("无权限");
        }
        return room;
    }

    private Object setUploaders(Backend.Call call) {
        Rooms.Room room = presented(call);
        uploaders.computeIfAbsent(room.recordId, id -> new LinkedHashSet<>()).addAll(named(call, room));
        return null;
    }

    private Object cancelUploaders(Backend.Call call) {
        Rooms.Room room = presented(call);
        uploaders.computeIfAbsent(room.recordId, id -> new LinkedHashSet<>()).removeAll(named(call, room));
        return null;
    }
}
