/*
 * Part of the backend stand-in: appointed meetings (create, the list of a member's meetings, detail,
 * the invitees' answers, adding and removing invitees, the address, each member's reminder). An
 * appointment is kept here; the meeting held is a live room of Rooms (liveTrailerType 1). The
 * invitation pushes ("meeting101") the push service would carry are kept per member.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Meetings {

    /** A member of a meeting; responseStatus 0 not answered, 1 joins, 2 refused. */
    public static class Member {
        public Backend.User user;
        public int responseStatus;
        public int remindMinutes;
    }

    public static class Meeting {
        public String recordId;
        public Backend.User creator;
        public String content;
        public String beginDate;
        public String endDate;
        /** 0 video meeting, 1 offline meeting (has an address). */
        public int type;
        public String address;
        public String presentationId;
        /** The creator first, then the invitees. */
        public final List<Member> members = new ArrayList<>();
    }

    private static final int PAGE_SIZE = 10;
    private static final Map<Backend, Meetings> ALL = new HashMap<>();
    private final Backend backend;
    private int nextId = 1;
    public final List<Meeting> meetings = new ArrayList<>();
    /** Member record id to the push extras ("meeting101" invitations) sent to it. */
    public final Map<Integer, List<String>> pushes = new HashMap<>();

    private Meetings(Backend backend) {
        this.backend = backend;
    }

    public static synchronized Meetings of(Backend backend) {
        return ALL.get(backend);
    }

    static synchronized void install(Backend backend) {
        Meetings m = new Meetings(backend);
        ALL.put(backend, m);
        backend.route("meetting/addAppointmentMeeting", m::add);
        backend.route("meetting/appointmentMeetingList", m::list);
        backend.route("meetting/meetingDetail", m::detail);
        backend.route("meetting/joinMeetingChoose", m::choose);
        backend.route("meetting/againAddMeetingPeople", m::addPeople);
        backend.route("meetting/deleteAttendPeople", m::keepPeople);
        backend.route("meetting/upMeetingAddr", m::address);
        backend.route("meetting/updateRemindMinutes", m::remind);
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Backend.Fail("时间格式不正确");
        }
    }

    private Meeting find(String recordId) {
        for (Meeting meeting : meetings) {
            if (meeting.recordId.equals(recordId)) {
                return meeting;
            }
        }
        throw new Backend.Fail("会议不存在");
    }

    private Meeting own(Backend.Call call, String recordId) {
        Meeting meeting = find(recordId);
        if (meeting.creator != Backend.mustLogin(call)) {
            throw new Backend.Fail("只有发起人可以操作");
        }
        return meeting;
    }

    private static Member member(Meeting meeting, Backend.User user) {
        for (Member member : meeting.members) {
            if (member.user == user) {
                return member;
            }
        }
        return null;
    }

    private Backend.User user(String id) {
        return backend.userById(id);
    }

    private static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        if (json != null && json.startsWith("[")) {
            for (JsonElement id : new JsonParser().parse(json).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /** Adds the user as an invitee (once) and keeps the invitation push for it. */
    private void invite(Meeting meeting, Backend.User user, int remindMinutes) {
        if (member(meeting, user) != null) {
            return;
        }
        Member member = new Member();
        member.user = user;
        member.remindMinutes = remindMinutes;
        meeting.members.add(member);
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("title", "会议邀请");
        extend.put("meetingId", meeting.recordId);
        extend.put("nickName", meeting.creator.nickName);
        extend.put("themeContent", meeting.content);
        extend.put("appointBeginDate", meeting.beginDate);
        extend.put("type", meeting.type);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("code", "meeting101");
        push.put("content", meeting.creator.nickName + "邀请您参加会议");
        push.put("extendParameters", extend);
        pushes.computeIfAbsent(user.recordId, k -> new ArrayList<>()).add(new Gson().toJson(push));
    }

    private Object add(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Fail("请填写会议内容");
        }
        if (time(call.param("appointEndDate")) < time(call.param("appointBeginDate"))) {
            throw new Backend.Fail("结束时间不能早于开始时间");
        }
        int type = Integer.parseInt(call.param("type"));
        String address = call.param("address");
        if (type == 1 && (address == null || address.isEmpty())) {
            throw new Backend.Fail("请填写会议地址");
        }
        Meeting meeting = new Meeting();
        meeting.recordId = String.valueOf(nextId++);
        meeting.creator = user;
        meeting.content = content;
        meeting.beginDate = call.param("appointBeginDate");
        meeting.endDate = call.param("appointEndDate");
        meeting.type = type;
        meeting.address = type == 1 ? address : "";
        meeting.presentationId = call.param("presentationId");
        int remindMinutes = Integer.parseInt(call.param("remindMinutes"));
        Member creator = new Member();
        creator.user = user;
        creator.responseStatus = 1;
        creator.remindMinutes = remindMinutes;
        meeting.members.add(creator);
        for (String id : ids(call.param("personnelId"))) {
            invite(meeting, user(id), remindMinutes);
        }
        meetings.add(meeting);
        return meeting.recordId;
    }

    private Map<String, Object> item(Meeting meeting, Backend.User me) {
        Map<String, Object> item = new LinkedHashMap<>();
        int joined = 0;
        for (Member member : meeting.members) {
            joined += member.responseStatus == 1 ? 1 : 0;
        }
        item.put("recordId", meeting.recordId);
        item.put("content", meeting.content);
        item.put("appointBeginDate", meeting.beginDate);
        item.put("appointEndDate", meeting.endDate);
        item.put("type", meeting.type);
        item.put("address", meeting.address);
        item.put("creator", meeting.creator == me ? 1 : 0);
        item.put("nickName", meeting.creator.nickName);
        item.put("personnel", joined);
        item.put("participant", meeting.members.size());
        // The creator's own row shows no answer (3).
        item.put("responseStatus", meeting.creator == me ? 3 : member(meeting, me).responseStatus);
        return item;
    }

    /** The member's meetings, latest appointed first, a page at a time. */
    private Object list(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        List<Object> mine = new ArrayList<>();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (member(meetings.get(i), me) != null) {
                mine.add(item(meetings.get(i), me));
            }
        }
        int page = Integer.parseInt(call.arg(0));
        int from = Math.min(mine.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        return new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE)));
    }

    private Object detail(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Meeting meeting = find(call.arg(0));
        Member mine = member(meeting, me);
        if (mine == null) {
            throw new Backend.Fail("您不是该会议的参会人");
        }
        Map<String, Object> content = item(meeting, me);
        content.put("remindMinutes", mine.remindMinutes);
        List<Object> members = new ArrayList<>();
        for (Member member : meeting.members) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", member.user.recordId);
            m.put("nickName", member.user.nickName);
            m.put("headUrl", member.user.headUrl);
            m.put("responseStatus", member.responseStatus);
            members.add(m);
        }
        content.put("members", members);
        return content;
    }

    /** An invitee joins (1) or refuses (2). */
    private Object choose(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Meeting meeting = find(call.arg(0));
        Member member = member(meeting, me);
        if (member == null || meeting.creator == me) {
            throw new Backend.Fail("您不是该会议的受邀人");
        }
        int action = Integer.parseInt(call.arg(1));
        if (action != 1 && action != 2) {
            throw new Backend.Fail("参数错误");
        }
        member.responseStatus = action;
        return null;
    }

    private Object addPeople(Backend.Call call) {
        Meeting meeting = own(call, call.param("meetingId"));
        for (String id : ids(call.param("userId"))) {
            invite(meeting, user(id), meeting.members.get(0).remindMinutes);
        }
        return null;
    }

    /** The creator keeps only the posted members (and itself). */
    private Object keepPeople(Backend.Call call) {
        Meeting meeting = own(call, call.param("meetingId"));
        List<String> kept = ids(call.param("userId"));
        meeting.members.removeIf(member -> member.user != meeting.creator
                && !kept.contains(String.valueOf(member.user.recordId)));
        return null;
    }

    private Object address(Backend.Call call) {
        Meeting meeting = own(call, call.param("meetingId"));
        String address = call.param("address");
        if (address == null || address.trim().isEmpty()) {
            throw new Backend.Fail("地址不能为空");
        }
        meeting.address = address;
        return null;
    }

    private Object remind(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Member member = member(find(call.arg(0)), me);
        if (member == null) {
            throw new Backend.Fail("您不是该会议的参会人");
        }
        member.remindMinutes = Integer.parseInt(call.arg(1));
        return null;
    }
}
