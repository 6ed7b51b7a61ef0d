/*
 * Part of the stand-in for the app's backend: content shared in live rooms and meetings, and each
 * member's memoranda. A share (text and pictures) is posted into a room of Rooms for everyone in it
 * or for the members picked; those it is for are told by an IM notice (code 019), and each reader's
 * opening is kept. A memorandum is one member's notes of one room, kept as entries (text and
 * pictures) that are written, edited and deleted in the room, listed and deleted from the member's
 * page, and imported into another room's memorandum.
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

public class Share {

    /** Content a member shared in a room. */
    public static class Item {
        public String recordId;
        public Rooms.Room room;
        public Backend.User sharer;
        public String content;
        public final List<String> images = new ArrayList<>();
        /** True when every member may read it; otherwise only the readers (and the sharer and host). */
        public boolean allRead;
        public final Set<Integer> readers = new LinkedHashSet<>();
        /** Members who opened it. */
        public final Set<Backend.User> opened = new LinkedHashSet<>();
        public long time;
    }

    /** One member's memorandum of one room. */
    public static class Memo {
        public String recordId;
        public Rooms.Room room;
        public Backend.User owner;
        public long time;
        public final List<Entry> entries = new ArrayList<>();
    }

    /** An entry of a memorandum. */
    public static class Entry {
        public String recordId;
        public String content;
        public final List<String> images = new ArrayList<>();
    }

    private static final int PAGE_SIZE = 10;
    private static final Map<Backend, Share> ALL = new HashMap<>();
    private final Backend backend;
    public final List<Item> items = new ArrayList<>();
    public final List<Memo> memos = new ArrayList<>();
    /** Rooms each member took off their list of shared content. */
    private final Map<Backend.User, Set<Integer>> hidden = new HashMap<>();
    private int nextId = 1;

    private Share(Backend backend) {
        this.backend = backend;
    }

    public static synchronized Share of(Backend backend) {
        return ALL.computeIfAbsent(backend, Share::new);
    }

    static void install(Backend backend) {
        Share s = of(backend);
        backend.route("shareAndMemo/addShare", s::addShare);
        backend.route("shareAndMemo/roomShareList", s::roomShareList);
        backend.route("shareAndMemo/roomShareDetail", s::roomShareDetail);
        backend.route("shareAndMemo/deleteMeetingShareDetail", s::deleteShare);
        backend.route("shareAndMemo/setSharePermission", s::setPermission);
        backend.route("shareAndMemo/myShareList", s::myShareList);
        backend.route("shareAndMemo/shareDetail", s::shareDetail);
        backend.route("shareAndMemo/deleteMeetingShare", s::deleteRoomShares);
        backend.route("shareAndMemo/roomMemo", s::roomMemo);
        backend.route("shareAndMemo/writeMemoDetail", s::writeEntry);
        backend.route("shareAndMemo/updateMemoDetail", s::updateEntry);
        backend.route("shareAndMemo/deleteMemoDetail", s::deleteEntry);
        backend.route("shareAndMemo/myMemoList", s::myMemoList);
        backend.route("shareAndMemo/memoDetailList", s::memoDetailList);
        backend.route("shareAndMemo/deleteMemo", s::deleteMemo);
        backend.route("shareAndMemo/importMemo", s::importMemo);
    }

    /** A field as sent; JSON null and empty text count as absent. */
    private static String text(Backend.Call call, String name) {
        String value = call.param(name);
        return value == null || "null".equals(value) || value.isEmpty() ? null : value;
    }

    private static List<String> strings(Backend.Call call, String name) {
        List<String> list = new ArrayList<>();
        String value = text(call, name);
        if (value != null) {
            JsonArray array = new JsonParser().parse(value).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                list.add(array.get(i).getAsString());
            }
        }
        return list;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static boolean readable(Item item, Backend.User user) {
        return item.allRead || item.sharer == user || item.room.host == user || item.readers.contains(user.recordId);
    }

    private static Rooms.Page page(List<Object> all, String pageArg) {
        int page = pageArg == null ? 1 : Integer.parseInt(pageArg);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return new Rooms.Page(new ArrayList<>(all.subList(from, to)), to < all.size() ? 1 : 0);
    }

    private Item item(String id) {
        for (Item item : items) {
            if (item.recordId.equals(id)) {
                return item;
            }
        }
        throw new Backend.Fail("共享内容不存在");
    }

    /** A share of the caller's own or of the room's host. */
    private Item managed(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Item item = item(call.arg(0));
        if (item.sharer != me && item.room.host != me) {
            throw new Backend.Fail("无权操作该共享内容");
        }
        return item;
    }

    private void setReaders(Item item, Backend.Call call) {
        item.allRead = "1".equals(call.param("isAllRead"));
        item.readers.clear();
        for (String id : strings(call, "shareUserList")) {
            item.readers.add(Integer.parseInt(id));
        }
    }

    private Object addShare(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        String roomId = text(call, "roomId");
        if (roomId == null) {
            throw new Backend.Fail("房间不存在");
        }
        Item item = new Item();
        item.room = backend.rooms.find(roomId);
        item.sharer = me;
        item.content = text(call, "content");
        item.images.addAll(strings(call, "images"));
        if (item.content == null && item.images.isEmpty()) {
            throw new Backend.Fail("共享内容不能为空");
        }
        setReaders(item, call);
        item.recordId = String.valueOf(nextId++);
        item.time = System.currentTimeMillis();
        items.add(item);
        // The members it is for hear of it in the room (IM notice 019).
        Set<String> told = new LinkedHashSet<>(strings(call, "shareYunXinIds"));
        if (item.allRead) {
            told.add(item.room.host.yunXinId);
            for (Backend.User member : item.room.audience) {
                told.add(member.yunXinId);
            }
        }
        told.remove(me.yunXinId);
        for (String account : told) {
            Backend.tell(account, "{\"code\":\"019\",\"extendParameters\":{\"roomId\":\"" + item.room.recordId + "\"}}");
        }
        return null;
    }

    /** The room's shares the caller may read, newest first, with whether the caller opened each. */
    private Object roomShareList(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        List<Object> list = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (item.room == room && readable(item, me)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("recordId", item.recordId);
                row.put("nickName", item.sharer.nickName);
                row.put("headUrl", item.sharer.headUrl);
                row.put("isRead", item.opened.contains(me) ? 1 : 0);
                list.add(row);
            }
        }
        return list;
    }

    private Object roomShareDetail(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Item item = item(call.arg(0));
        if (!readable(item, me)) {
            throw new Backend.Fail("无权查看该共享内容");
        }
        item.opened.add(me);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("content", item.content);
        content.put("images", item.images);
        return content;
    }

    private Object deleteShare(Backend.Call call) {
        items.remove(managed(call));
        return null;
    }

    private Object setPermission(Backend.Call call) {
        setReaders(managed(call), call);
        return null;
    }

    /** The rooms and meetings with content the caller may read, latest share first, a page at a time. */
    private Object myShareList(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Map<Rooms.Room, Item> latest = new LinkedHashMap<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (readable(item, me) && !hidden.getOrDefault(me, new LinkedHashSet<>()).contains(item.room.recordId)) {
                latest.putIfAbsent(item.room, item);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Rooms.Room, Item> e : latest.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("recordId", String.valueOf(e.getKey().recordId));
            row.put("roomName", e.getKey().roomName);
            row.put("headUrl", e.getKey().host.headUrl);
            row.put("createdDate", date(e.getValue().time));
            list.add(row);
        }
        return page(list, call.arg(0));
    }

    /** The shares of one room the caller may read, oldest first, a page at a time. */
    private Object shareDetail(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        List<Object> list = new ArrayList<>();
        for (Item item : items) {
            if (item.room == room && readable(item, me)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("content", item.content);
                row.put("createdDate", date(item.time));
                row.put("headUrl", item.sharer.headUrl);
                row.put("images", item.images);
                list.add(row);
            }
        }
        return page(list, call.arg(1));
    }

    /** Takes the room off the caller's list of shared content. */
    private Object deleteRoomShares(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        hidden.computeIfAbsent(me, u -> new LinkedHashSet<>()).add(backend.rooms.find(call.arg(0)).recordId);
        return null;
    }

    private Memo memoOf(Backend.User owner, Rooms.Room room, boolean create) {
        for (Memo memo : memos) {
            if (memo.owner == owner && memo.room == room) {
                return memo;
            }
        }
        if (!create) {
            return null;
        }
        Memo memo = new Memo();
        memo.recordId = "m" + nextId++;
        memo.owner = owner;
        memo.room = room;
        memo.time = System.currentTimeMillis();
        memos.add(memo);
        return memo;
    }

    private Memo memo(Backend.Call call, String id) {
        Backend.User me = Backend.mustLogin(call);
        for (Memo memo : memos) {
            if (memo.recordId.equals(id) && memo.owner == me) {
                return memo;
            }
        }
        throw new Backend.Fail("备忘录不存在");
    }

    /** The caller's entry and the memorandum holding it. */
    private Object[] entry(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        for (Memo memo : memos) {
            for (Entry entry : memo.entries) {
                if (memo.owner == me && entry.recordId.equals(call.arg(0))) {
                    return new Object[] {memo, entry};
                }
            }
        }
        throw new Backend.Fail("备忘内容不存在");
    }

    private static List<Object> entries(Memo memo) {
        List<Object> list = new ArrayList<>();
        for (Entry entry : memo == null ? new ArrayList<Entry>() : memo.entries) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("recordId", entry.recordId);
            row.put("content", entry.content);
            row.put("imageList", entry.images);
            list.add(row);
        }
        return list;
    }

    private static void fill(Entry entry, Backend.Call call) {
        entry.content = text(call, "content");
        entry.images.clear();
        entry.images.addAll(strings(call, "images"));
        if (entry.content == null && entry.images.isEmpty()) {
            throw new Backend.Fail("备忘内容不能为空");
        }
    }

    private Object roomMemo(Backend.Call call) {
        return entries(memoOf(Backend.mustLogin(call), backend.rooms.find(call.arg(0)), false));
    }

    private Object writeEntry(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Rooms.Room room = backend.rooms.find(call.arg(0));
        Entry entry = new Entry();
        fill(entry, call);
        entry.recordId = String.valueOf(nextId++);
        memoOf(me, room, true).entries.add(entry);
        return null;
    }

    private Object updateEntry(Backend.Call call) {
        Entry entry = (Entry) entry(call)[1];
        Entry changed = new Entry();
        fill(changed, call);
        entry.content = changed.content;
        entry.images.clear();
        entry.images.addAll(changed.images);
        return null;
    }

    private Object deleteEntry(Backend.Call call) {
        Object[] found = entry(call);
        ((Memo) found[0]).entries.remove(found[1]);
        return null;
    }

    /** The caller's memoranda, newest first, a page at a time. */
    private Object myMemoList(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        List<Object> list = new ArrayList<>();
        for (int i = memos.size() - 1; i >= 0; i--) {
            Memo memo = memos.get(i);
            if (memo.owner == me) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("recordId", memo.recordId);
                row.put("roomName", memo.room.roomName);
                row.put("headUrl", memo.room.host.headUrl);
                row.put("createdDate", date(memo.time));
                list.add(row);
            }
        }
        return page(list, call.arg(0));
    }

    private Object memoDetailList(Backend.Call call) {
        return entries(memo(call, call.arg(0)));
    }

    private Object deleteMemo(Backend.Call call) {
        memos.remove(memo(call, call.arg(0)));
        return null;
    }

    /** Copies the entries of one of the caller's memoranda into the caller's memorandum of a room. */
    private Object importMemo(Backend.Call call) {
        Rooms.Room room = backend.rooms.find(call.arg(0));
        Memo from = memo(call, call.arg(1));
        Memo to = memoOf(from.owner, room, true);
        for (Entry entry : new ArrayList<>(from.entries)) {
            Entry copy = new Entry();
            copy.recordId = String.valueOf(nextId++);
            copy.content = entry.content;
            copy.images.addAll(entry.images);
            to.entries.add(copy);
        }
        return null;
    }
}
