/*
 * Part of the backend stand-in: the recruiting square's HR side. A recruitment an HR creates
 * (invite/create) is kept on the HR's company in Tabs.companies, its positions go into
 * Recruit.positions (where students search them), and the HR pages his own positions.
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

    private static final int PAGE = 10;
    private final Recruit recruit;
    private final Tabs tabs;
    /** Company (invite) record id to the recruitment's own fields as the app names them: inviteTitle, inviteType, startDate, ... */
    public final Map<String, Map<String, Object>> invites = new LinkedHashMap<>();
    /** Position record id to its head count. */
    public final Map<String, String> numbers = new LinkedHashMap<>();

    private RecruitHr(Backend backend) {
        this.recruit = Recruit.of(backend);
        this.tabs = Tabs.of(backend);
    }

    public static void install(Backend backend) {
        RecruitHr r = new RecruitHr(backend);
        ALL.put(backend, r);
        backend.route("invite/create", r::create);
        backend.route("invite/positionList", r::positionList);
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
        Map<String, Object> invite = invites.computeIfAbsent(company.recordId, k -> new LinkedHashMap<>());
        for (String key : new String[] {"inviteTitle", "startDate", "convertPic", "inviteAddress", "description", "invitePics", "inviteSchools"}) {
            if (call.param(key) != null) {
                invite.put(key, call.param(key));
            }
        }
        invite.put("inviteType", number(call.param("inviteType")));
        if (call.param("invitePositions") != null && !"null".equals(call.param("invitePositions"))) {
            for (JsonElement element : new JsonParser().parse(call.param("invitePositions")).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                Recruit.Position position = new Recruit.Position();
                position.recordId = tabs.newId();
                position.company = company;
                position.hr = hr;
                position.name = text(json, "name");
                position.type = number(text(json, "type"));
                position.degree = number(text(json, "degree"));
                position.years = number(text(json, "years"));
                position.salaryMin = number(text(json, "salaryMin"));
                position.salaryMax = number(text(json, "salaryMax"));
                position.cityName = text(json, "workCityName");
                position.areaName = text(json, "workAreaName");
                position.detail = text(json, "detail");
                position.workAddress = text(json, "workAddress");
                numbers.put(position.recordId, text(json, "number"));
                recruit.positions.add(position);
            }
        }
        return null;
    }

    private static String option(int type, int id) {
        String[] names = Recruit.OPTIONS.get(type);
        return id >= 1 && id <= names.length ? names[id - 1] : "";
    }

    /** The caller's positions, newest first, with the title of the recruitment each belongs to. */
    private Object positionList(Backend.Call call) {
        Backend.User hr = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Recruit.Position position : recruit.positions) {
            if (position.hr.recordId == hr.recordId) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", position.recordId);
                item.put("inviteId", position.company.recordId);
                item.put("inviteTitle", invites.getOrDefault(position.company.recordId, new LinkedHashMap<>()).getOrDefault("inviteTitle", ""));
                item.put("name", position.name);
                item.put("salaryMin", option(2337, position.salaryMin));
                item.put("salaryMax", option(2337, position.salaryMax));
                item.put("degreeName", option(2331, position.degree));
                item.put("yearsName", option(2332, position.years));
                item.put("workCity", position.cityName);
                item.put("workArea", position.areaName);
                all.add(0, item);
            }
        }
        int from = Math.max(0, (number(call.arg(0)) - 1) * PAGE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    public static RecruitHr of(Backend backend) {
        return ALL.get(backend);
    }

    private static final Map<Backend, RecruitHr> ALL = new java.util.HashMap<>();
}
