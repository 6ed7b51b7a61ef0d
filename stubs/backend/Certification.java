/*
 * Part of the backend stand-in: the certification routes. A member's real-name certification
 * (myPlace), the company certification (authentication, over Tabs' one store of company states),
 * the application to start lives (liveAuthentication), and the authorisations a live notice's
 * owner gives other members (authorized), with the live notices they are given on. Each record
 * is kept with its state: 0 in review / waiting, 1 passed / agreed, 2 refused; the operators'
 * verdicts are given through review(...).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Certification {

    /** What a member sent to be certified, and the verdict. */
    public static class Application {
        public Backend.User user;
        /** The fields as posted (realName, certificateNo, company, creditCode, handImg, ...). */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** 0 in review, 1 passed, 2 refused. */
        public int state;
        /** Why it was refused. */
        public String reason = "";
    }

    /** A live notice (an announced live or recruitment) whose owner may authorise others. */
    public static class Trailer {
        public String recordId;
        public Backend.User owner;
        public String roomName;
        public String subject = "";
        public String startDate = "";
        public String convertPic = "";
        public String company = "";
        public String address = "";
        /** The notice's pictures, their addresses joined with commas. */
        public String liveDesPic = "";
        /** 0 a live, otherwise a recruitment. */
        public int trailerType;
        public int signUpCount;
    }

    /** An owner's authorisation of a notice to another member, who agrees or refuses. */
    public static class Grant {
        public String recordId;
        public Trailer trailer;
        public Backend.User to;
        /** 0 waiting, 1 agreed, 2 refused. */
        public int status;
        public String rejectContent = "";
        public String date;
    }

    private static final Map<Backend, Certification> ALL = new HashMap<>();
    private final Backend backend;
    private int nextId = 1;
    /** Real-name certifications by member record id. */
    public final Map<Integer, Application> personal = new HashMap<>();
    /** Company certifications by member record id; their states are kept in Tabs.certifications. */
    public final Map<Integer, Application> companies = new HashMap<>();
    /** Applications to start lives by member record id. */
    public final Map<Integer, Application> lives = new HashMap<>();
    public final Map<String, Trailer> trailers = new LinkedHashMap<>();
    public final List<Grant> grants = new ArrayList<>();

    private Certification(Backend backend) {
        this.backend = backend;
    }

    public static synchronized Certification of(Backend backend) {
        return ALL.get(backend);
    }

    static synchronized void install(Backend backend) {
        Certification c = new Certification(backend);
        ALL.put(backend, c);
        backend.route("myPlace/isCertification", c::isCertification);
        backend.route("myPlace/submitCertification", c::submitCertification);
        backend.route("authentication/subForm", c::companyForm);
        backend.route("authentication/authenticationStatus", c::companyStatus);
        backend.route("liveAuthentication/subForm", c::liveForm);
        backend.route("liveAuthentication/authenticationStatus", c::liveStatus);
        backend.route("authorized/authorizedToOther", c::authorize);
        backend.route("authorized/myAuthorizedList", call -> c.grantList(call, true));
        backend.route("authorized/toMeAuthorizedList", call -> c.grantList(call, false));
        backend.route("authorized/responseAuthorized", c::respond);
        backend.route("authorized/againApply", c::againApply);
        backend.route("trailer/trailerDetail", c::trailerDetail);
        backend.route("meetting/selectMeetingPersion", c::searchFriends);
    }

    /** A new live notice of the owner. */
    public synchronized Trailer addTrailer(Backend.User owner, String roomName) {
        Trailer trailer = new Trailer();
        trailer.recordId = String.valueOf(nextId++);
        trailer.owner = owner;
        trailer.roomName = roomName;
        trailers.put(trailer.recordId, trailer);
        return trailer;
    }

    /** The operators' verdict on a company certification: passed, or refused for the reason. */
    public synchronized void reviewCompany(Backend.User user, boolean passed, String reason) {
        review(companies.get(user.recordId), passed, reason);
        Tabs.of(backend).certifications.put(user.recordId, companies.get(user.recordId).state);
    }

    /** The operators' verdict on a real-name certification or an application to start lives. */
    public synchronized void review(Application application, boolean passed, String reason) {
        application.state = passed ? 1 : 2;
        application.reason = passed ? "" : reason;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps what the member sent, in review; refuses a form with an empty field. */
    private static Application apply(Backend.Call call, String... names) {
        Application application = new Application();
        application.user = Backend.mustLogin(call);
        for (String name : names) {
            String value = call.param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Backend.Fail("认证信息不完整");
            }
            application.fields.put(name, value);
        }
        return application;
    }

    /** 1 when the member's real name is certified, 0 otherwise. */
    private Object isCertification(Backend.Call call) {
        Application application = personal.get(Backend.mustLogin(call).recordId);
        return application != null && application.state == 1 ? 1 : 0;
    }

    private Object submitCertification(Backend.Call call) {
        Application application = apply(call, "realName", "certificateNo");
        Application before = personal.get(application.user.recordId);
        if (before != null && before.state != 2) {
            throw new Backend.Fail(before.state == 1 ? "已实名认证" : "认证审核中");
        }
        personal.put(application.user.recordId, application);
        return null;
    }

    private Object companyForm(Backend.Call call) {
        Application application = apply(call, "company", "nature", "creditCode", "certificateImg");
        Integer state = Tabs.of(backend).certifications.get(application.user.recordId);
        if (state != null && state != 2) {
            throw new Backend.Fail(state == 1 ? "企业已认证" : "企业认证审核中");
        }
        companies.put(application.user.recordId, application);
        Tabs.of(backend).certifications.put(application.user.recordId, 0);
        return null;
    }

    /** The state (-1 none) as content; a refusal's reason in extendParameters.result. */
    private static Object status(Integer state, Application application) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("content", String.valueOf(state == null ? -1 : state));
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("result", application == null ? "" : application.reason);
        fields.put("extendParameters", extend);
        return new Backend.Whole(fields);
    }

    private Object companyStatus(Backend.Call call) {
        int id = Backend.mustLogin(call).recordId;
        return status(Tabs.of(backend).certifications.get(id), companies.get(id));
    }

    private Object liveForm(Backend.Call call) {
        Application application = apply(call, "realName", "certificateNo", "handImg", "certificateFrontImg", "certificateBehindImg");
        Application before = lives.get(application.user.recordId);
        if (before != null && before.state != 2) {
            throw new Backend.Fail(before.state == 1 ? "已通过直播认证" : "直播认证审核中");
        }
        lives.put(application.user.recordId, application);
        return null;
    }

    private Object liveStatus(Backend.Call call) {
        Application application = lives.get(Backend.mustLogin(call).recordId);
        return status(application == null ? null : application.state, application);
    }

    private Trailer trailer(String id) {
        Trailer trailer = trailers.get(id);
        if (trailer == null) {
            throw new Backend.Fail("预告不存在");
        }
        return trailer;
    }

    private Backend.User user(String id) {
        return backend.userById(id);
    }

    /** The owner's grant of the notice, if any. */
    private Grant grantOf(Trailer trailer) {
        for (Grant grant : grants) {
            if (grant.trailer == trailer) {
                return grant;
            }
        }
        return null;
    }

    /** The notice's owner authorises it to a member; one grant waits at a time. */
    private Object authorize(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Trailer trailer = trailer(call.arg(0));
        if (trailer.owner != me) {
            throw new Backend.Fail("只有预告发布者可以授权");
        }
        Backend.User to = user(call.arg(1));
        if (to == me) {
            throw new Backend.Fail("请选择授权对象");
        }
        Grant grant = grantOf(trailer);
        if (grant != null && grant.status != 2) {
            throw new Backend.Fail(grant.status == 0 ? "已授权 等待对方确认" : "该预告已授权");
        }
        grants.remove(grant);
        grant = new Grant();
        grant.recordId = String.valueOf(nextId++);
        grant.trailer = trailer;
        grant.to = to;
        grant.date = now();
        grants.add(grant);
        return null;
    }

    /** The grants the member gave (type 1) or was given (type 2), newest first. */
    private Object grantList(Backend.Call call, boolean given) {
        Backend.User me = Backend.mustLogin(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Grant grant : grants) {
            if (given ? grant.trailer.owner == me : grant.to == me) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("infoRecordId", grant.trailer.recordId);
                item.put("roomName", grant.trailer.roomName);
                item.put("subject", grant.trailer.subject);
                item.put("startDate", grant.trailer.startDate);
                item.put("convertPic", grant.trailer.convertPic);
                item.put("trailerType", grant.trailer.trailerType);
                item.put("signUpCount", grant.trailer.signUpCount);
                item.put("authorizedType", given ? 1 : 2);
                item.put("authorizedStatus", grant.status);
                item.put("authorizedDate", grant.date);
                item.put("authorizedUserName", grant.to.nickName);
                item.put("authorizedHeadUrl", grant.to.headUrl);
                item.put("userName", grant.trailer.owner.nickName);
                item.put("headUrl", grant.trailer.owner.headUrl);
                all.add(0, item);
            }
        }
        return Backend.page(all, call.arg(0));
    }

    /** The member given the notice agrees (1) or refuses (2) with a reason. */
    private Object respond(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        for (Grant grant : grants) {
            if (grant.recordId.equals(call.param("authorizedRecordId"))) {
                if (grant.to != me) {
                    throw new Backend.Fail("无权处理该授权");
                }
                if (grant.status != 0) {
                    throw new Backend.Fail("该授权已处理");
                }
                int status = Integer.parseInt(call.param("authorizedStatus"));
                if (status != 1 && status != 2) {
                    throw new Backend.Fail("参数错误");
                }
                grant.status = status;
                grant.rejectContent = status == 2 ? call.param("rejectContent") : "";
                grant.date = now();
                return null;
            }
        }
        throw new Backend.Fail("授权不存在");
    }

    /** The owner asks again after a refusal: the grant waits anew. */
    private Object againApply(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Grant grant = grantOf(trailer(call.arg(0)));
        if (grant == null || grant.trailer.owner != me || grant.status != 2) {
            throw new Backend.Fail("没有被拒绝的授权");
        }
        grant.status = 0;
        grant.date = now();
        return null;
    }

    /** The notice, with its grant as the viewer sees it: type 1 the owner, 2 the member given it. */
    private Object trailerDetail(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Trailer trailer = trailer(call.arg(0));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", trailer.recordId);
        content.put("roomName", trailer.roomName);
        content.put("subject", trailer.subject);
        content.put("startDate", trailer.startDate);
        content.put("convertPic", trailer.convertPic);
        content.put("company", trailer.company);
        content.put("address", trailer.address);
        content.put("liveDesPic", trailer.liveDesPic);
        content.put("signUpCount", trailer.signUpCount);
        content.put("userName", trailer.owner.nickName);
        content.put("shareUrl", backend.url() + "/trailer/" + trailer.recordId);
        Grant grant = grantOf(trailer);
        if (grant != null && (me == trailer.owner || me == grant.to)) {
            boolean owner = me == trailer.owner;
            content.put("authorizedRecordId", grant.recordId);
            content.put("authorizedType", owner ? 1 : 2);
            content.put("authorizedStatus", grant.status);
            content.put("rejectContent", grant.rejectContent);
            content.put("userName", owner ? grant.to.nickName : trailer.owner.nickName);
            content.put("contactTelephone", owner ? grant.to.mobileNo : trailer.owner.mobileNo);
        }
        return content;
    }

    /** The member's friends whose nickname holds the text. */
    private Object searchFriends(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        String text = call.param("nickName") == null ? "" : call.param("nickName");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Backend.User friend : Friends.of(backend).listOf(me)) {
            if (friend.nickName != null && friend.nickName.contains(text)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userId", friend.recordId);
                item.put("nickName", friend.nickName);
                item.put("headUrl", friend.headUrl);
                list.add(item);
            }
        }
        return list;
    }
}
