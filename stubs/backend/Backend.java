/*
 * Stand-in for the app's backend, a server that can't be had here: a small HTTP server on a loopback
 * port (JDK com.sun.net.httpserver) with in-memory state. It routes on the path after "/api/"
 * (whatever host and context the app names) and answers in the shape the app's models and
 * StatusParser read: {"status":{"success":1,"msg":"","code":200},"content":...}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Backend {

    /** One request as a route sees it. */
    public static class Call {
        public final String method;
        /** Path segments after the route's own name. */
        public final List<String> args = new ArrayList<>();
        /** Query, form and JSON-body fields (as strings). */
        public final Map<String, String> params = new HashMap<>();
        public final User user;
        /** The status code of the answer; a route may set another. */
        public int code = 200;
        /** The request body as sent (e.g. a JSON array). */
        public String body;
        /** The request body's bytes (e.g. a multipart upload). */
        public byte[] raw;

        Call(String method, User user) {
            this.method = method;
            this.user = user;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String arg(int i) {
            return i < args.size() ? args.get(i) : null;
        }
    }

    /** A refusal with the message the app shows. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** An answer whose fields stand beside "status" instead of inside "content". */
    public static class Whole {
        final Map<String, Object> fields;

        public Whole(Map<String, Object> fields) {
            this.fields = fields;
        }
    }

    public interface Route {
        Object handle(Call call);
    }

    public static class User {
        public int recordId;
        public String mobileNo;
        public String password;
        public String nickName;
        public String headUrl = "";
        public int sex = 1;
        public String signNature;
        /** Profile texts as the app names them: birthDay, provinceName, cityName, company, position, industry. */
        public final Map<String, String> profile = new HashMap<>();
        public String yunXinId;
        public String yunXinPassword;
        public String sessionToken;
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /** Files uploaded to /oss/<key>, served back at the same path. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The last SMS code sent to each mobile number, until it is used. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    /** The live rooms (Rooms.java). */
    public final Rooms rooms;
    /** The industries a member may pick from. */
    private static final String[] INDUSTRIES = {"互联网", "金融", "教育", "制造业", "医疗"};
    /** The tags a member picks from: social roles (tag type 0), then hobbies (type 1). */
    private static final String[][] TAGS = {{"创业者", "职场新人", "管理者", "自由职业"}, {"旅行", "摄影", "音乐", "运动"}};

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        route("user/memberLogin", this::memberLogin);
        route("user/detail", this::userDetail);
        route("user/sendSms", this::sendSms);
        route("user/register", this::register);
        route("user/forgetPassword", this::forgetPassword);
        route("user/editInfo", this::editInfo);
        Tabs.install(this);
        Settings.install(this);
        Friends.install(this);
        rooms = Rooms.install(this);
        Tasks.install(this);
        Orgs.install(this);
        Schedules.install(this);
        Files.install(this);
        Certification.install(this);
        Recruit.install(this);
        RecruitHr.install(this);
        Meetings.install(this);
        Circle.install(this);
        Interaction.install(this);
        Calls.install(this);
        Adverts.install(this);
        Share.install(this);
        Presentations.install(this);
    }

    /** Starts a backend on a free loopback port. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** Stores a member; the password is kept as the app sends it (its digest). */
    public synchronized User addUser(String mobileNo, String password, String nickName) {
        if (usersByMobile.containsKey(mobileNo)) {
            throw new Fail("该手机号已注册");
        }
        User user = new User();
        user.recordId = nextId++;
        user.mobileNo = mobileNo;
        user.password = password;
        user.nickName = nickName;
        user.yunXinId = "im" + user.recordId;
        user.yunXinPassword = UUID.randomUUID().toString();
        usersByMobile.put(mobileNo, user);
        return user;
    }

    /** The member with this record id; refuses an unknown one. */
    public synchronized User userById(String id) {
        for (User user : usersByMobile.values()) {
            if (String.valueOf(user.recordId).equals(id)) {
                return user;
            }
        }
        throw new Fail("用户不存在");
    }

    /** Opens a session for the member and returns its token. */
    public synchronized String openSession(User user) {
        usersByToken.remove(user.sessionToken);
        user.sessionToken = UUID.randomUUID().toString();
        usersByToken.put(user.sessionToken, user);
        return user.sessionToken;
    }

    private Object memberLogin(Call call) {
        User user = usersByMobile.get(call.param("mobileNo"));
        if (user == null || !user.password.equals(call.param("password"))) {
            throw new Fail("账号或密码错误");
        }
        openSession(user);
        Map<String, Object> content = userContent(user);
        content.put("sessionToken", user.sessionToken);
        return content;
    }

    /** The code the phone with this number last received, as its owner reads it. */
    public synchronized String smsCode(String mobileNo) {
        return smsCodes.get(mobileNo);
    }

    private Object sendSms(Call call) {
        String mobileNo = call.param("value");
        if (mobileNo == null || !mobileNo.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        smsCodes.put(mobileNo, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** Uses up the code sent to the number; refuses a wrong or missing one. */
    private void checkSmsCode(Call call) {
        String code = smsCodes.get(call.param("mobileNo"));
        if (code == null || !code.equals(call.param("smsCode"))) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(call.param("mobileNo"));
    }

    private Object register(Call call) {
        checkSmsCode(call);
        addUser(call.param("mobileNo"), call.param("password"), null);
        return null;
    }

    /** Sets the new password and, as a login does, opens a session. */
    private Object forgetPassword(Call call) {
        User user = usersByMobile.get(call.param("mobileNo"));
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        checkSmsCode(call);
        user.password = call.param("newPassword");
        openSession(user);
        Map<String, Object> content = userContent(user);
        content.put("sessionToken", user.sessionToken);
        return content;
    }

    /** The avatar comes as Base64 image data; it is stored and served as a file. */
    private Object editInfo(Call call) {
        User user = mustLogin(call);
        String head = call.param("headUrl");
        if (head != null && !head.startsWith("http")) {
            String path = "/oss/head/" + user.recordId + "-" + UUID.randomUUID() + ".png";
            files.put(path, Base64.getMimeDecoder().decode(head));
            user.headUrl = url() + path;
        } else if (head != null) {
            user.headUrl = head;
        }
        if (call.param("nickName") != null) {
            user.nickName = call.param("nickName");
        }
        if (call.param("sex") != null) {
            user.sex = Integer.parseInt(call.param("sex"));
        }
        if (call.param("signNature") != null) {
            user.signNature = call.param("signNature");
        }
        for (String key : new String[] {"birthDay", "provinceName", "cityName", "company", "position", "industry", "tags", "homePageImg"}) {
            if (call.param(key) != null) {
                user.profile.put(key, call.param(key));
            }
        }
        return userContent(user);
    }

    private Object userDetail(Call call) {
        User user = mustLogin(call);
        String id = call.arg(0);
        if (id != null && !"0".equals(id)) {
            user = userById(id);
        }
        Map<String, Object> content = userContent(user);
        content.putAll(Circle.profile(this, mustLogin(call), user));
        return content;
    }

    public static User mustLogin(Call call) {
        if (call.user == null) {
            throw new Fail("登录已过期，请重新登录");
        }
        return call.user;
    }

    static Map<String, Object> userContent(User user) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", user.recordId);
        content.put("nickName", user.nickName);
        content.put("headUrl", user.headUrl);
        content.put("sex", user.sex);
        content.put("yunXinId", user.yunXinId);
        content.put("yunXinPassword", user.yunXinPassword);
        content.put("signNature", user.signNature);
        content.putAll(user.profile);
        List<Map<String, Object>> industries = new ArrayList<>();
        for (String name : INDUSTRIES) {
            Map<String, Object> industry = new LinkedHashMap<>();
            industry.put("name", name);
            industry.put("selected", ("," + user.profile.get("industry") + ",").contains("," + name + ",") ? 1 : 0);
            industries.add(industry);
        }
        content.put("industrieList", industries);
        // The tags to pick from, those of the member's tags selected; its own tags follow (type 3).
        List<String> own = new ArrayList<>(java.util.Arrays.asList(user.profile.getOrDefault("tags", "").split(",")));
        own.remove("");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (int type = 0; type < TAGS.length; type++) {
            for (int i = 0; i < TAGS[type].length; i++) {
                tags.add(tag(type * 10 + i + 1, TAGS[type][i], type, own.remove(TAGS[type][i]) ? 1 : 0));
            }
        }
        for (String name : own) {
            tags.add(tag(0, name, 3, 1));
        }
        content.put("tagList", tags);
        String birthDay = user.profile.get("birthDay");
        content.put("ageTag", "");
        content.put("constellation", "");
        if (birthDay != null && birthDay.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            String[] date = birthDay.split("[- ]");
            int year = Integer.parseInt(date[0]);
            content.put("ageYear", date[0]);
            content.put("ageTag", String.format("%02d后", year % 100 / 10 * 10));
            content.put("constellation", constellation(Integer.parseInt(date[1]), Integer.parseInt(date[2])));
        }
        return content;
    }

    /** The star sign of a birthday; each sign starts on its day of the month. */
    private static String constellation(int month, int day) {
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return signs[day < starts[month - 1] ? month - 1 : month];
    }

    /** The IM server's custom notice (content: the JSON the app's BaseActivity reads) to one account. */
    public static void tell(String yunXinId, String content) {
        com.netease.nimlib.sdk.msg.model.CustomNotification notice = new com.netease.nimlib.sdk.msg.model.CustomNotification();
        notice.setSessionId(yunXinId);
        notice.setSessionType(com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P);
        notice.setContent(content);
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).sendCustomNotification(notice);
    }

    private static Map<String, Object> tag(int recordId, String tagName, int tagType, int selected) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("recordId", recordId);
        tag.put("tagName", tagName);
        tag.put("tagType", tagType);
        tag.put("selected", selected);
        return tag;
    }

    /** Page pageNo (from 1; none given is the first) of ten of the list. */
    public static <T> List<T> page(List<T> all, String pageNo) {
        int from = Math.max(0, (Integer.parseInt(pageNo == null || pageNo.isEmpty() ? "1" : pageNo) - 1) * 10);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size())));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/oss/")) {
            serveFile(exchange, path);
            return;
        }
        int api = path.indexOf("/api/");
        String rest = api < 0 ? "" : path.substring(api + 5);
        String[] parts = rest.split("/", -1);
        Route route = null;
        int used = 0;
        String name = "";
        for (int i = 0; i < parts.length; i++) {
            name = i == 0 ? parts[0] : name + "/" + parts[i];
            if (routes.containsKey(name)) {
                route = routes.get(name);
                used = i + 1;
            }
        }
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Call call;
        synchronized (this) {
            call = new Call(exchange.getRequestMethod(), usersByToken.get(exchange.getRequestHeaders().getFirst("Authentication")));
        }
        call.body = body;
        call.raw = raw;
        for (int i = used; i < parts.length; i++) {
            call.args.add(URLDecoder.decode(parts[i], "UTF-8"));
        }
        readForm(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.trim().startsWith("{")) {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            for (String key : json.keySet()) {
                call.params.put(key, json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : json.get(key).toString());
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readForm(body, call.params);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("pageStatus", status);
        int code = 200;
        if (route == null) {
            code = 404;
            status.put("success", 0);
            status.put("msg", "无此接口: " + rest);
            status.put("code", 404);
        } else {
            try {
                Object content;
                synchronized (this) {
                    content = route.handle(call);
                }
                status.put("success", 1);
                status.put("msg", "");
                status.put("code", call.code);
                if (content instanceof Rooms.Page) {
                    answer.put("more", ((Rooms.Page) content).more);
                    answer.put("otherParameters", ((Rooms.Page) content).otherParameters);
                    content = ((Rooms.Page) content).content;
                }
                if (content instanceof Whole) {
                    answer.putAll(((Whole) content).fields);
                } else {
                    answer.put("content", content);
                }
            } catch (Fail fail) {
                status.put("success", 0);
                status.put("msg", fail.getMessage());
                status.put("code", call.user == null && fail.getMessage().startsWith("登录已过期") ? 401 : 500);
            }
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] data;
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod())) {
                files.put(path, readAll(exchange.getRequestBody()));
            }
            data = files.get(path);
        }
        exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (data != null) {
                os.write(data);
            }
        }
    }

    private static void readForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
