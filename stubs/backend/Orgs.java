/*
 * Stand-in for the backend's organisation endpoints: an organisation is created with its
 * departments, listed with their members for the member who belongs to it, given more departments,
 * rid of departments and disbanded by its creator; friends are found and added to a department,
 * members get a position and a remark name or are removed. Departments and their members are kept
 * in Tabs.departments, friendships and phone invitations in Friends.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Call;
import backend.Backend.Fail;
import backend.Backend.User;

public class Orgs {

    /** An organisation; its departments are the Tabs.departments with its orgId. */
    public static class Org {
        public String recordId;
        public String name;
        public User creator;
    }

    /** The positions a member may be given, by id. */
    static final String[] DUTIES = {"", "总经理", "部门经理", "主管", "职员"};

    private static final Map<Backend, Orgs> ALL = new HashMap<>();
    private final Backend backend;
    private final Tabs tabs;
    public final List<Org> orgs = new ArrayList<>();

    private Orgs(Backend backend) {
        this.backend = backend;
        this.tabs = Tabs.of(backend);
    }

    /** The organisations' state of this backend. */
    public static synchronized Orgs of(Backend backend) {
        return ALL.get(backend);
    }

    static synchronized void install(Backend backend) {
        Orgs o = new Orgs(backend);
        ALL.put(backend, o);
        backend.route("organization/saveOrganization", o::saveOrganization);
        backend.route("organization/departmentOrganization", o::departmentOrganization);
        backend.route("organization/additionDepartment", o::additionDepartment);
        backend.route("organization/deleteDepartment", o::deleteDepartment);
        backend.route("organization/deleteOrganization", o::deleteOrganization);
        backend.route("organization/selectMember", o::selectMember);
        backend.route("organization/accomplishAdd", o::accomplishAdd);
        backend.route("organization/findFriend", o::findFriend);
        backend.route("organization/dutyList", o::dutyList);
        backend.route("organization/addDuty", o::addDuty);
        backend.route("organization/addRemark", o::addRemark);
        backend.route("organization/deleteDepartmentMember", o::deleteDepartmentMember);
    }

    private Org org(String orgId) {
        for (Org org : orgs) {
            if (org.recordId.equals(orgId)) {
                return org;
            }
        }
        return null;
    }

    /** The department the member manages or belongs to, or null. */
    private Tabs.Department departmentOf(User user) {
        for (Tabs.Department department : tabs.departments) {
            if (department.manager == user || department.members.contains(user)) {
                return department;
            }
        }
        return null;
    }

    /** The id of the organisation the member made or belongs to, or null. */
    private String orgIdOf(User user) {
        for (Org org : orgs) {
            if (org.creator == user) {
                return org.recordId;
            }
        }
        Tabs.Department department = departmentOf(user);
        return department == null ? null : department.orgId;
    }

    private Tabs.Department department(String recordId) {
        for (Tabs.Department department : tabs.departments) {
            if (department.recordId.equals(recordId)) {
                return department;
            }
        }
        throw new Fail("部门不存在");
    }

    /** The organisation, which only its creator may change. */
    private Org mustCreate(User user, String orgId) {
        Org org = org(orgId);
        if (org == null) {
            throw new Fail("组织不存在");
        }
        if (org.creator != user) {
            throw new Fail("只有组织管理员可以编辑组织");
        }
        return org;
    }

    private Tabs.Department newDepartment(String orgId, String name) {
        Tabs.Department department = new Tabs.Department();
        department.recordId = tabs.newId();
        department.orgId = orgId;
        department.departmentName = name;
        tabs.departments.add(department);
        return department;
    }

    /** Body: orgDescription (the name) and departmentName (the list of department names). */
    private Object saveOrganization(Call call) {
        User me = Backend.mustLogin(call);
        if (orgIdOf(me) != null) {
            throw new Fail("您已加入组织");
        }
        Org org = new Org();
        org.recordId = tabs.newId();
        org.name = call.param("orgDescription");
        org.creator = me;
        orgs.add(org);
        for (JsonElement name : new JsonParser().parse(call.param("departmentName")).getAsJsonArray()) {
            newDepartment(org.recordId, name.getAsString());
        }
        return null;
    }

    /**
     * The departments of the member's organisation with their members, agreed ones first, then the
     * invited numbers not yet joined (isAgree 0). otherParameters: the organisation, the member's
     * department and compile 1 for its creator. No organisation: success 3.
     */
    private Object departmentOrganization(Call call) {
        User me = Backend.mustLogin(call);
        String orgId = orgIdOf(me);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (orgId == null) {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("success", 3);
            status.put("msg", "暂无组织");
            status.put("code", 200);
            answer.put("status", status);
            return new Backend.Whole(answer);
        }
        List<User> friends = Friends.of(backend).listOf(me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Tabs.Department department : tabs.departments) {
            if (department.orgId.equals(orgId)) {
                List<Map<String, Object>> members = new ArrayList<>();
                for (User member : department.members) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("recordId", String.valueOf(member.recordId));
                    item.put("userId", member.recordId);
                    item.put("nickName", member.nickName);
                    item.put("headUrl", member.headUrl);
                    item.put("yunXinId", member.yunXinId);
                    item.put("isAgree", 1);
                    item.put("isFriend", friends.contains(member) ? 1 : 0);
                    item.put("position", department.duties.containsKey(member.recordId) ? DUTIES[department.duties.get(member.recordId)] : null);
                    item.put("remarkName", department.remarks.get(member.recordId));
                    members.add(item);
                }
                for (String mobileNo : Friends.of(backend).invitedTo(department.recordId)) {
                    User user = backend.usersByMobile.get(mobileNo);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("nickName", user == null ? mobileNo : user.nickName);
                    item.put("headUrl", user == null ? "" : user.headUrl);
                    item.put("isAgree", 0);
                    members.add(item);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", department.recordId);
                item.put("departmentName", department.departmentName);
                item.put("memberNum", department.members.size());
                item.put("member", members);
                list.add(item);
            }
        }
        Tabs.Department mine = departmentOf(me);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("orgId", orgId);
        other.put("departmentId", mine == null ? null : mine.recordId);
        Org org = org(orgId);
        other.put("compile", org != null && org.creator == me ? 1 : 0);
        answer.put("content", list);
        answer.put("otherParameters", other);
        return new Backend.Whole(answer);
    }

    private Object additionDepartment(Call call) {
        Org org = mustCreate(Backend.mustLogin(call), call.param("orgId"));
        String name = call.param("departmentName");
        for (Tabs.Department department : tabs.departments) {
            if (department.orgId.equals(org.recordId) && department.departmentName.equals(name)) {
                throw new Fail("部门已存在");
            }
        }
        newDepartment(org.recordId, name);
        return null;
    }

    /** deleteDepartment/{departmentId}: its members leave the organisation with it. */
    private Object deleteDepartment(Call call) {
        Tabs.Department department = department(call.arg(0));
        mustCreate(Backend.mustLogin(call), department.orgId);
        tabs.departments.remove(department);
        Friends.of(backend).forgetDepartment(department.recordId);
        return null;
    }

    /** deleteOrganization/{orgId}: the organisation and all its departments. */
    private Object deleteOrganization(Call call) {
        Org org = mustCreate(Backend.mustLogin(call), call.arg(0));
        for (Tabs.Department department : new ArrayList<>(tabs.departments)) {
            if (department.orgId.equals(org.recordId)) {
                tabs.departments.remove(department);
                Friends.of(backend).forgetDepartment(department.recordId);
            }
        }
        orgs.remove(org);
        return null;
    }

    /** selectMember/{orgId}: the caller's friends who are in no organisation. */
    private Object selectMember(Call call) {
        User me = Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (User friend : Friends.of(backend).listOf(me)) {
            if (orgIdOf(friend) == null) {
                list.add(friend(friend));
            }
        }
        return list;
    }

    private static Map<String, Object> friend(User user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("friendUserId", user.recordId);
        item.put("nickName", user.nickName);
        item.put("headUrl", user.headUrl);
        return item;
    }

    private void join(User me, Tabs.Department department, String friendUserId) {
        for (User friend : Friends.of(backend).listOf(me)) {
            if (String.valueOf(friend.recordId).equals(friendUserId)) {
                if (orgIdOf(friend) != null) {
                    throw new Fail(friend.nickName + "已加入组织");
                }
                department.members.add(friend);
                return;
            }
        }
        throw new Fail("对方不是您的好友");
    }

    /** Body: departmentId and friendUserId, the list of friends that join the department. */
    private Object accomplishAdd(Call call) {
        User me = Backend.mustLogin(call);
        Tabs.Department department = department(call.param("departmentId"));
        for (JsonElement id : new JsonParser().parse(call.param("friendUserId")).getAsJsonArray()) {
            join(me, department, id.getAsString());
        }
        return null;
    }

    /** Body friendName: the caller's first friend whose nickname holds it (content null when none). */
    private Object findFriend(Call call) {
        User me = Backend.mustLogin(call);
        for (User friend : Friends.of(backend).listOf(me)) {
            if (friend.nickName != null && friend.nickName.contains(call.param("friendName"))) {
                return friend(friend);
            }
        }
        return null;
    }

    private Object dutyList(Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id = 1; id < DUTIES.length; id++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("name", DUTIES[id]);
            item.put("selected", 0);
            list.add(item);
        }
        return list;
    }

    /** The department of the member with this record id, in the caller's organisation. */
    private Tabs.Department departmentOfMember(User me, String recordId) {
        String orgId = orgIdOf(me);
        for (Tabs.Department department : tabs.departments) {
            if (department.orgId.equals(orgId)) {
                for (User member : department.members) {
                    if (String.valueOf(member.recordId).equals(recordId)) {
                        return department;
                    }
                }
            }
        }
        throw new Fail("成员不存在");
    }

    /** addDuty/{memberRecordId}/{dutyId}. */
    private Object addDuty(Call call) {
        Tabs.Department department = departmentOfMember(Backend.mustLogin(call), call.arg(0));
        int duty = Integer.parseInt(call.arg(1));
        if (duty < 1 || duty >= DUTIES.length) {
            throw new Fail("职位不存在");
        }
        department.duties.put(Integer.parseInt(call.arg(0)), duty);
        return null;
    }

    /** Body: recordId (the member) and remark. */
    private Object addRemark(Call call) {
        Tabs.Department department = departmentOfMember(Backend.mustLogin(call), call.param("recordId"));
        department.remarks.put(Integer.parseInt(call.param("recordId")), call.param("remark"));
        return null;
    }

    /** deleteDepartmentMember/{memberRecordId}: the member leaves the organisation. */
    private Object deleteDepartmentMember(Call call) {
        Tabs.Department department = departmentOfMember(Backend.mustLogin(call), call.arg(0));
        int id = Integer.parseInt(call.arg(0));
        department.members.removeIf(member -> member.recordId == id);
        department.duties.remove(id);
        department.remarks.remove(id);
        return null;
    }
}
