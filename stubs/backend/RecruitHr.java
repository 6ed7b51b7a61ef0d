/*
 * Part of the backend stand-in: the recruiting square's HR side. A recruitment an HR creates
 * (invite/create) is kept for the HR's company in Tabs.companies, its positions go into
 * Recruit.positions (where students search them), and the HR pages his own positions. The HR
 * looks through the students' resumes (Tabs.resumes, written on the student side): those written
 * in full, by the position type of their intentions, and one resume in detail. A recruitment with
 * a time is a preach meeting (inviteType 1 at schools, 2 general): listed by type, shown in detail
 * with its positions and schools (from the schools of a city below), deleted by its HR.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecruitHr {

    private final Recruit recruit;
    private final Tabs tabs;
    private final Rooms rooms;
    /** Recruitment (invite) record id to its own fields as the app names them: recordId, companyId, inviteTitle, inviteType, startDate, ... */
    public final Map<String, Map<String, Object>> invites = new LinkedHashMap<>();
    /** Schools by city: city, level (1 一本 to 5 中专), name; a school's record id is its place here plus one. */
    private static final String[][] SCHOOLS = {{"广州", "1", "中山大学"}, {"广州", "1", "华南理工大学"}, {"广州", "2", "广东工业大学"},
            {"广州", "4", "广州番禺职业技术学院"}, {"深圳", "1", "深圳大学"}};
    /** The colleges of every school, each with its majors; a major's record id is college * 10 + its place. */
    private static final String[][] COLLEGES = {{"计算机学院", "软件工程", "计算机科学与技术"}, {"管理学院", "会计学", "市场营销"}};
    /** Position record id to its head count. */
    public final Map<String, String> numbers = new LinkedHashMap<>();

    private RecruitHr(Backend backend) {
        this.recruit = Recruit.of(backend);
        this.tabs = Tabs.of(backend);
        this.rooms = backend.rooms;
    }

    public static void install(Backend backend) {
        RecruitHr r = new RecruitHr(backend);
        ALL.put(backend, r);
        backend.route("invite/create", r::create);
        backend.route("invite/positionList", r::positionList);
        backend.route("invite/getInvitePositionTypes", call -> r.positionTypes());
        backend.route("invite/isCreatedPositions", r::isCreatedPositions);
        backend.route("invite/getInterviewBySearch", r::resumes);
        backend.route("invite/getInterviewDetail", r::resumeDetail);
        backend.route("invite/inviteDetail", r::inviteDetail);
        backend.route("invite/preachList", r::preachList);
        backend.route("invite/getSchools", r::schools);
        backend.route("inviteUser/searchSchools", r::searchSchools);
        backend.route("inviteUser/getcollegeList", call -> colleges());
        backend.route("invite/addSchool", r::addSchool);
        backend.route("invite/addPositions", r::addToRecruitment);
        backend.route("invite/closePosition", r::closePosition);
        backend.route("invite/deleteInviteSchool", r::deleteSchool);
        backend.route("invite/deleteInvite", r::deleteInvite);
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A recruitment of the HR's company (named here) with its positions. */
    private Object create(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        if (call.param("company") == null || call.param("company").isEmpty()) {
            throw new Backend.Fail("请填写招聘单位信息");
        }
        Tabs.Company company = recruit.companyOf(hr);
        if (company == null) {
            company = new Tabs.Company();
            company.recordId = tabs.newId();
            company.userId = hr.recordId;
            tabs.companies.add(company);
        }
        company.company = call.param("company");
        if (call.param("cityName") != null && !"null".equals(call.param("cityName"))) {
            company.city = call.param("cityName");
        }
        recruit.describe(company, number(call.param("industry")), number(call.param("scale")), number(call.param("stage")));
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("recordId", tabs.newId());
        invite.put("companyId", company.recordId);
        invites.put((String) invite.get("recordId"), invite);
        for (String key : new String[] {"inviteTitle", "startDate", "convertPic", "inviteAddress", "description", "invitePics", "video"}) {
            if (call.param(key) != null) {
                invite.put(key, call.param(key));
            }
        }
        invite.put("inviteType", number(call.param("inviteType")));
        invite.put("createdDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        List<Map<String, Object>> schools = new ArrayList<>();
        if (call.param("inviteSchools") != null && !"null".equals(call.param("inviteSchools"))) {
            for (JsonElement element : new JsonParser().parse(call.param("inviteSchools")).getAsJsonArray()) {
                schools.add(school(text(element.getAsJsonObject(), "schoolId"), text(element.getAsJsonObject(), "professtions")));
            }
        }
        invite.put("inviteSchools", schools);
        addPositions((String) invite.get("recordId"), company, hr, call.param("invitePositions"));
        return null;
    }

    /** The positions of the JSON list, as the app writes them, offered by the company through its HR. */
    private void addPositions(String inviteId, Tabs.Company company, Backend.User hr, String list) {
        if (list != null && !"null".equals(list)) {
            for (JsonElement element : new JsonParser().parse(list).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                Recruit.Position position = new Recruit.Position();
                position.recordId = tabs.newId();
                position.inviteId = inviteId;
                position.company = company;
                position.hr = hr;
                position.name = text(json, "name");
                position.type = number(text(json, "type"));
                position.topType = number(text(json, "topType"));
                position.degree = number(text(json, "degree"));
                position.years = number(text(json, "years"));
                position.salaryMin = number(text(json, "salaryMin"));
                position.salaryMax = number(text(json, "salaryMax"));
                position.cityName = text(json, "workCityName");
                position.areaName = text(json, "workAreaName");
                position.detail = text(json, "detail");
                position.workAddress = text(json, "workAddress");
                position.skills = recruit.skillNames(text(json, "topType"), text(json, "skills"), text(json, "customerSkills"));
                numbers.put(position.recordId, text(json, "number"));
                recruit.positions.add(position);
            }
        }
    }

    /** Path: the position's record id; its HR takes it off the lists. */
    private Object closePosition(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        if (!recruit.positions.removeIf(position -> position.recordId.equals(call.arg(0)) && position.hr.recordId == hr.recordId)) {
            throw new Backend.Fail("职位不存在");
        }
        numbers.remove(call.arg(0));
        return null;
    }

    /** More positions of a published recruitment, added by its HR. */
    private Object addToRecruitment(Backend.Call call) {
        own(call, call.param("inviteId"));
        addPositions(call.param("inviteId"), recruit.company(call.param("inviteId")), Backend.mustLogin(call), call.param("invitePositions"));
        return null;
    }

    /** The caller's positions, newest first, with the title of the recruitment each belongs to. */
    private Object positionList(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Recruit.Position position : recruit.positions) {
            if (position.hr.recordId == hr.recordId) {
                Map<String, Object> item = Recruit.positionItem(position);
                item.put("inviteId", position.inviteId);
                item.put("inviteTitle", invites.getOrDefault(String.valueOf(position.inviteId), new LinkedHashMap<>()).getOrDefault("inviteTitle", ""));
                all.add(0, item);
            }
        }
        return Backend.page(all, call.arg(0));
    }

    private Object positionTypes() {
        return recruit.typesUnder(null);
    }

    private Object isCreatedPositions(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        return recruit.positions.stream().anyMatch(position -> position.hr.recordId == hr.recordId);
    }

    private static String year(Object date) {
        String text = date == null ? "" : String.valueOf(date);
        return text.length() >= 4 ? text.substring(0, 4) : "";
    }

    /** "应届生" before the first working year, else the whole years since the work date. */
    private static String workYears(Tabs.Resume resume) {
        String from = year(resume.info.get("workDate"));
        int years = from.isEmpty() ? 0 : java.time.Year.now().getValue() - Integer.parseInt(from);
        return years < 1 ? "应届生" : String.valueOf(years);
    }

    private static String text(Map<String, Object> item, String key) {
        Object value = item == null ? null : item.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private Tabs.Resume resume(String recordId) {
        for (Tabs.Resume resume : tabs.resumes) {
            if (resume.recordId.equals(recordId)) {
                return resume;
            }
        }
        throw new Backend.Fail("简历不存在");
    }

    /** Resumes written in full (birthday and an education), those of the position type when one is given. */
    private Object resumes(Backend.Call call) {
        Backend.mustLogin(call);
        int type = number(call.param("positionType"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Tabs.Resume resume : tabs.resumes) {
            if (resume.info.get("birthDay") == null || resume.educations.isEmpty()
                    || type != 0 && resume.intentions.stream().noneMatch(intention -> number(text(intention, "topType")) == type)) {
                continue;
            }
            Map<String, Object> intention = resume.intentions.isEmpty() ? null : resume.intentions.get(0);
            Map<String, Object> education = resume.educations.get(0);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", resume.recordId);
            item.put("name", resume.user.nickName);
            item.put("headUrl", resume.user.headUrl);
            item.put("sex", String.valueOf(resume.user.sex));
            item.put("birthday", year(resume.info.get("birthDay")));
            item.put("bright", text(resume.info, "bright"));
            item.put("degreeText", resume.degreeText);
            item.put("positionName", intention == null ? resume.positionName : text(intention, "positionName"));
            item.put("salaryMin", intention == null ? "面议" : text(intention, "salaryMinText").replace("k", ""));
            item.put("salaryMax", intention == null ? "" : text(intention, "salaryMaxText").replace("k", ""));
            item.put("workYears", workYears(resume));
            item.put("workStateText", text(resume.info, "workState"));
            item.put("school", text(education, "schoolName"));
            item.put("professional", text(education, "professional"));
            item.put("schoolStartDate", text(education, "startDate"));
            item.put("schoolEndDate", text(education, "endDate"));
            all.add(0, item);
        }
        return Backend.page(all, call.arg(0));
    }

    /** One resume as the HR reads it. */
    private Object resumeDetail(Backend.Call call) {
        Backend.mustLogin(call);
        Tabs.Resume resume = resume(call.arg(0));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("userId", resume.user.recordId);
        content.put("yunXinId", resume.user.yunXinId);
        content.put("nickName", resume.user.nickName);
        content.put("headUrl", resume.user.headUrl);
        content.put("sex", resume.user.sex == 1 ? "男" : "女");
        content.put("birthday", year(resume.info.get("birthDay")));
        content.put("bright", text(resume.info, "bright"));
        content.put("degree", resume.degreeText);
        content.put("positionName", resume.intentions.isEmpty() ? resume.positionName : text(resume.intentions.get(0), "positionName"));
        content.put("workYears", workYears(resume));
        content.put("workState", text(resume.info, "workState"));
        content.put("video", text(resume.info, "video"));
        List<Map<String, Object>> intentions = new ArrayList<>();
        for (Map<String, Object> one : resume.intentions) {
            Map<String, Object> item = new LinkedHashMap<>(one);
            item.put("industryText", text(one, "industry"));
            intentions.add(item);
        }
        content.put("intentionList", intentions);
        List<Map<String, Object>> educations = new ArrayList<>();
        for (Map<String, Object> one : resume.educations) {
            Map<String, Object> item = new LinkedHashMap<>(one);
            item.put("degreeText", Recruit.option(2331, number(text(one, "degree"))));
            educations.add(item);
        }
        content.put("educationExperience", educations);
        content.put("workExperience", resume.experiences);
        content.put("projectExperience", resume.projects);
        return content;
    }

    /** A school of a preach meeting, with the majors it is for. */
    private Map<String, Object> school(String schoolId, String majors) {
        int index = number(schoolId) - 1;
        if (index < 0 || index >= SCHOOLS.length) {
            throw new Backend.Fail("学校不存在");
        }
        Map<String, Object> school = new LinkedHashMap<>();
        school.put("recordId", tabs.newId());
        school.put("schoolId", schoolId);
        school.put("name", SCHOOLS[index][2]);
        school.put("professtions", majors);
        school.put("createdDate", java.time.LocalDate.now().toString());
        return school;
    }

    /** The HR's own recruitment, by its record id. */
    private Map<String, Object> own(Backend.Call call, String recordId) {
        Backend.User hr = Backend.mustLogin(call);
        Tabs.Company company = recruit.company(recordId);
        if (company == null || !invites.containsKey(recordId)) {
            throw new Backend.Fail("招聘不存在");
        }
        if (company.userId != hr.recordId) {
            throw new Backend.Fail("只有发布者可以修改");
        }
        return invites.get(recordId);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> schoolsOf(Map<String, Object> invite) {
        return (List<Map<String, Object>>) invite.computeIfAbsent("inviteSchools", k -> new ArrayList<>());
    }

    /** The company's detail, and the recruitment's own fields, positions and schools when it has one. */
    private Object inviteDetail(Backend.Call call) {
        Backend.User viewer = Backend.mustLogin(call);
        Map<String, Object> content = recruit.inviteDetail(call);
        Map<String, Object> invite = invites.get(call.arg(0));
        if (invite == null) {
            return content;
        }
        content.putAll(invite);
        List<Map<String, Object>> positions = new ArrayList<>();
        for (Recruit.Position position : recruit.positions) {
            if (call.arg(0).equals(position.inviteId)) {
                Map<String, Object> item = Recruit.positionItem(position);
                item.put("number", numbers.getOrDefault(position.recordId, ""));
                positions.add(item);
            }
        }
        content.put("invitePositions", positions);
        content.put("isFocus", recruit.followedCompanies.getOrDefault(viewer.recordId, new java.util.TreeSet<>()).contains(invite.get("companyId")) ? 1 : 0);
        for (Rooms.Room room : rooms.rooms.values()) {
            if (call.arg(0).equals(room.liveTrailerId) && (room.liveTrailerType == 2 || room.liveTrailerType == 3) && !room.ended) {
                // Its preach meeting is live: the detail plays it.
                content.put("roomStatus", 1);
                content.put("pullUrl", Rooms.pullUrl(room));
            }
        }
        content.putIfAbsent("roomStatus", 0);
        return content;
    }

    /** Path: page, type (1 at schools, 2 general), the HR's record id or 0 for all; newest first. */
    private Object preachList(Backend.Call call) {
        Backend.mustLogin(call);
        int type = number(call.arg(1));
        int owner = number(call.arg(2));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : invites.entrySet()) {
            Tabs.Company company = recruit.company(entry.getKey());
            Map<String, Object> invite = entry.getValue();
            if (company == null || !invite.get("inviteType").equals(type) || owner != 0 && company.userId != owner) {
                continue;
            }
            // The recruitment's row names and counts its own positions, as its detail lists them.
            Map<String, Object> item = recruit.companyItem(company, position -> entry.getKey().equals(position.inviteId));
            for (String key : new String[] {"recordId", "inviteTitle", "startDate", "convertPic", "inviteAddress", "description", "createdDate"}) {
                item.put(key, invite.get(key));
            }
            List<String> names = new ArrayList<>();
            for (Map<String, Object> school : schoolsOf(invite)) {
                names.add(String.valueOf(school.get("name")));
            }
            item.put("schools", String.join(",", names));
            all.add(0, item);
        }
        return Backend.page(all, call.arg(0));
    }

    /** The schools of the city, by level ("1" to "5"), each with its colleges and their majors. */
    private Object schools(Backend.Call call) {
        Backend.mustLogin(call);
        Map<String, Object> content = new LinkedHashMap<>();
        for (int level = 1; level <= 5; level++) {
            content.put(String.valueOf(level), new ArrayList<>());
        }
        for (int i = 0; i < SCHOOLS.length; i++) {
            if (!SCHOOLS[i][0].equals(call.param("cityName"))) {
                continue;
            }
            Map<String, Object> school = new LinkedHashMap<>();
            school.put("recordId", String.valueOf(i + 1));
            school.put("name", SCHOOLS[i][2]);
            school.put("colleges", colleges());
            ((List<Object>) content.get(SCHOOLS[i][1])).add(school);
        }
        return content;
    }

    /** The colleges of a school, each with its majors. */
    private static List<Map<String, Object>> colleges() {
        List<Map<String, Object>> colleges = new ArrayList<>();
        for (int c = 0; c < COLLEGES.length; c++) {
            List<Map<String, Object>> majors = new ArrayList<>();
            for (int m = 1; m < COLLEGES[c].length; m++) {
                Map<String, Object> major = new LinkedHashMap<>();
                major.put("recordId", String.valueOf((c + 1) * 10 + m));
                major.put("name", COLLEGES[c][m]);
                major.put("educationName", "本科");
                majors.add(major);
            }
            Map<String, Object> college = new LinkedHashMap<>();
            college.put("name", COLLEGES[c][0]);
            college.put("professions", majors);
            colleges.add(college);
        }
        return colleges;
    }

    /** The schools whose name holds the value typed, as a student looks for his own. */
    private Object searchSchools(Backend.Call call) {
        Backend.mustLogin(call);
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = 0; i < SCHOOLS.length; i++) {
            if (SCHOOLS[i][2].contains(String.valueOf(call.param("value")))) {
                Map<String, Object> school = new LinkedHashMap<>();
                school.put("recordId", String.valueOf(i + 1));
                school.put("name", SCHOOLS[i][2]);
                found.add(school);
            }
        }
        return found;
    }

    private Object addSchool(Backend.Call call) {
        schoolsOf(own(call, call.param("inviteId"))).add(school(call.param("schoolId"), call.param("professtions")));
        return null;
    }

    /** Path: the school's record id in its preach meeting. */
    private Object deleteSchool(Backend.Call call) {
        for (Map.Entry<String, Map<String, Object>> entry : invites.entrySet()) {
            for (Map<String, Object> school : schoolsOf(entry.getValue())) {
                if (school.get("recordId").equals(call.arg(0))) {
                    schoolsOf(own(call, entry.getKey())).remove(school);
                    return null;
                }
            }
        }
        throw new Backend.Fail("学校不存在");
    }

    /** Path: the recruitment's record id; it goes with its positions, the company stays. */
    private Object deleteInvite(Backend.Call call) {
        own(call, call.arg(0));
        invites.remove(call.arg(0));
        recruit.positions.removeIf(position -> call.arg(0).equals(position.inviteId));
        return null;
    }

    public static RecruitHr of(Backend backend) {
        return ALL.get(backend);
    }

    private static final Map<Backend, RecruitHr> ALL = new java.util.HashMap<>();
}
