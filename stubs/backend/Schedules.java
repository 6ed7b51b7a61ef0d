/*
 * Part of the backend stand-in: the schedule routes (create, edit, delete, the calendar's marked days
 * and day lists with the member's tasks, meetings and live notices besides its schedules, detail,
 * join or refuse, members, replies, reminders), over in-memory schedules.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Schedules {

    /** A member of a schedule; signStatus 0 not answered, 1 joined, 2 refused. */
    public static class Member {
        public Backend.User user;
        public int signStatus;
        public String reason = "";
        public String date = "";
        public int remindMinutes;
        public int remindWay;
    }

    public static class Reply {
        public Backend.User user;
        public Backend.User toUser;
        public String content;
        public String createdDate;
    }

    public static class Schedule {
        public String recordId;
        public Backend.User creator;
        public String content;
        public String startDate;
        public String endDate;
        public String address;
        public String latitude;
        public String longitude;
        public String remark = "";
        /** The creator first, then the invitees. */
        public final List<Member> members = new ArrayList<>();
        public final List<Reply> replies = new ArrayList<>();
        public final List<String> logs = new ArrayList<>();
    }

    private static final Map<Backend, Schedules> ALL = new HashMap<>();
    private final Backend backend;
    private int nextId = 1;
    public final List<Schedule> schedules = new ArrayList<>();
    /** Member record id to the notices sent to it (reminders to answer a schedule). */
    public final Map<Integer, List<String>> notices = new HashMap<>();

    private Schedules(Backend backend) {
        this.backend = backend;
    }

    /** The schedules' state of this backend. */
    public static synchronized Schedules of(Backend backend) {
        return ALL.get(backend);
    }

    public static synchronized void install(Backend backend) {
        Schedules s = new Schedules(backend);
        ALL.put(backend, s);
        backend.route("schedule/addSchedule", call -> s.save(call, null));
        backend.route("schedule/editSchedule", call -> s.save(call, s.own(call, call.param("recordId"))));
        backend.route("schedule/deleteSchedule", s::delete);
        backend.route("schedule/existsSchedule", s::leave);
        backend.route("schedule/tripDateList", s::tripDates);
        backend.route("schedule/tripList", s::tripList);
        backend.route("schedule/scheduleDetail", s::detail);
        backend.route("schedule/confirmSchedule", s::confirm);
        backend.route("schedule/setRemindWay", s::remindWay);
        backend.route("schedule/updateRemindMinutes", s::remindMinutes);
        backend.route("schedule/noticeUnSignInUsers", s::notice);
        backend.route("schedule/scheduleReply", s::reply);
        backend.route("schedule/replyChoiceUserList", s::replyUsers);
        backend.route("schedule/addJoinUser", s::addMembers);
        backend.route("schedule/removeJoinUser", s::removeMembers);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new Backend.Fail("时间格式不正确");
        }
    }

    private Schedule find(String recordId) {
        for (Schedule schedule : schedules) {
            if (schedule.recordId.equals(recordId)) {
                return schedule;
            }
        }
        throw new Backend.Fail("日程不存在");
    }

    private static Member member(Schedule schedule, Backend.User user) {
        for (Member member : schedule.members) {
            if (member.user == user) {
                return member;
            }
        }
        return null;
    }

    /** A schedule of the caller's own making. */
    private Schedule own(Backend.Call call, String recordId) {
        Schedule schedule = find(recordId);
        if (schedule.creator != Backend.mustLogin(call)) {
            throw new Backend.Fail("只有发起人可以操作");
        }
        return schedule;
    }

    private Backend.User user(int recordId) {
        return backend.userById(String.valueOf(recordId));
    }

    private static List<Integer> ids(String json) {
        List<Integer> ids = new ArrayList<>();
        if (json != null && json.startsWith("[")) {
            for (JsonElement id : new JsonParser().parse(json).getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private Member invite(Schedule schedule, Backend.User user, int remindMinutes, int remindWay) {
        Member member = member(schedule, user);
        if (member == null) {
            member = new Member();
            member.user = user;
            member.remindMinutes = remindMinutes;
            member.remindWay = remindWay;
            schedule.members.add(member);
        }
        return member;
    }

    /** Adds a schedule, or edits one (its invitees become the posted ones, answers kept). */
    private Object save(Backend.Call call, Schedule schedule) {
        Backend.User user = Backend.mustLogin(call);
        if (call.param("content") == null || call.param("content").trim().isEmpty()) {
            throw new Backend.Fail("请填写日程内容");
        }
        if (parse(call.param("endDate")).before(parse(call.param("startDate")))) {
            throw new Backend.Fail("结束时间不能早于开始时间");
        }
        int remindMinutes = Integer.parseInt(call.param("remindMinutes"));
        int remindWay = Integer.parseInt(call.param("remindWay"));
        if (schedule == null) {
            schedule = new Schedule();
            schedule.recordId = String.valueOf(nextId++);
            schedule.creator = user;
            Member creator = invite(schedule, user, remindMinutes, remindWay);
            creator.signStatus = 1;
            creator.date = now();
            schedule.logs.add(user.nickName + " 创建了日程");
            schedules.add(schedule);
        } else {
            schedule.logs.add(user.nickName + " 修改了日程");
            Member creator = member(schedule, user);
            creator.remindMinutes = remindMinutes;
            creator.remindWay = remindWay;
        }
        schedule.content = call.param("content");
        schedule.startDate = call.param("startDate");
        schedule.endDate = call.param("endDate");
        schedule.address = call.param("address");
        schedule.latitude = call.param("latitude");
        schedule.longitude = call.param("longitude");
        schedule.remark = call.param("remark");
        List<Member> kept = new ArrayList<>();
        kept.add(schedule.members.get(0));
        for (int id : ids(call.param("ccUserIds"))) {
            kept.add(invite(schedule, user(id), remindMinutes, remindWay));
        }
        schedule.members.retainAll(kept);
        return schedule.recordId;
    }

    private Object delete(Backend.Call call) {
        schedules.remove(own(call, call.arg(0)));
        return null;
    }

    /** A participant leaves the schedule. */
    private Object leave(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Schedule schedule = find(call.arg(0));
        Member member = member(schedule, user);
        if (member == null || schedule.creator == user) {
            throw new Backend.Fail("发起人不能退出日程");
        }
        schedule.members.remove(member);
        schedule.logs.add(user.nickName + " 退出了日程");
        return null;
    }

    private List<Schedule> mine(Backend.User user) {
        List<Schedule> mine = new ArrayList<>();
        for (Schedule schedule : schedules) {
            if (member(schedule, user) != null) {
                mine.add(schedule);
            }
        }
        return mine;
    }

    /** The days (yyyy-MM-dd) of the month on which the member has something in the calendar. */
    private Object tripDates(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        String month = call.arg(0) + "-" + call.arg(1);
        List<Map<String, Object>> calendar = calendar(user);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(parse(month + "-01 00:00:00"));
        List<String> list = new ArrayList<>();
        for (; day.format(c.getTime()).startsWith(month); c.add(Calendar.DATE, 1)) {
            for (Map<String, Object> entry : calendar) {
                if (covers(entry, day.format(c.getTime()))) {
                    list.add(day.format(c.getTime()));
                    break;
                }
            }
        }
        return list;
    }

    private static boolean covers(Map<String, Object> entry, String day) {
        return String.valueOf(entry.get("startDate")).substring(0, 10).compareTo(day) <= 0 && String.valueOf(entry.get("endDate")).substring(0, 10).compareTo(day) >= 0;
    }

    /** What the member has on the day: schedules, tasks, meetings and live notices. */
    private Object tripList(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        String day = call.arg(0) + "-" + call.arg(1) + "-" + call.arg(2);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : calendar(user)) {
            if (covers(entry, day)) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * The member's calendar by scheduleType: 1 its schedules, 2 the tasks it made, carries out or
     * has copied to it (from their making to their end), 3 its appointed meetings, 4 its live notices.
     */
    private List<Map<String, Object>> calendar(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Schedule schedule : mine(user)) {
            int joined = 0;
            for (Member member : schedule.members) {
                joined += member.signStatus == 1 ? 1 : 0;
            }
            Map<String, Object> item = entry(1, schedule.recordId, schedule.content, schedule.startDate, schedule.endDate, schedule.creator, joined);
            item.put("signStatus", member(schedule, user).signStatus);
            list.add(item);
        }
        Tasks tasks = Tasks.of(backend);
        for (Tabs.Task task : Tabs.of(backend).tasks) {
            if (tasks.concerns(task, user) && task.endDate != null && !task.endDate.isEmpty()) {
                list.add(entry(2, task.recordId, task.subject, tasks.detail(task).createdDate, task.endDate, task.creator, task.performers.size()));
            }
        }
        for (Meetings.Meeting meeting : Meetings.of(backend).meetings) {
            int joined = 0;
            boolean mine = false;
            for (Meetings.Member member : meeting.members) {
                joined += member.responseStatus == 1 ? 1 : 0;
                mine |= member.user == user;
            }
            if (mine) {
                list.add(entry(3, meeting.recordId, meeting.content, meeting.beginDate, meeting.endDate, meeting.creator, joined));
            }
        }
        for (Certification.Trailer trailer : Certification.of(backend).trailers.values()) {
            if (trailer.owner == user && !trailer.startDate.isEmpty()) {
                list.add(entry(4, trailer.recordId, trailer.roomName, trailer.startDate, trailer.startDate, trailer.owner, 0));
            }
        }
        return list;
    }

    private static Map<String, Object> entry(int type, String recordId, String content, String startDate, String endDate, Backend.User creator, int joinCount) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recordId", recordId);
        item.put("scheduleType", type);
        item.put("content", content);
        item.put("startDate", startDate);
        item.put("endDate", endDate);
        item.put("userName", creator.nickName);
        item.put("hearUrl", creator.headUrl);
        item.put("joinCount", joinCount);
        return item;
    }

    private Object detail(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Schedule schedule = find(call.arg(0));
        Member me = member(schedule, user);
        if (me == null) {
            throw new Backend.Fail("您不是该日程的参与人");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", schedule.recordId);
        content.put("content", schedule.content);
        content.put("startTime", schedule.startDate);
        content.put("endTime", schedule.endDate);
        content.put("address", schedule.address);
        content.put("latitude", schedule.latitude);
        content.put("longitude", schedule.longitude);
        content.put("remark", schedule.remark);
        content.put("isCreator", schedule.creator == user ? 1 : 0);
        content.put("signStatus", me.signStatus);
        content.put("remindMinutes", me.remindMinutes);
        content.put("remindWay", me.remindWay);
        content.put("shareImg", schedule.creator.headUrl);
        List<Map<String, Object>> members = new ArrayList<>();
        int joined = 0;
        for (Member member : schedule.members) {
            joined += member.signStatus == 1 ? 1 : 0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ccUserId", member.user.recordId);
            item.put("userName", member.user.nickName);
            item.put("userHeadUrl", member.user.headUrl);
            item.put("isCreator", member.user == schedule.creator ? 1 : 0);
            item.put("signStatus", member.signStatus);
            item.put("refusedReason", member.reason);
            item.put("createdDate", member.date);
            members.add(item);
        }
        content.put("ccUserList", members);
        content.put("signInCount", joined);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Reply reply : schedule.replies) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("nickName", reply.user.nickName);
            item.put("headUrl", reply.user.headUrl);
            item.put("content", reply.content);
            item.put("toUserName", reply.toUser == null ? null : reply.toUser.nickName);
            item.put("createdDate", reply.createdDate);
            item.put("fileList", new ArrayList<>());
            replies.add(item);
        }
        content.put("replyList", replies);
        List<Map<String, Object>> logs = new ArrayList<>();
        for (String log : schedule.logs) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content", log);
            logs.add(item);
        }
        content.put("scheduleLogs", logs);
        return content;
    }

    /** The caller as an invitee of the schedule (the creator is none). */
    private Member invitee(Backend.Call call, Schedule schedule) {
        Member member = member(schedule, Backend.mustLogin(call));
        if (member == null || schedule.creator == member.user) {
            throw new Backend.Fail("您不是该日程的受邀人");
        }
        return member;
    }

    /** Joins (1) or refuses (2, with a reason). */
    private Object confirm(Backend.Call call) {
        Schedule schedule = find(call.param("scheduleId"));
        Member member = invitee(call, schedule);
        int status = Integer.parseInt(call.param("signStatus"));
        if (status == 2 && (call.param("reason") == null || call.param("reason").isEmpty())) {
            throw new Backend.Fail("请输入拒绝理由");
        }
        member.signStatus = status;
        member.reason = status == 2 ? call.param("reason") : "";
        member.date = now();
        schedule.logs.add(member.user.nickName + (status == 1 ? " 确认参与" : " 拒绝参与：" + member.reason));
        return null;
    }

    private Object remindWay(Backend.Call call) {
        Schedule schedule = find(call.arg(0));
        Member member = member(schedule, Backend.mustLogin(call));
        if (member == null) {
            throw new Backend.Fail("您不是该日程的参与人");
        }
        member.remindWay = Integer.parseInt(call.arg(1));
        return null;
    }

    private Object remindMinutes(Backend.Call call) {
        Schedule schedule = find(call.arg(0));
        Member member = member(schedule, Backend.mustLogin(call));
        if (member == null) {
            throw new Backend.Fail("您不是该日程的参与人");
        }
        member.remindMinutes = Integer.parseInt(call.arg(1));
        return null;
    }

    /** Reminds the invitees who have not answered yet. */
    private Object notice(Backend.Call call) {
        Schedule schedule = own(call, call.arg(0));
        for (Member member : schedule.members) {
            if (member.signStatus == 0) {
                notices.computeIfAbsent(member.user.recordId, k -> new ArrayList<>()).add(schedule.content);
            }
        }
        return null;
    }

    private Object reply(Backend.Call call) {
        Schedule schedule = find(call.param("scheduleId"));
        Member member = member(schedule, Backend.mustLogin(call));
        if (member == null) {
            throw new Backend.Fail("您不是该日程的参与人");
        }
        Reply reply = new Reply();
        reply.user = member.user;
        reply.content = call.param("content");
        int to = Integer.parseInt(call.param("toUserId"));
        reply.toUser = to == 0 ? null : user(to);
        reply.createdDate = now();
        schedule.replies.add(reply);
        return null;
    }

    /** The other members, whom a reply may mention. */
    private Object replyUsers(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member member : find(call.arg(0)).members) {
            if (member.user != user) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userId", member.user.recordId);
                item.put("nickName", member.user.nickName);
                item.put("headUrl", member.user.headUrl);
                list.add(item);
            }
        }
        return list;
    }

    private Object addMembers(Backend.Call call) {
        Schedule schedule = own(call, call.param("scheduleId"));
        Member creator = schedule.members.get(0);
        for (int id : ids(call.param("users"))) {
            invite(schedule, user(id), creator.remindMinutes, creator.remindWay);
        }
        return null;
    }

    private Object removeMembers(Backend.Call call) {
        Schedule schedule = own(call, call.param("scheduleId"));
        for (int id : ids(call.param("users"))) {
            Member member = member(schedule, user(id));
            if (member != null && member.user != schedule.creator) {
                schedule.members.remove(member);
            }
        }
        return null;
    }
}
