/*
 * Part of the backend stand-in: the routes of the settings screens (change password, leave a
 * message) and the member's system messages, over in-memory state.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Settings {

    private static final Map<Backend, Settings> ALL = new HashMap<>();

    /** Messages members left for the operators, newest last: who and what. */
    public final List<String[]> leftMessages = new ArrayList<>();
    /** Each member's system messages by record id, newest first. */
    public final Map<Integer, List<Map<String, Object>>> systemMessages = new HashMap<>();

    public static synchronized Settings of(Backend backend) {
        return ALL.get(backend);
    }

    public static synchronized void install(Backend backend) {
        Settings settings = new Settings();
        ALL.put(backend, settings);
        backend.route("user/updatePassword", Settings::updatePassword);
        backend.route("myPlace/leaveMessage", settings::leaveMessage);
        backend.route("user/getSystemMessage", call -> settings.systemMessages.getOrDefault(Backend.mustLogin(call).recordId, new ArrayList<>()));
    }

    /** Sends the member a system message, dated now. */
    public synchronized void notify(Backend.User user, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("content", content);
        message.put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        systemMessages.computeIfAbsent(user.recordId, k -> new ArrayList<>()).add(0, message);
    }

    private static Object updatePassword(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        if (!user.password.equals(call.param("oldPassword"))) {
            throw new Backend.Fail("原密码错误");
        }
        user.password = call.param("newPassword");
        return null;
    }

    private Object leaveMessage(Backend.Call call) {
        String content = call.param("value");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Fail("留言内容不能为空");
        }
        leftMessages.add(new String[] {Backend.mustLogin(call).mobileNo, content});
        return null;
    }
}
