/*
 * Part of the backend stand-in: the recruiting square's student side. The member's identity
 * (Tabs.roles), the resume a student writes (Tabs.resumes: information, education, work, projects,
 * intentions, skills, video), the positions companies offer (Tabs.companies) with their search,
 * detail and collection, company detail with comments and likes, followed companies, the option
 * lists the screens pick from, the treasure box's gold and where uploads go.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Recruit {

    /** A position a company offers. */
    public static class Position {
        public String recordId;
        public Tabs.Company company;
        public Backend.User hr;
        public String name;
        public int type;
        public int topType;
        /** The recruitment (RecruitHr's invites) it was published in. */
        public String inviteId;
        public int degree;
        public int years;
        public int salaryMin;
        public int salaryMax;
        public String cityName = "";
        public String areaName = "";
        public String detail = "";
        public String workAddress = "";
        /** The skills' names, the type's picked ones then the HR's own. */
        public String skills = "";
        public final Set<Integer> favorites = new TreeSet<>();
    }

    /** A position type of the picker: a top type, the type under it or a position under that. */
    public static class PositionType {
        public String recordId;
        public PositionType parent;
        public String name;
    }

    /** A comment on a company's recruitment. */
    public static class Comment {
        public String recordId;
        public Backend.User user;
        public String content;
        public final Set<Integer> likes = new TreeSet<>();
    }

    /** Option lists by the id the app asks for: 2331 degree, 2332 experience, 2333 work nature, 2337 and 2335 salary. */
    public static final Map<Integer, String[]> OPTIONS = new HashMap<>();
    /** Position types, and the skills each one offers. */
    public static final String[] POSITION_TYPES = {"产品经理", "后端", "技术", "UI设计师", "运营管理"};
    public static final String[][] SKILLS = {{"需求分析", "原型设计"}, {"Java", "数据库"}, {"算法", "架构"}, {"Photoshop", "交互设计"}, {"活动策划", "数据分析"}};
    private static final String[] INDUSTRIES = {"互联网", "金融", "教育"};

    static {
        OPTIONS.put(2331, new String[] {"大专", "本科", "硕士", "博士"});
        OPTIONS.put(2332, new String[] {"应届生", "1-3年", "3-5年", "5年以上"});
        OPTIONS.put(2333, new String[] {"全职", "兼职", "实习"});
        OPTIONS.put(2337, new String[] {"3k", "5k", "8k", "10k", "15k", "20k"});
        OPTIONS.put(2335, OPTIONS.get(2337));
    }

    private static final Map<Backend, Recruit> ALL = new HashMap<>();
    private final Backend backend;
    private final Tabs tabs;
    public final List<Position> positions = new ArrayList<>();
    /** The picker's position types: each top type holds one type of its name with two positions. */
    public final List<PositionType> positionTypes = new ArrayList<>();
    /** Company record id to its comments. */
    public final Map<String, List<Comment>> comments = new HashMap<>();
    /** Company record id to the members who like it. */
    public final Map<String, Set<Integer>> companyLikes = new HashMap<>();
    /** Member record id to the companies (record ids) it follows. */
    public final Map<Integer, Set<String>> followedCompanies = new HashMap<>();
    /** HR record id to the HR's own fields as the app names them: email, duty, bright, introduce, video, logo, scale, industry, stage, officialWebsite, ... */
    public final Map<Integer, Map<String, Object>> hrs = new HashMap<>();
    /** Member record id to its gold: current, today, total. */
    public final Map<Integer, int[]> golds = new HashMap<>();

    private Recruit(Backend backend) {
        this.backend = backend;
        this.tabs = Tabs.of(backend);
        // Their ids come from the record counter, so no position (or other record) shares one.
        List<PositionType> tops = new ArrayList<>();
        for (String name : POSITION_TYPES) {
            tops.add(newType(null, name));
        }
        for (PositionType top : tops) {
            PositionType type = newType(top, top.name);
            newType(type, "初级" + top.name);
            newType(type, "高级" + top.name);
        }
    }

    private PositionType newType(PositionType parent, String name) {
        PositionType type = new PositionType();
        type.recordId = tabs.newId();
        type.parent = parent;
        type.name = name;
        positionTypes.add(type);
        return type;
    }

    /** The position type of the id, or null. */
    public PositionType positionType(String id) {
        for (PositionType type : positionTypes) {
            if (type.recordId.equals(id)) {
                return type;
            }
        }
        return null;
    }

    /** The top type the type is under (itself for a top type). */
    private static PositionType top(PositionType type) {
        return type.parent == null ? type : top(type.parent);
    }

    /** The types under the parent (null: the top types) as the picker lists them. */
    List<Map<String, Object>> typesUnder(PositionType parent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (PositionType type : positionTypes) {
            if (type.parent == parent) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", number(type.recordId));
                item.put("name", type.name);
                item.put("selected", 0);
                list.add(item);
            }
        }
        return list;
    }

    public static synchronized Recruit of(Backend backend) {
        return ALL.get(backend);
    }

    public static synchronized void install(Backend backend) {
        Recruit r = new Recruit(backend);
        ALL.put(backend, r);
        backend.route("inviteUser/setInviteUserRole", r::setRole);
        backend.route("inviteUser/updateInterViewUserInfo", r::updateInfo);
        backend.route("inviteUser/interviewUserInfo", r::info);
        backend.route("inviteUser/getResumeIsFull", r::resumeIsFull);
        backend.route("inviteUser/saveEducationExperience", call -> save(r.resume(call).educations, call, r.tabs, "schoolName", "startDate", "endDate", "degree", "professional"));
        backend.route("inviteUser/deleteUserEducation", call -> delete(r.resume(call).educations, call));
        backend.route("inviteUser/saveWorkExprience", r::saveExperience);
        backend.route("inviteUser/deleteWorkExprience", call -> delete(r.resume(call).experiences, call));
        backend.route("inviteUser/saveProjectExperience", call -> save(r.resume(call).projects, call, r.tabs, "projectName", "startDate", "endDate", "description"));
        backend.route("inviteUser/deleteProjectExperience", call -> delete(r.resume(call).projects, call));
        backend.route("inviteUser/saveWorkIntention", r::saveIntention);
        backend.route("inviteUser/deleteWorkIntention", call -> delete(r.resume(call).intentions, call));
        backend.route("system/optionList", call -> options(call.arg(1)));
        backend.route("system/selectAreaByCityName", call -> areas(call.param("content")));
        backend.route("inviteUser/getInterviewPositionTypes", call -> r.typesUnder(null));
        backend.route("invite/getSkillsByPositionType", call -> r.skills(call.arg(0)));
        backend.route("invite/invitePositionDetail", r::positionDetail);
        backend.route("invite/getHrInfo", r::hrInfo);
        backend.route("invite/updateHrInfo", r::updateHrInfo);
        backend.route("inviteUser/getInvitePositionBySearch", r::search);
        backend.route("inviteUser//positionFavorite", r::favorite);
        backend.route("inviteUser/favortitePositionList", r::favorites);
        backend.route("inviteUser/getCompanyDetail", r::companyDetail);
        backend.route("inviteUser/getCompanyDetailByRecordId", r::companyDetail);
        backend.route("inviteUser/inviteFocus", r::follow);
        backend.route("inviteUser/getFavoritePreachList", r::followed);
        backend.route("inviteComment/getInviteCommentList", r::commentList);
        backend.route("inviteComment/commentInvite", r::comment);
        backend.route("inviteComment/likeInvite", r::likeCompany);
        backend.route("inviteComment/likeInviteComment", r::likeComment);
        backend.route("inviteComment/getLikeUserList", r::likers);
        backend.route("score/scoreUrl", r::score);
    }

    private static int number(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? 0 : (int) Double.parseDouble(value);
    }

    static String option(int type, int id) {
        String[] names = OPTIONS.get(type);
        return id >= 1 && id <= names.length ? names[id - 1] : "";
    }

    private static List<Map<String, Object>> named(String[] names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", i + 1);
            item.put("name", names[i]);
            list.add(item);
        }
        return list;
    }

    /** The student's resume, made on first use. */
    public synchronized Tabs.Resume resumeOf(Backend.User user) {
        for (Tabs.Resume resume : tabs.resumes) {
            if (resume.user == user) {
                return resume;
            }
        }
        Tabs.Resume resume = new Tabs.Resume();
        resume.recordId = tabs.newId();
        resume.user = user;
        tabs.resumes.add(resume);
        return resume;
    }

    private Tabs.Resume resume(Backend.Call call) {
        return resumeOf(Backend.mustLogin(call));
    }

    private Object setRole(Backend.Call call) {
        tabs.roles.put(Backend.mustLogin(call).recordId, Integer.parseInt(call.arg(0)));
        return null;
    }

    private Object updateInfo(Backend.Call call) {
        Tabs.Resume resume = resume(call);
        Backend.User user = resume.user;
        if (call.param("nickName") != null) {
            user.nickName = call.param("nickName");
        }
        if (call.param("sex") != null) {
            user.sex = number(call.param("sex"));
        }
        if (call.param("headUrl") != null && !call.param("headUrl").isEmpty()) {
            user.headUrl = call.param("headUrl");
        }
        for (String key : new String[] {"birthDay", "workDate", "bright", "intention", "workState", "skills", "video"}) {
            if (call.param(key) != null && !"null".equals(call.param(key))) {
                resume.info.put(key, call.param(key));
            }
        }
        if (call.param("degree") != null && number(call.param("degree")) > 0) {
            resume.info.put("degree", number(call.param("degree")));
            resume.degreeText = option(2331, number(call.param("degree")));
        }
        return null;
    }

    private Object info(Backend.Call call) {
        Tabs.Resume resume = resume(call);
        Map<String, Object> content = new LinkedHashMap<>(resume.info);
        content.put("recordId", resume.recordId);
        content.put("nickName", resume.user.nickName);
        content.put("hearUrl", resume.user.headUrl);
        content.put("sex", resume.user.sex);
        content.put("degreeText", resume.degreeText);
        content.put("userEducations", resume.educations);
        content.put("experiences", resume.experiences);
        content.put("projectExperiences", resume.projects);
        content.put("intentionList", resume.intentions);
        return content;
    }

    /** Full when the student's name, birthday and one education are written. */
    private Object resumeIsFull(Backend.Call call) {
        Tabs.Resume resume = resume(call);
        return resume.user.nickName != null && resume.info.get("birthDay") != null && !resume.educations.isEmpty();
    }

    /** Adds the item, or changes the one whose record id is sent. */
    private static Object save(List<Map<String, Object>> items, Backend.Call call, Tabs tabs, String... keys) {
        if (call.body != null && call.body.trim().startsWith("[")) {
            // A list of one or more items: each is saved as if sent alone.
            for (com.google.gson.JsonElement one : new com.google.gson.JsonParser().parse(call.body).getAsJsonArray()) {
                call.params.clear();
                for (Map.Entry<String, com.google.gson.JsonElement> field : one.getAsJsonObject().entrySet()) {
                    call.params.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : null);
                }
                call.body = null;
                save(items, call, tabs, keys);
            }
            return null;
        }
        Map<String, Object> item = null;
        for (Map<String, Object> old : items) {
            if (old.get("recordId").equals(call.param("recordId"))) {
                item = old;
            }
        }
        if (item == null) {
            item = new LinkedHashMap<>();
            item.put("recordId", tabs.newId());
            items.add(item);
        }
        for (String key : keys) {
            if (call.param(key) != null) {
                item.put(key, call.param(key));
            }
        }
        if (item.get("degree") != null) {
            item.put("degree", number(String.valueOf(item.get("degree"))));
        }
        return null;
    }

    /** A work experience; a position sent as its id (the resume's first screen) is kept by its name. */
    private Object saveExperience(Backend.Call call) {
        Tabs.Resume resume = resume(call);
        save(resume.experiences, call, tabs, "company", "description", "position", "startDate", "endDate", "type", "topType");
        for (Map<String, Object> item : resume.experiences) {
            PositionType type = positionType(String.valueOf(item.get("position")));
            if (type != null) {
                item.put("position", type.name);
            }
        }
        return null;
    }

    private static Object delete(List<Map<String, Object>> items, Backend.Call call) {
        if (!items.removeIf(item -> item.get("recordId").equals(call.arg(0)))) {
            throw new Backend.Fail("记录不存在");
        }
        return null;
    }

    private Object saveIntention(Backend.Call call) {
        if (call.body != null && call.body.trim().startsWith("[")) {
            // A list of intentions: each is saved as if sent alone.
            Object saved = null;
            String body = call.body;
            for (com.google.gson.JsonElement one : new com.google.gson.JsonParser().parse(body).getAsJsonArray()) {
                call.params.clear();
                for (Map.Entry<String, com.google.gson.JsonElement> field : one.getAsJsonObject().entrySet()) {
                    call.params.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : null);
                }
                call.body = null;
                saved = saveIntention(call);
            }
            return saved;
        }
        Tabs.Resume resume = resume(call);
        Map<String, Object> item = null;
        for (Map<String, Object> old : resume.intentions) {
            if (old.get("recordId").equals(call.param("recordId"))) {
                item = old;
            }
        }
        if (item == null) {
            item = new LinkedHashMap<>();
            item.put("recordId", tabs.newId());
            resume.intentions.add(item);
        }
        item.put("positionName", call.param("positionName"));
        item.put("industry", call.param("industry"));
        item.put("industryText", industryNames(call.param("industry")));
        item.put("areaId", call.param("areaId"));
        item.put("cityText", call.param("cityName"));
        item.put("salaryMin", number(call.param("salaryMin")));
        item.put("salaryMax", number(call.param("salaryMax")));
        item.put("salaryMinText", option(2335, number(call.param("salaryMin"))));
        item.put("salaryMaxText", option(2335, number(call.param("salaryMax"))));
        item.put("type", number(call.param("type")));
        item.put("topType", number(call.param("topType")));
        resume.positionName = String.valueOf(call.param("positionName"));
        return item;
    }

    private static Object options(String type) {
        String[] names = OPTIONS.get(number(type));
        if (names == null) {
            throw new Backend.Fail("无此选项");
        }
        return named(names);
    }

    /** The districts of the city (its name, with or without 市) as the app's assets/city.json gives them. */
    private static Object areas(String cityName) {
        String city = String.valueOf(cityName).replace("市", "");
        List<String> names = new ArrayList<>();
        String json;
        try {
            json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/city.json")), "UTF-8");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (com.google.gson.JsonElement province : new com.google.gson.JsonParser().parse(json).getAsJsonArray()) {
            for (com.google.gson.JsonElement one : province.getAsJsonObject().getAsJsonArray("cities")) {
                if (one.getAsJsonObject().get("areaName").getAsString().equals(city)) {
                    for (com.google.gson.JsonElement county : one.getAsJsonObject().getAsJsonArray("counties")) {
                        names.add(county.getAsJsonObject().get("areaName").getAsString());
                    }
                }
            }
        }
        return named(names.toArray(new String[0]));
    }

    /** Skills of the top type a position type (of any level) is under. */
    private Object skills(String positionType) {
        return named(skillsOf(positionType));
    }

    private String[] skillsOf(String positionType) {
        PositionType type = positionType(positionType);
        int top = type == null ? -1 : java.util.Arrays.asList(POSITION_TYPES).indexOf(top(type).name);
        return top >= 0 ? SKILLS[top] : new String[0];
    }

    /** The names of the type's skills picked by id ("1,2"), then the own ones, comma-joined. */
    String skillNames(String positionType, String ids, String own) {
        List<String> names = new ArrayList<>();
        String[] skills = skillsOf(positionType);
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.matches("\\d+") && Integer.parseInt(id) - 1 < skills.length) {
                names.add(skills[Integer.parseInt(id) - 1]);
            }
        }
        if (own != null && !own.isEmpty() && !"null".equals(own)) {
            names.add(own);
        }
        return String.join(",", names);
    }

    /** Id 0 gives the option lists a position is made of; another id gives that position. */
    private Object positionDetail(Backend.Call call) {
        Backend.User viewer = Backend.mustLogin(call);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("degreeList", named(OPTIONS.get(2331)));
        content.put("yeasList", named(OPTIONS.get(2332)));
        content.put("payList", named(OPTIONS.get(2337)));
        content.put("dutyList", typesUnder(null));
        if ("0".equals(call.arg(0))) {
            return content;
        }
        if (positionType(call.arg(0)) != null) {
            // The type picker's next level.
            content.put("dutyList", typesUnder(positionType(call.arg(0))));
            return content;
        }
        Position position = position(call.arg(0));
        content.putAll(listItem(position));
        content.put("detail", position.detail);
        content.put("skillsText", position.skills);
        content.put("degreeText", option(2331, position.degree));
        content.put("salaryMinText", option(2337, position.salaryMin));
        content.put("salaryMaxText", option(2337, position.salaryMax));
        content.put("workCityName", position.cityName);
        content.put("workAreaName", position.areaName);
        content.put("workAddress", position.workAddress);
        content.put("industryText", position.company.industry);
        content.put("scaleText", position.company.scale);
        content.put("years", position.years);
        content.put("hrUserId", position.hr.recordId);
        content.put("userName", position.hr.nickName);
        content.put("yunXinId", position.hr.yunXinId);
        content.put("isFavorite", position.favorites.contains(viewer.recordId) ? 1 : 0);
        content.put("shareUrl", backend.url() + "/position/" + position.recordId);
        List<String> names = new ArrayList<>();
        for (Position one : positions) {
            if (one.company == position.company) {
                names.add(one.name);
            }
        }
        content.put("hotPositionName", names.get(0));
        content.put("hotPositionCount", names.size());
        return content;
    }

    /** Id 0 gives the company option lists (industries with their children). */
    Map<String, Object> inviteDetail(Backend.Call call) {
        Backend.mustLogin(call);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("industries", industries());
        content.put("scaleList", named(SCALES));
        content.put("stageList", named(STAGES));
        Tabs.Company company = company(call.arg(0));
        if (company != null) {
            content.put("recordId", company.recordId);
            content.put("company", company.company);
            content.put("userId", company.userId);
        }
        return content;
    }

    /** Industries, each with its children; a child's id is its industry's id times 100 plus its own. */
    private static List<Map<String, Object>> industries() {
        List<Map<String, Object>> industries = named(INDUSTRIES);
        for (Map<String, Object> industry : industries) {
            List<Map<String, Object>> children = named(new String[] {industry.get("name") + "产品", industry.get("name") + "服务"});
            for (Map<String, Object> child : children) {
                child.put("id", (int) industry.get("id") * 100 + (int) child.get("id"));
            }
            industry.put("childSysdata", children);
        }
        return industries;
    }

    private static String industryName(int id) {
        for (Map<String, Object> industry : industries()) {
            for (Object child : (List<?>) industry.get("childSysdata")) {
                if (((Map<?, ?>) child).get("id").equals(id)) {
                    return (String) ((Map<?, ?>) child).get("name");
                }
            }
        }
        return "";
    }

    private static final String[] STAGES = {"未融资", "A轮", "上市公司"};
    private static final String[] SCALES = {"20人以下", "20-99人", "100人以上"};

    /** The names of the industries whose ids are given, comma-joined as the ids. */
    private static String industryNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            for (Map<String, Object> industry : industries()) {
                for (Object child : (List<?>) industry.get("childSysdata")) {
                    if (String.valueOf(((Map<?, ?>) child).get("id")).equals(id)) {
                        names.add(String.valueOf(((Map<?, ?>) child).get("name")));
                    }
                }
            }
        }
        return String.join(",", names);
    }

    /** The company filter's lists. */
    private Map<String, Object> filters() {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("stageList", named(STAGES));
        content.put("scaleList", named(SCALES));
        content.put("industiesList", industries());
        content.put("dutyList", typesUnder(null));
        return content;
    }

    /** The company the HR recruits for, or null before the HR names one. */
    public Tabs.Company companyOf(Backend.User hr) {
        for (Tabs.Company company : tabs.companies) {
            if (company.userId == hr.recordId) {
                return company;
            }
        }
        return null;
    }

    /** The filter lists with the HR's information (the one whose id is given, else the caller). */
    private Object hrInfo(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        for (Backend.User user : backend.usersByMobile.values()) {
            if (String.valueOf(user.recordId).equals(call.arg(0))) {
                hr = user;
            }
        }
        Map<String, Object> content = filters();
        content.put("nickName", hr.nickName);
        content.put("sex", hr.sex);
        content.put("headUrl", hr.headUrl);
        content.putAll(hrs.getOrDefault(hr.recordId, new HashMap<>()));
        Tabs.Company company = companyOf(hr);
        if (company != null) {
            content.put("company", company.company);
        }
        return content;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    /** Keeps the HR's information; its company is the HR's company in Tabs.companies. */
    private Object updateHrInfo(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        if (given(call.param("nickName"))) {
            hr.nickName = call.param("nickName");
        }
        if (number(call.param("sex")) > 0) {
            hr.sex = number(call.param("sex"));
        }
        if (given(call.param("headUrl"))) {
            hr.headUrl = call.param("headUrl");
        }
        Map<String, Object> info = hrs.computeIfAbsent(hr.recordId, k -> new LinkedHashMap<>());
        for (String key : new String[] {"email", "video", "logo", "officialWebsite", "bright", "introduce", "homePageImg", "companyIntruducePics", "welfare", "welfarePics"}) {
            if (given(call.param(key))) {
                info.put(key, call.param(key));
            }
        }
        for (String key : new String[] {"scale", "industry", "stage", "duty"}) {
            if (number(call.param(key)) > 0) {
                info.put(key, number(call.param(key)));
            }
        }
        Tabs.Company company = companyOf(hr);
        if (company == null && given(call.param("company"))) {
            company = new Tabs.Company();
            company.recordId = tabs.newId();
            company.userId = hr.recordId;
            tabs.companies.add(company);
        }
        if (company != null) {
            if (given(call.param("company"))) {
                company.company = call.param("company");
            }
            describe(company, number(String.valueOf(info.get("industry"))), number(String.valueOf(info.get("scale"))), number(String.valueOf(info.get("stage"))));
            company.homePageImg = String.valueOf(info.getOrDefault("logo", company.homePageImg));
        }
        return null;
    }

    /** Names the company's industry, scale and stage by the ids given (0: as it was). */
    void describe(Tabs.Company company, int industry, int scale, int stage) {
        company.industry = industry > 0 ? industryName(industry) : company.industry;
        company.scale = scale > 0 ? option(SCALES, scale) : company.scale;
        company.stage = stage > 0 ? option(STAGES, stage) : company.stage;
    }

    private static String option(String[] names, int id) {
        return id >= 1 && id <= names.length ? names[id - 1] : "";
    }

    /** The position as a row of the HR's lists (students' rows add its company): its names of pay, degree and experience, and its place. */
    static Map<String, Object> positionItem(Position position) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recordId", position.recordId);
        item.put("name", position.name);
        item.put("salaryMin", option(2337, position.salaryMin));
        item.put("salaryMax", option(2337, position.salaryMax));
        item.put("degreeName", option(2331, position.degree));
        item.put("yearsName", option(2332, position.years));
        item.put("workCity", position.cityName);
        item.put("workArea", position.areaName);
        return item;
    }

    private Map<String, Object> listItem(Position position) {
        Map<String, Object> item = positionItem(position);
        item.put("inviteId", position.company.recordId);
        item.put("company", position.company.company);
        item.put("logo", position.company.homePageImg);
        item.put("headUrl", position.hr.headUrl);
        item.put("hrName", position.hr.nickName);
        item.put("scaleName", position.company.scale);
        item.put("number", RecruitHr.of(backend) == null ? "" : RecruitHr.of(backend).numbers.getOrDefault(position.recordId, ""));
        return item;
    }

    /**
     * Positions of the (top) type, degree, experience, salary, city and company stage, scale and
     * industry asked (0 or none: any); newest first ("recommand" 1), else (0, recommended) those of
     * the types the student's intentions name first.
     */
    private Object search(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> intentions = new ArrayList<>();
        for (Tabs.Resume resume : tabs.resumes) {
            intentions = resume.user == user ? resume.intentions : intentions;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        int wished = 0;
        for (Position p : positions) {
            if (matches(call.param("positionType"), p.topType) && matches(call.param("education"), p.degree)
                    && matches(call.param("experience"), p.years) && matches(call.param("salary"), p.salaryMin)
                    && (!given(call.param("cityName")) || p.cityName.replaceFirst("市$", "").equals(call.param("cityName").replaceFirst("市$", "")))
                    && (number(call.param("stage")) == 0 || option(STAGES, number(call.param("stage"))).equals(p.company.stage))
                    && (number(call.param("scale")) == 0 || option(SCALES, number(call.param("scale"))).equals(p.company.scale))
                    && (number(call.param("industry")) == 0 || industryChildren(number(call.param("industry"))).contains(p.company.industry))) {
                boolean wishedFor = number(call.param("recommand")) == 0
                        && intentions.stream().anyMatch(intention -> number(String.valueOf(intention.get("topType"))) == p.topType);
                all.add(wishedFor ? 0 : wished, listItem(p));
                wished += wishedFor ? 1 : 0;
            }
        }
        return Backend.page(all, call.arg(0));
    }

    /** The names of the industry's children (the filter offers the industries). */
    private static List<String> industryChildren(int industry) {
        List<String> names = new ArrayList<>();
        for (Object child : industry >= 1 && industry <= INDUSTRIES.length ? (List<?>) industries().get(industry - 1).get("childSysdata") : new ArrayList<>()) {
            names.add(String.valueOf(((Map<?, ?>) child).get("name")));
        }
        return names;
    }

    private static boolean matches(String asked, int value) {
        return number(asked) == 0 || number(asked) == value;
    }

    private Position position(String recordId) {
        for (Position position : positions) {
            if (position.recordId.equals(recordId)) {
                return position;
            }
        }
        throw new Backend.Fail("职位不存在");
    }

    /** The company of the id, or the one of the recruitment (RecruitHr's invites) of the id. */
    Tabs.Company company(String recordId) {
        Map<String, Object> invite = RecruitHr.of(backend) == null ? null : RecruitHr.of(backend).invites.get(recordId);
        for (Tabs.Company company : tabs.companies) {
            if (company.recordId.equals(invite == null ? recordId : invite.get("companyId"))) {
                return company;
            }
        }
        return null;
    }

    /** Path: position id, then 1 to collect or 0 to drop it. */
    private Object favorite(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Position position = position(call.arg(0));
        if ("1".equals(call.arg(1))) {
            position.favorites.add(user.recordId);
        } else {
            position.favorites.remove(user.recordId);
        }
        return null;
    }

    private Object favorites(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Position position : positions) {
            if (position.favorites.contains(user.recordId)) {
                all.add(listItem(position));
            }
        }
        return Backend.page(all, call.arg(0));
    }

    private Object companyDetail(Backend.Call call) {
        Backend.User viewer = Backend.mustLogin(call);
        Tabs.Company company = company(call.arg(0));
        if (company == null) {
            throw new Backend.Fail("公司不存在");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("company", company.company);
        content.put("cityText", company.city);
        content.put("industryText", company.industry);
        content.put("scaleText", company.scale);
        content.put("homePageImg", company.homePageImg);
        content.put("logo", company.homePageImg);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Position position : positions) {
            if (position.company == company) {
                list.add(listItem(position));
            }
        }
        content.put("positionList", list);
        int followers = 0;
        for (Set<String> followed : followedCompanies.values()) {
            followers += followed.contains(company.recordId) ? 1 : 0;
        }
        content.put("focusCount", followers);
        content.put("favoriteCount", followers);
        Set<Integer> likes = companyLikes.getOrDefault(company.recordId, new TreeSet<>());
        content.put("likeCount", likes.size());
        content.put("isLike", likes.contains(viewer.recordId) ? 1 : 0);
        content.put("commentCount", String.valueOf(comments.getOrDefault(company.recordId, new ArrayList<>()).size()));
        return content;
    }

    /** Path: company (or its recruitment's) id, then 1 to follow or 0 to stop. */
    private Object follow(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Tabs.Company company = company(call.arg(0));
        if (company == null) {
            throw new Backend.Fail("公司不存在");
        }
        Set<String> followed = followedCompanies.computeIfAbsent(user.recordId, k -> new TreeSet<>());
        if ("0".equals(call.arg(1))) {
            followed.remove(company.recordId);
        } else {
            followed.add(company.recordId);
        }
        return null;
    }

    private Object followed(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Tabs.Company company : tabs.companies) {
            if (followedCompanies.getOrDefault(user.recordId, new TreeSet<>()).contains(company.recordId)) {
                all.add(companyItem(company, position -> position.company == company));
            }
        }
        return Backend.page(all, call.arg(0));
    }

    /** The company as a row of a recruitment list, with the names and count of the positions it is shown with. */
    Map<String, Object> companyItem(Tabs.Company company, java.util.function.Predicate<Position> shown) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("recordId", company.recordId);
        item.put("company", company.company);
        item.put("cityName", company.city);
        item.put("industry", company.industry);
        item.put("scale", company.scale);
        item.put("convertPic", company.homePageImg);
        List<String> names = new ArrayList<>();
        for (Position position : positions) {
            if (shown.test(position)) {
                names.add(position.name);
            }
        }
        item.put("positions", String.join(",", names));
        item.put("positionCount", names.size());
        return item;
    }

    private Object commentList(Backend.Call call) {
        Backend.User viewer = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Comment comment : comments.getOrDefault(call.arg(0), new ArrayList<>())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", comment.recordId);
            item.put("content", comment.content);
            item.put("nickName", comment.user.nickName);
            item.put("headUrl", comment.user.headUrl);
            item.put("likeCount", comment.likes.size());
            item.put("isLike", comment.likes.contains(viewer.recordId) ? 1 : 0);
            item.put("createdDate", "");
            all.add(item);
        }
        return Backend.page(all, call.arg(1));
    }

    private Object comment(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        if (call.param("content") == null || call.param("content").isEmpty()) {
            throw new Backend.Fail("评论内容不能为空");
        }
        Comment comment = new Comment();
        comment.recordId = tabs.newId();
        comment.user = user;
        comment.content = call.param("content");
        comments.computeIfAbsent(call.param("inviteId"), k -> new ArrayList<>()).add(comment);
        return null;
    }

    /** Path: company id, then the like state the member asks for (the app toggles it first; 1: liked). */
    private Object likeCompany(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Set<Integer> likes = companyLikes.computeIfAbsent(call.arg(0), k -> new TreeSet<>());
        if ("1".equals(call.arg(1))) {
            likes.add(user.recordId);
        } else {
            likes.remove(user.recordId);
        }
        return null;
    }

    private Object likeComment(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        for (List<Comment> list : comments.values()) {
            for (Comment comment : list) {
                if (comment.recordId.equals(call.arg(0))) {
                    if ("1".equals(call.arg(1))) {
                        comment.likes.add(user.recordId);
                    } else {
                        comment.likes.remove(user.recordId);
                    }
                }
            }
        }
        return null;
    }

    private Object likers(Backend.Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : companyLikes.getOrDefault(call.arg(0), new TreeSet<>())) {
            for (Backend.User user : backend.usersByMobile.values()) {
                if (user.recordId == id) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("userId", user.recordId);
                    item.put("headUrl", user.headUrl);
                    item.put("nickName", user.nickName);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The member's gold and the pages that show its score, ranking and withdrawal. */
    private Object score(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        int[] gold = golds.getOrDefault(user.recordId, new int[3]);
        Map<String, Object> golds = new LinkedHashMap<>();
        golds.put("currentGold", gold[0]);
        golds.put("toDayGold", gold[1]);
        golds.put("totalGold", gold[2]);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("golds", golds);
        content.put("scorePageUrl", backend.url() + "/oss/score/" + user.recordId + ".html");
        content.put("incomeRankingUrl", backend.url() + "/oss/score/ranking.html");
        content.put("withDrawUrl", backend.url() + "/oss/score/withdraw/" + user.recordId + ".html");
        content.put("scoreConfig", new ArrayList<>());
        return content;
    }
}
