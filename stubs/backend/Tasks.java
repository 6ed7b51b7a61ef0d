/*
 * Part of the backend stand-in: the task routes (create and edit tasks and child tasks, task
 * detail, replies with @, members marking their part done, who has finished, urging, deleting) and
 * the member picker's friends list (Friends), over the tasks of Tabs.of(backend).tasks.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Tasks {

    /** What a task holds beyond the list's fields. */
    static class Detail {
        Tabs.Task parent;
        String plan = "";
        Backend.User subjectUser, planUser;
        String createdDate;
        int remindMinutes;
        boolean closed;
        final List<Backend.User> ccUsers = new ArrayList<>();
        final List<Tabs.Task> children = new ArrayList<>();
        final List<Map<String, Object>> replies = new ArrayList<>();
        final List<Map<String, Object>> logs = new ArrayList<>();
        /** Member record id to the time it finished its part. */
        final Map<Integer, String> finishedAt = new HashMap<>();
    }

    private static final Map<Backend, Tasks> ALL = new HashMap<>();
    private final Backend backend;
    private final Tabs tabs;
    private final Map<Tabs.Task, Detail> details = new HashMap<>();
    /** Child tasks, kept out of the task list. */
    private final List<Tabs.Task> children = new ArrayList<>();

    private Tasks(Backend backend) {
        this.backend = backend;
        this.tabs = Tabs.of(backend);
    }

    static synchronized Tasks of(Backend backend) {
        return ALL.get(backend);
    }

    static synchronized void install(Backend backend) {
        Tasks tasks = new Tasks(backend);
        ALL.put(backend, tasks);
        backend.route("task/saveTask", tasks::saveTask);
        backend.route("task/updateTask", tasks::saveTask);
        backend.route("task/taskPushDetail", tasks::taskDetail);
        backend.route("task/taskSubDetail", tasks::childDetail);
        backend.route("task/saveTaskReply", tasks::saveReply);
        backend.route("task/taskRelate", tasks::relate);
        backend.route("task/finishTask", tasks::finishTask);
        backend.route("task/finishedSituationUserList", tasks::situation);
        backend.route("task/runshUser", tasks::urge);
        backend.route("task/deleteTask", tasks::deleteTask);
        backend.route("meetting/meetingPeopleList", tasks::peopleList);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private Backend.User user(String id) {
        for (Backend.User user : backend.usersByMobile.values()) {
            if (String.valueOf(user.recordId).equals(id)) {
                return user;
            }
        }
        return null;
    }

    private List<Backend.User> users(String ids) {
        List<Backend.User> list = new ArrayList<>();
        if (ids != null && ids.startsWith("[")) {
            for (JsonElement id : new JsonParser().parse(ids).getAsJsonArray()) {
                Backend.User user = user(id.getAsString());
                if (user != null && !list.contains(user)) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    /** The task's detail; a task put on the list from elsewhere gets its detail here. */
    Detail detail(Tabs.Task task) {
        if (!details.containsKey(task)) {
            details.put(task, new Detail());
            details.get(task).createdDate = now();
        }
        return details.get(task);
    }

    /** Whether the member made the task, carries it out or has it copied to it. */
    boolean concerns(Tabs.Task task, Backend.User user) {
        return task.creator == user || task.performers.contains(user) || detail(task).ccUsers.contains(user);
    }

    /** A task of the list or a child task. */
    private Tabs.Task task(String recordId) {
        List<Tabs.Task> all = new ArrayList<>(tabs.tasks);
        all.addAll(children);
        for (Tabs.Task task : all) {
            if (task.recordId.equals(recordId)) {
                detail(task);
                return task;
            }
        }
        throw new Backend.Fail("任务不存在");
    }

    /** Creates a task (a child task when parentRecordId is given) or, with a recordId, edits it. */
    private Object saveTask(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        String subject = call.param("meetingSubject");
        if (subject == null || subject.trim().isEmpty()) {
            throw new Backend.Fail("请填写任务议题内容");
        }
        Tabs.Task task;
        Detail detail;
        String recordId = call.param("recordId");
        if (recordId != null && !recordId.isEmpty()) {
            task = task(recordId);
            if (task.creator != user) {
                throw new Backend.Fail("只有发起人可以修改任务");
            }
            detail = details.get(task);
            detail.logs.add(log(user.nickName + "修改了任务"));
        } else {
            task = new Tabs.Task();
            task.recordId = tabs.newId();
            task.creator = user;
            detail = new Detail();
            detail.createdDate = now();
            String parentId = call.param("parentRecordId");
            if (parentId != null && !parentId.isEmpty() && !"null".equals(parentId)) {
                detail.parent = task(parentId);
                details.get(detail.parent).children.add(task);
                children.add(task);
            } else {
                tabs.tasks.add(0, task);
            }
            details.put(task, detail);
            detail.logs.add(log(user.nickName + "创建了任务"));
        }
        task.subject = subject;
        task.endDate = call.param("endTime");
        task.performers.clear();
        task.performers.addAll(users(call.param("performUserIds")));
        task.finished.retainAll(ids(task.performers));
        detail.plan = call.param("preliminaryPlan");
        detail.subjectUser = user(call.param("meetingSubjectUserId"));
        detail.planUser = user(call.param("preliminaryPlanUserId"));
        detail.ccUsers.clear();
        detail.ccUsers.addAll(users(call.param("ccUserIds")));
        detail.remindMinutes = Integer.parseInt(call.param("remindMinutes"));
        return task.recordId;
    }

    private static List<Integer> ids(List<Backend.User> users) {
        List<Integer> ids = new ArrayList<>();
        for (Backend.User user : users) {
            ids.add(user.recordId);
        }
        return ids;
    }

    private static Map<String, Object> log(String content) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("content", content);
        log.put("createdDate", now());
        return log;
    }

    /** Creator, performers and copied members may see a task; a child task's are those of its parent too. */
    private Tabs.Task visible(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Tabs.Task task = task(call.arg(0));
        for (Tabs.Task t = task; t != null; t = details.get(t).parent) {
            if (concerns(t, user)) {
                return task;
            }
        }
        throw new Backend.Fail("您不是该任务的成员");
    }

    private Map<String, Object> common(Tabs.Task task, Backend.User viewer) {
        Detail detail = details.get(task);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", task.recordId);
        content.put("subject", task.subject);
        content.put("endDate", task.endDate);
        content.put("createdDate", detail.createdDate);
        content.put("isClose", detail.closed ? 1 : 0);
        content.put("isCreator", task.creator == viewer ? 1 : 0);
        boolean all = !task.performers.isEmpty() && task.finished.size() == task.performers.size();
        content.put("finishFlag", (task.performers.contains(viewer) ? task.finished.contains(viewer.recordId) : all) ? 1 : 0);
        content.put("remindMinutes", detail.remindMinutes);
        List<Map<String, Object>> performers = new ArrayList<>();
        for (Backend.User u : task.performers) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("performUserId", u.recordId);
            item.put("userName", u.nickName);
            item.put("userHeadUrl", u.headUrl);
            performers.add(item);
        }
        content.put("perFormUserList", performers);
        List<Map<String, Object>> ccs = new ArrayList<>();
        for (Backend.User u : detail.ccUsers) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ccUserId", u.recordId);
            item.put("userName", u.nickName);
            item.put("userHeadUrl", u.headUrl);
            ccs.add(item);
        }
        content.put("ccUserList", ccs);
        content.put("taskReply", detail.replies);
        content.put("taskLogs", detail.logs);
        return content;
    }

    private static String names(List<Backend.User> users) {
        StringBuilder names = new StringBuilder();
        for (Backend.User u : users) {
            names.append(names.length() > 0 ? "、" : "").append(u.nickName);
        }
        return names.toString();
    }

    private Object taskDetail(Backend.Call call) {
        Tabs.Task task = visible(call);
        Detail detail = details.get(task);
        Map<String, Object> content = common(task, call.user);
        content.put("subjectUserName", detail.subjectUser == null ? task.creator.nickName : detail.subjectUser.nickName);
        content.put("preliminaryPlan", detail.plan);
        content.put("preliminaryPlanUserName", detail.planUser == null ? "" : detail.planUser.nickName);
        content.put("performUserName", names(task.performers));
        content.put("finishPepleCount", task.finished.size());
        content.put("performPepleCount", task.performers.size());
        List<Map<String, Object>> subs = new ArrayList<>();
        for (Tabs.Task child : detail.children) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", child.recordId);
            item.put("subject", child.subject);
            item.put("performUserName", names(child.performers));
            item.put("performCount", child.performers.size());
            item.put("finishPepleCount", child.finished.size());
            item.put("finishFlag", !child.performers.isEmpty() && child.finished.size() == child.performers.size() ? 1 : 0);
            item.put("isClose", details.get(child).closed ? 1 : 0);
            subs.add(item);
        }
        content.put("taskSubs", subs);
        return content;
    }

    private Object childDetail(Backend.Call call) {
        Tabs.Task task = visible(call);
        Detail detail = details.get(task);
        Map<String, Object> content = common(task, call.user);
        content.put("userName", task.creator.nickName);
        content.put("source", detail.parent == null ? "" : "来自任务：" + detail.parent.subject);
        content.put("performUserName", names(task.performers));
        content.put("finishPepleCount", task.finished.size());
        content.put("performPepleCount", task.performers.size());
        return content;
    }

    private Object saveReply(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        call.args.add(0, call.param("taskId"));
        Tabs.Task task = visible(call);
        String text = call.param("content");
        if (text == null || text.trim().isEmpty()) {
            throw new Backend.Fail("请输入回复内容");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content", text);
        reply.put("createdDate", now());
        reply.put("nickName", user.nickName);
        reply.put("headUrl", user.headUrl);
        Backend.User to = user(call.param("toUserId"));
        reply.put("toUserName", to == null ? "" : to.nickName);
        List<Map<String, Object>> files = new ArrayList<>();
        String fileList = call.param("fileList");
        if (fileList != null && fileList.startsWith("[")) {
            for (JsonElement url : new JsonParser().parse(fileList).getAsJsonArray()) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("fileUrl", url.getAsString());
                files.add(file);
            }
        }
        reply.put("fileList", files);
        details.get(task).replies.add(reply);
        return null;
    }

    /** The task's members one may @: creator, performers and copied members, oneself aside. */
    private Object relate(Backend.Call call) {
        Tabs.Task task = visible(call);
        List<Backend.User> members = new ArrayList<>();
        members.add(task.creator);
        members.addAll(task.performers);
        members.addAll(details.get(task).ccUsers);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Backend.User> seen = new ArrayList<>();
        for (Backend.User u : members) {
            if (u != call.user && !seen.contains(u)) {
                seen.add(u);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userId", u.recordId);
                item.put("nickName", u.nickName);
                item.put("headUrl", u.headUrl);
                list.add(item);
            }
        }
        return list;
    }

    /** A performer marks its part done (1) or not (0); the creator closes (1) or reopens (0) the task. */
    private Object finishTask(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Tabs.Task task = task(call.arg(0));
        Detail detail = details.get(task);
        boolean done = "1".equals(call.arg(1));
        if (task.performers.contains(user)) {
            if (detail.closed) {
                throw new Backend.Fail("该任务已关闭");
            }
            if (done) {
                task.finished.add(user.recordId);
                detail.finishedAt.put(user.recordId, now());
            } else {
                task.finished.remove(user.recordId);
                detail.finishedAt.remove(user.recordId);
            }
            detail.logs.add(log(user.nickName + (done ? "完成了任务" : "重新打开了任务")));
        } else if (task.creator == user) {
            detail.closed = done;
            detail.logs.add(log(user.nickName + (done ? "关闭了任务" : "重新打开了任务")));
        } else {
            throw new Backend.Fail("您不是该任务的执行人");
        }
        return null;
    }

    private Object situation(Backend.Call call) {
        Tabs.Task task = visible(call);
        List<Map<String, Object>> finished = new ArrayList<>();
        List<Map<String, Object>> unfinished = new ArrayList<>();
        for (Backend.User u : task.performers) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("performUserId", u.recordId);
            item.put("nickName", u.nickName);
            item.put("headUrl", u.headUrl);
            item.put("taskId", task.recordId);
            item.put("createdDate", details.get(task).finishedAt.getOrDefault(u.recordId, details.get(task).createdDate));
            (task.finished.contains(u.recordId) ? finished : unfinished).add(item);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("finishList", finished);
        content.put("unfinishList", unfinished);
        return content;
    }

    /** The creator urges a performer who has not finished; the urge goes into the task's log. */
    private Object urge(Backend.Call call) {
        Tabs.Task task = visible(call);
        Backend.User performer = user(call.arg(1));
        if (task.creator != call.user) {
            throw new Backend.Fail("只有发起人可以催促");
        }
        if (performer == null || !task.performers.contains(performer) || task.finished.contains(performer.recordId)) {
            throw new Backend.Fail("该成员无需催促");
        }
        details.get(task).logs.add(log(call.user.nickName + "催促了" + performer.nickName));
        return null;
    }

    private Object deleteTask(Backend.Call call) {
        Tabs.Task task = visible(call);
        if (task.creator != call.user) {
            throw new Backend.Fail("只有发起人可以删除任务");
        }
        Detail detail = details.remove(task);
        tabs.tasks.remove(task);
        children.remove(task);
        if (detail.parent != null) {
            details.get(detail.parent).children.remove(task);
        }
        return null;
    }

    /** The member's friends, as one group of the picker. */
    private Object peopleList(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> members = new ArrayList<>();
        for (Backend.User friend : Friends.of(backend).listOf(user)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", friend.recordId);
            item.put("nickName", friend.nickName);
            item.put("headUrl", friend.headUrl);
            item.put("remarkName", "");
            item.put("position", "");
            members.add(item);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        if (!members.isEmpty()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("departmentName", "我的好友");
            group.put("memberNum", members.size());
            group.put("member", members);
            groups.add(group);
        }
        return groups;
    }
}
