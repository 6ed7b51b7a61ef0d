/*
 * Part of the backend stand-in: the routes the main screen's tabs call on their first page (home
 * recommendations and videos, discovery's dynamics, live rooms, tasks and news, the member's
 * role), the unfinished-live check and the push id, over in-memory state that other routes and
 * tests fill (dynamics, follows, departments, ...). The departments' routes are Orgs'.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Tabs {

    /** A post in the friend circle. */
    public static class Dynamic {
        public String recordId;
        public Backend.User user;
        public String content;
        public String imgs = "";
        public String createdDate = "";
        /** The post's web page, which its shares link to. */
        public String shareUrl = "";
        public final Set<Integer> likes = new TreeSet<>();
        /** Comments (Circle.java), oldest first. */
        public final List<Circle.Comment> comments = new ArrayList<>();
        /** Members who collected the post. */
        public final Set<Integer> favourites = new TreeSet<>();
    }

    /** A company a student may look at. */
    public static class Company {
        public String recordId;
        public int userId;
        public String company;
        public String city = "";
        public String area = "";
        public String industry = "";
        public String scale = "";
        public String stage = "";
        public String homePageImg = "";
    }

    /** A student's resume an HR may look at; Recruit.java fills the rest as the student writes it. */
    public static class Resume {
        public String recordId;
        public Backend.User user;
        public String positionName = "";
        public String degreeText = "";
        /** The resume's own fields as the app names them: birthDay, bright, degree, workDate, skills, video, ... */
        public final Map<String, Object> info = new LinkedHashMap<>();
        public final List<Map<String, Object>> educations = new ArrayList<>();
        public final List<Map<String, Object>> experiences = new ArrayList<>();
        public final List<Map<String, Object>> projects = new ArrayList<>();
        public final List<Map<String, Object>> intentions = new ArrayList<>();
    }

    /** A task; performers carry it out. */
    public static class Task {
        public String recordId;
        public Backend.User creator;
        public String subject;
        public String endDate = "";
        public final List<Backend.User> performers = new ArrayList<>();
        public final Set<Integer> finished = new TreeSet<>();
    }

    /** A department of an organization, with its members. */
    public static class Department {
        public String recordId;
        public String orgId;
        public String departmentName;
        public Backend.User manager;
        public final List<Backend.User> members = new ArrayList<>();
        /** Member record id to the id of the position (duty) set for them. */
        public final Map<Integer, Integer> duties = new HashMap<>();
        /** Member record id to the remark name set for them. */
        public final Map<Integer, String> remarks = new HashMap<>();
    }

    /** A news item of the information page; hot ones are listed apart. */
    public static class News {
        public String title;
        public String detailUrl = "";
        /** The picture of its row and of the banner. */
        public String convertUrl = "";
        public String sharePic = "";
        public String created = "";
        public boolean hot;
    }

    private static final Map<Backend, Tabs> ALL = new HashMap<>();
    private int nextId = 1;
    public final List<Dynamic> dynamics = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();
    public final List<Resume> resumes = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Department> departments = new ArrayList<>();
    public final List<News> news = new ArrayList<>();
    /** Member record id to 1 (recruiter, HR) or 0 (student). */
    public final Map<Integer, Integer> roles = new HashMap<>();
    /** Member record id to the push registration id its phone last sent. */
    public final Map<Integer, String> jpushIds = new HashMap<>();
    /** Member record id to the ids of the members it follows. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** Member record id to its company certification: 0 in review, 1 passed, 2 refused (none: -1); Certification's routes keep it. */
    public final Map<Integer, Integer> certifications = new HashMap<>();

    /** The tabs' state of this backend. */
    public static synchronized Tabs of(Backend backend) {
        return ALL.get(backend);
    }

    public static synchronized void install(Backend backend) {
        Tabs tabs = new Tabs();
        ALL.put(backend, tabs);
        backend.route("user/updateJpushId", tabs::updateJpushId);
        backend.route("liveRoom/isHasLiveRoom", call -> tabs.isHasLiveRoom(backend, call));
        backend.route("liveRoom/liveRoomList", call -> tabs.liveRoomList(backend, call));
        backend.route("inviteUser/getInviteUserRole", tabs::role);
        backend.route("indexPage/getRecommandList", call -> tabs.recommendList(backend, call));
        backend.route("indexPage/getRecommandCompanyInfo", tabs::companyList);
        backend.route("indexPage/getRecommandUserList", tabs::resumeList);
        backend.route("dynamic/list", tabs::dynamicList);
        backend.route("dynamic/focusList", tabs::focusList);
        backend.route("task/taskList", call -> tabs.taskList(backend, call));
        backend.route("friend/getHeadAndNick", call -> headsAndNicks(backend, call));
        backend.route("found/getInfomationList", call -> Backend.page(tabs.newsList(false), call.param("page")));
        backend.route("found/hotInfomationList", call -> tabs.newsList(true));
    }

    /** A new record id for the state's lists. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private Object updateJpushId(Backend.Call call) {
        jpushIds.put(Backend.mustLogin(call).recordId, call.arg(0));
        return null;
    }

    /** A room the member made or sits in that has not ended: status code 300 and the room. */
    private Object isHasLiveRoom(Backend backend, Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        for (Rooms.Room room : backend.rooms.rooms.values()) {
            if (!room.ended && room.notice == null && (room.host == user || room.audience.contains(user))) {
                Map<String, Object> content = backend.rooms.roomContent(room);
                content.put("isCreator", room.host == user ? 1 : 0);
                content.put("pushUrl", "rtmp://push.stand-in/live/" + room.roomRealCode);
                content.put("total", room.audience.size());
                call.code = 300;
                return content;
            }
        }
        call.code = 0;
        return null;
    }

    private Object liveRoomList(Backend backend, Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Rooms.Room> newestFirst = new ArrayList<>(backend.rooms.rooms.values());
        java.util.Collections.reverse(newestFirst);
        for (Rooms.Room room : Backend.page(newestFirst, call.arg(0))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", room.recordId);
            item.put("roomName", room.roomName);
            item.put("nickName", room.host.nickName);
            item.put("roomStatus", room.notice != null ? 0 : room.ended ? 2 : 1);
            // A notice shows the time it announced; a room that ran, the time it started.
            item.put("startDate", room.notice != null ? room.notice.startDate : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(room.startTime)));
            item.put("convertPic", room.channelPic);
            item.put("isRemind", Interaction.of(backend).reminders.getOrDefault(room.recordId, new java.util.HashSet<>()).contains(user) ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private Object role(Backend.Call call) {
        return String.valueOf(roles.getOrDefault(Backend.mustLogin(call).recordId, 0));
    }

    /** Live rooms first (type 3), then posts (type 2), then resumes (type 1). */
    private Object recommendList(Backend backend, Backend.Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Rooms.Room room : backend.rooms.rooms.values()) {
            if (!room.ended && room.notice == null) {
                all.add(recommend(3, String.valueOf(room.recordId), room.roomName, room.channelPic));
            }
        }
        for (Dynamic dynamic : dynamics) {
            all.add(recommend(2, dynamic.recordId, dynamic.content, dynamic.imgs));
        }
        for (Resume resume : resumes) {
            all.add(recommend(1, resume.recordId, resume.user.nickName, resume.user.headUrl));
        }
        return Backend.page(all, call.arg(0));
    }

    private static Map<String, Object> recommend(int type, String recordId, String title, String coverUrl) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recommandType", type);
        item.put("recordId", recordId);
        item.put("title", title);
        item.put("coverUrl", coverUrl);
        return item;
    }

    private Object companyList(Backend.Call call) {
        Backend.mustLogin(call);
        return Backend.page(companies, call.arg(0));
    }

    private Object resumeList(Backend.Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Resume resume : Backend.page(resumes, call.arg(0))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", resume.recordId);
            item.put("name", resume.user.nickName);
            item.put("positionName", resume.positionName);
            item.put("degreeText", resume.degreeText);
            item.put("headUrl", resume.user.headUrl);
            list.add(item);
        }
        return list;
    }

    /** Posts of one member, or of everyone when the id is 0. */
    private Object dynamicList(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Dynamic dynamic : dynamics) {
            if ("0".equals(call.arg(0)) || String.valueOf(dynamic.user.recordId).equals(call.arg(0))) {
                all.add(dynamic(dynamic, user));
            }
        }
        return Backend.page(all, call.arg(1));
    }

    /** Posts of the members this member follows. */
    private Object focusList(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Set<Integer> followed = follows.getOrDefault(user.recordId, new TreeSet<>());
        List<Map<String, Object>> all = new ArrayList<>();
        for (Dynamic dynamic : dynamics) {
            if (followed.contains(dynamic.user.recordId)) {
                all.add(dynamic(dynamic, user));
            }
        }
        return Backend.page(all, call.arg(1));
    }

    private Map<String, Object> dynamic(Dynamic dynamic, Backend.User viewer) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recordId", dynamic.recordId);
        item.put("userId", dynamic.user.recordId);
        item.put("nickName", dynamic.user.nickName);
        item.put("headUrl", dynamic.user.headUrl);
        item.put("content", dynamic.content);
        item.put("imgs", dynamic.imgs);
        item.put("createdDate", dynamic.createdDate);
        item.put("shareUrl", dynamic.shareUrl);
        item.put("likeCount", dynamic.likes.size());
        item.put("isLike", dynamic.likes.contains(viewer.recordId) ? 1 : 0);
        item.put("isFocus", follows.getOrDefault(viewer.recordId, new TreeSet<>()).contains(dynamic.user.recordId) ? 1 : 0);
        return item;
    }

    /** Tasks the member made, carries out or has copied to it. */
    private Object taskList(Backend backend, Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Task task : tasks) {
            if (Tasks.of(backend).concerns(task, user)) {
                Tasks.Detail detail = Tasks.of(backend).detail(task);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", task.recordId);
                item.put("subject", task.subject);
                item.put("userName", task.creator.nickName);
                item.put("endDate", task.endDate);
                item.put("isMyself", task.creator == user ? 1 : 0);
                item.put("performPepleCount", task.performers.size());
                item.put("finishPepleCount", task.finished.size());
                item.put("finishFlag", task.finished.contains(user.recordId) ? 1 : 0);
                item.put("isClose", detail.closed ? 1 : 0);
                item.put("createdDate", detail.createdDate);
                item.put("dynamicCount", detail.logs.size() + detail.replies.size());
                all.add(item);
            }
        }
        return Backend.page(all, call.arg(0));
    }

    /** Head and nickname of each IM account, in the order asked. */
    private static Object headsAndNicks(Backend backend, Backend.Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement id : new JsonParser().parse(call.param("value")).getAsJsonArray()) {
            for (Backend.User user : backend.usersByMobile.values()) {
                if (user.yunXinId.equals(id.getAsString())) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("nickName", user.nickName);
                    item.put("headUrl", user.headUrl);
                    list.add(item);
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> newsList(boolean hot) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (News item : news) {
            if (!hot || item.hot) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", item.title);
                row.put("detailUrl", item.detailUrl);
                row.put("shareUrl", item.detailUrl);
                row.put("convertUrl", item.convertUrl);
                row.put("sharePic", item.sharePic);
                row.put("created_dt", item.created);
                list.add(row);
            }
        }
        return list;
    }
}
