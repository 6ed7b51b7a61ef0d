/*
 * Stand-in for the backend's friend endpoints (search, applications, friend list, address-book
 * matching, black list) and the organisation's phone invitations, on the state of Backend's users:
 * applications, friendships, black lists and invitations are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

import backend.Backend.Call;
import backend.Backend.Fail;
import backend.Backend.User;

public class Friends {

    private static final int PAGE = 10;

    static class Apply {
        int recordId;
        User from;
        User to;
        int applyStatus;
    }

    static class Invitation {
        String departmentId;
        String mobileNo;
        User inviter;
        String createdDate;
        int informed;
    }

    private final Backend backend;
    private final List<Apply> applies = new ArrayList<>();
    /** Each member's friends (by recordId), with the record id of the friendship. */
    private final Map<Integer, Map<Integer, Integer>> friends = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> blackLists = new LinkedHashMap<>();
    private final List<Invitation> invitations = new ArrayList<>();
    private int nextId = 1;

    private Friends(Backend backend) {
        this.backend = backend;
    }

    private static final Map<Backend, Friends> ALL = new HashMap<>();

    /** The friends' state of this backend. */
    public static synchronized Friends of(Backend backend) {
        return ALL.get(backend);
    }

    /** Makes the two members friends, as an accepted request does. */
    public synchronized void befriend(User a, User b) {
        int id = nextId++;
        friendsOf(a).put(b.recordId, id);
        friendsOf(b).put(a.recordId, id);
    }

    /** The member's friends, in the order they became friends. */
    public synchronized List<User> listOf(User user) {
        List<User> list = new ArrayList<>();
        for (Integer id : friendsOf(user).keySet()) {
            list.add(byId(String.valueOf(id)));
        }
        return list;
    }

    /** The numbers invited to the department, in the order they were invited. */
    public synchronized List<String> invitedTo(String departmentId) {
        List<String> list = new ArrayList<>();
        for (Invitation i : invitations) {
            if (departmentId.equals(i.departmentId)) {
                list.add(i.mobileNo);
            }
        }
        return list;
    }

    /** Drops the invitations to a department that is gone. */
    synchronized void forgetDepartment(String departmentId) {
        invitations.removeIf(i -> departmentId.equals(i.departmentId));
    }

    /** The name of the department, if it still stands. */
    private String departmentName(String departmentId) {
        for (Tabs.Department d : Tabs.of(backend).departments) {
            if (d.recordId.equals(departmentId)) {
                return d.departmentName;
            }
        }
        return null;
    }

    static synchronized void install(Backend backend) {
        Friends f = new Friends(backend);
        ALL.put(backend, f);
        backend.route("friend/searchUser", f::searchUser);
        backend.route("friend/apply", f::apply);
        backend.route("friend/getMyApplyList", f::applyList);
        backend.route("friend/dealApply", f::dealApply);
        backend.route("friend/deleteApply", f::deleteApply);
        backend.route("friend/getMyFriendList", f::friendList);
        backend.route("friend/deleteFriend", f::deleteFriend);
        backend.route("friend/matchAddressBook", f::matchAddressBook);
        backend.route("user/detailByYunXinId", f::detailByYunXinId);
        backend.route("managerPermission/pullBlackUser", f::pullBlackUser);
        backend.route("managerPermission/blackList", f::blackList);
        backend.route("managerPermission/removeBlackUser", f::removeBlackUser);
        backend.route("organization/phoneBookList", f::phoneBookList);
        backend.route("organization/phoneAccomplishAdd", f::phoneAccomplishAdd);
        backend.route("organization/noConsentMember", f::noConsentMember);
        backend.route("organization/noConsentPhoneMember", f::noConsentPhoneMember);
        backend.route("organization/informAllUser", f::informAllUser);
        backend.route("organization/informAllPhoneList", f::informAllPhoneList);
    }

    private User byId(String id) {
        return backend.userById(id);
    }

    private Map<Integer, Integer> friendsOf(User user) {
        return friends.computeIfAbsent(user.recordId, k -> new LinkedHashMap<>());
    }

    private Set<Integer> blackListOf(User user) {
        return blackLists.computeIfAbsent(user.recordId, k -> new LinkedHashSet<>());
    }

    private static int page(Call call, int arg) {
        String page = call.arg(arg);
        return page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static Map<String, Object> person(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickName", user.nickName);
        m.put("headUrl", user.headUrl);
        m.put("sex", user.sex);
        m.put("company", user.profile.get("company"));
        m.put("city", user.profile.get("cityName"));
        m.put("industry", user.profile.get("industry"));
        m.put("tags", user.profile.get("tags"));
        return m;
    }

    /** Finds a member by mobile number; content stays null when there is none. */
    private Object searchUser(Call call) {
        User me = Backend.mustLogin(call);
        User found = backend.usersByMobile.get(call.arg(0));
        if (found == null) {
            return null;
        }
        Map<String, Object> m = person(found);
        m.put("recordId", found.recordId);
        m.put("mobileNo", found.mobileNo);
        m.put("isFriend", friendsOf(me).containsKey(found.recordId) ? 1 : 0);
        return m;
    }

    /** The path is apply//{userId}: the last segment names the member asked. */
    private Object apply(Call call) {
        User me = Backend.mustLogin(call);
        User to = byId(call.arg(call.args.size() - 1));
        if (to == me) {
            throw new Fail("不能添加自己为好友");
        }
        if (friendsOf(me).containsKey(to.recordId)) {
            throw new Fail("对方已是您的好友");
        }
        for (Apply a : applies) {
            if (a.from == me && a.to == to && a.applyStatus == 0) {
                return null;
            }
        }
        Apply a = new Apply();
        a.recordId = nextId++;
        a.from = me;
        a.to = to;
        applies.add(0, a);
        return null;
    }

    private Object applyList(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Apply a : applies) {
            if (a.to == me) {
                Map<String, Object> m = person(a.from);
                m.put("recordId", a.recordId);
                m.put("applyStatus", a.applyStatus);
                list.add(m);
            }
        }
        return page(list, page(call, 0));
    }

    private Apply myApply(Call call) {
        User me = Backend.mustLogin(call);
        for (Apply a : applies) {
            if (a.to == me && String.valueOf(a.recordId).equals(call.arg(0))) {
                return a;
            }
        }
        throw new Fail("申请不存在");
    }

    /** dealApply/{recordId}/{status}: status 1 makes the two members friends. */
    private Object dealApply(Call call) {
        Apply a = myApply(call);
        a.applyStatus = Integer.parseInt(call.arg(1));
        if (a.applyStatus == 1 && !friendsOf(a.to).containsKey(a.from.recordId)) {
            befriend(a.to, a.from);
        }
        return null;
    }

    private Object deleteApply(Call call) {
        applies.remove(myApply(call));
        return null;
    }

    private Object friendList(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : friendsOf(me).entrySet()) {
            User friend = byId(String.valueOf(e.getKey()));
            Map<String, Object> m = person(friend);
            m.put("recordId", e.getValue());
            m.put("userId", friend.recordId);
            m.put("yunXinId", friend.yunXinId);
            list.add(m);
        }
        return page(list, page(call, 0));
    }

    /** Ends the friendship on both sides. */
    private Object deleteFriend(Call call) {
        User me = Backend.mustLogin(call);
        User friend = byId(call.arg(0));
        if (friendsOf(me).remove(friend.recordId) == null) {
            throw new Fail("对方不是您的好友");
        }
        friendsOf(friend).remove(me.recordId);
        return null;
    }

    /** The member's detail, with isFriend 1 for the caller's friend and 2 for anyone else. */
    private Object detailByYunXinId(Call call) {
        User me = Backend.mustLogin(call);
        for (User u : backend.usersByMobile.values()) {
            if (u.yunXinId.equals(call.arg(0))) {
                Map<String, Object> content = Backend.userContent(u);
                content.put("isFriend", friendsOf(me).containsKey(u.recordId) ? 1 : 2);
                return content;
            }
        }
        throw new Fail("用户不存在");
    }

    private static JsonArray array(Call call) {
        return new JsonParser().parse(call.body).getAsJsonArray();
    }

    /** Tells for each posted contact whether its number is a member's and a friend's. */
    private Object matchAddressBook(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : array(call)) {
            JsonObject contact = e.getAsJsonObject();
            String mobileNo = contact.get("mobileNo").getAsString();
            User user = backend.usersByMobile.get(mobileNo);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mobileNo", mobileNo);
            m.put("nickName", contact.has("nickName") ? contact.get("nickName").getAsString() : null);
            m.put("isRegister", user == null ? 0 : 1);
            m.put("isFriend", user != null && friendsOf(me).containsKey(user.recordId) ? 1 : 0);
            if (user != null) {
                m.put("recordId", user.recordId);
                m.put("headUrl", user.headUrl);
            }
            list.add(m);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("content", list);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("welcomeSms", (me.nickName == null ? me.mobileNo : me.nickName) + "邀请您注册，一起开会、直播：" + backend.url());
        answer.put("otherParameters", other);
        return new Backend.Whole(answer);
    }

    /** pullBlackUser/{roomId}/{userId}: the member goes on the caller's black list. */
    private Object pullBlackUser(Call call) {
        User me = Backend.mustLogin(call);
        blackListOf(me).add(byId(call.arg(1)).recordId);
        return null;
    }

    private Object blackList(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : blackListOf(me)) {
            User u = byId(String.valueOf(id));
            Map<String, Object> m = person(u);
            m.put("recordId", String.valueOf(u.recordId));
            list.add(m);
        }
        return page(list, page(call, 0));
    }

    private Object removeBlackUser(Call call) {
        User me = Backend.mustLogin(call);
        if (!blackListOf(me).remove(byId(call.arg(0)).recordId)) {
            throw new Fail("该用户不在黑名单中");
        }
        return null;
    }

    private Invitation invitation(User inviter, String mobileNo) {
        for (Invitation i : invitations) {
            if (i.inviter == inviter && i.mobileNo.equals(mobileNo)) {
                return i;
            }
        }
        return null;
    }

    private Invitation sent(User inviter, String mobileNo) {
        Invitation i = invitation(inviter, mobileNo);
        if (i == null) {
            throw new Fail("未邀请该手机号");
        }
        return i;
    }

    /** Condition "1": the number may be invited; "0": the caller has invited it already. */
    private Object phoneBookList(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : array(call)) {
            JsonObject contact = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mobileNo", contact.get("mobileNo").getAsString());
            m.put("name", contact.get("name").getAsString());
            m.put("condition", invitation(me, contact.get("mobileNo").getAsString()) == null ? "1" : "0");
            list.add(m);
        }
        return list;
    }

    private Object phoneAccomplishAdd(Call call) {
        User me = Backend.mustLogin(call);
        if (invitation(me, call.param("mobileNo")) != null) {
            throw new Fail("已邀请过该手机号");
        }
        Invitation i = new Invitation();
        i.inviter = me;
        i.mobileNo = call.param("mobileNo");
        i.departmentId = call.param("departmentId");
        i.createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        invitations.add(i);
        return null;
    }

    /** Invited numbers that belong to members, who have not joined yet. */
    private Object noConsentMember(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Invitation i : invitations) {
            User user = backend.usersByMobile.get(i.mobileNo);
            if (i.inviter == me && user != null) {
                Map<String, Object> m = person(user);
                m.put("invitationUserId", String.valueOf(user.recordId));
                m.put("departmentId", i.departmentId);
                m.put("departmentName", departmentName(i.departmentId));
                m.put("createdDate", i.createdDate);
                list.add(m);
            }
        }
        return list;
    }

    /** Of the posted contacts, those the caller invited whose numbers are not registered. */
    private Object noConsentPhoneMember(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : array(call)) {
            JsonObject contact = e.getAsJsonObject();
            Invitation i = invitation(me, contact.get("invitationMobileNo").getAsString());
            if (i != null && !backend.usersByMobile.containsKey(i.mobileNo)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("invitationMobileNo", i.mobileNo);
                m.put("name", contact.get("name").getAsString());
                m.put("departmentId", i.departmentId);
                list.add(m);
            }
        }
        return list;
    }

    /** Each invitation named is reminded once more, by a system message to the invited member. */
    private Object informAllUser(Call call) {
        User me = Backend.mustLogin(call);
        for (JsonElement e : new JsonParser().parse(call.param("informUsers")).getAsJsonArray()) {
            User user = byId(e.getAsJsonObject().get("invitationUserId").getAsString());
            Invitation i = sent(me, user.mobileNo);
            i.informed++;
            Settings.of(backend).notify(user, (me.nickName == null ? me.mobileNo : me.nickName) + "邀请您加入" + departmentName(i.departmentId));
        }
        return null;
    }

    private Object informAllPhoneList(Call call) {
        User me = Backend.mustLogin(call);
        for (JsonElement e : array(call)) {
            sent(me, e.getAsJsonObject().get("mobileNo").getAsString()).informed++;
        }
        return null;
    }
}
