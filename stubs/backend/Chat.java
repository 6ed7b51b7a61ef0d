/*
 * Part of the backend stand-in (the app's backend can't be had): the routes the IM chat screens
 * call - the chat partner's detail by IM account, the names and avatars of the conversation list,
 * and a friend request from a chat. Friend requests are kept; two members who have asked each
 * other are friends.
 */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Chat {
    private final Backend backend;
    /** "applicant>target" record ids of the friend requests made. */
    private final Set<String> requests = new HashSet<>();

    private Chat(Backend backend) {
        this.backend = backend;
    }

    static void install(Backend backend) {
        Chat chat = new Chat(backend);
        backend.route("user/detailByYunXinId", chat::detailByYunXinId);
        backend.route("friend/getHeadAndNick", chat::headAndNick);
        backend.route("friend/apply", chat::apply);
    }

    private Backend.User byYunXinId(String yunXinId) {
        for (Backend.User user : backend.usersByMobile.values()) {
            if (user.yunXinId.equals(yunXinId)) {
                return user;
            }
        }
        return null;
    }

    private boolean friends(Backend.User a, Backend.User b) {
        return requests.contains(a.recordId + ">" + b.recordId) && requests.contains(b.recordId + ">" + a.recordId);
    }

    private Object detailByYunXinId(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Backend.User user = byYunXinId(call.arg(0));
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", user.recordId);
        content.put("nickName", user.nickName);
        content.put("headUrl", user.headUrl);
        content.put("sex", user.sex);
        content.put("signNature", user.signNature);
        content.put("yunXinId", user.yunXinId);
        content.put("isFriend", friends(me, user) ? 1 : 0);
        return content;
    }

    /** One entry per IM account asked for, in the order asked (an unknown account gets an empty one). */
    private Object headAndNick(Backend.Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> content = new ArrayList<>();
        for (String yunXinId : new Gson().fromJson(call.param("value"), String[].class)) {
            Backend.User user = byYunXinId(yunXinId);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("headUrl", user == null ? "" : user.headUrl);
            entry.put("nickName", user == null ? null : user.nickName);
            content.add(entry);
        }
        return content;
    }

    /** friend/apply//<recordId>: the id is the last path segment. */
    private Object apply(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        String id = call.arg(call.args.size() - 1);
        for (Backend.User user : backend.usersByMobile.values()) {
            if (String.valueOf(user.recordId).equals(id)) {
                if (user == me) {
                    throw new Backend.Fail("不能添加自己为好友");
                }
                requests.add(me.recordId + ">" + user.recordId);
                return null;
            }
        }
        throw new Backend.Fail("用户不存在");
    }
}
