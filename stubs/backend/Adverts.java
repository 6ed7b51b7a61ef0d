/*
 * Part of the backend stand-in: what a recruitment notice (Certification's trailers) gathers. The
 * applicants who signed up on its sign-up page, with the interview times they are invited to; its
 * related videos (the recorded rooms started from it); its deletion by its owner. Each sign-up
 * keeps the push ("liveTrailer100") the push service would carry to the notice's owner.
 */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adverts {

    /** An applicant's sign-up for a notice. */
    public static class SignUp {
        public Certification.Trailer trailer;
        public Backend.User user;
        public String school = "";
        public String professional = "";
        public String diploma = "";
        /** The resume attachment the applicant sent; empty when none. */
        public String attachmentUrl = "";
        /** The interview time the applicant is invited to; null until then. */
        public String interviewTime;
    }

    private static final Map<Backend, Adverts> ALL = new HashMap<>();
    private final Backend backend;
    public final List<SignUp> signUps = new ArrayList<>();
    /** Member record id to the push extras sent to it. */
    public final Map<Integer, List<String>> pushes = new HashMap<>();

    private Adverts(Backend backend) {
        this.backend = backend;
    }

    public static synchronized Adverts of(Backend backend) {
        return ALL.get(backend);
    }

    static synchronized void install(Backend backend) {
        Adverts a = new Adverts(backend);
        ALL.put(backend, a);
        backend.route("trailer/trailerSignUpList", a::signUpList);
        backend.route("trailer/setInterview", a::setInterview);
        backend.route("trailer/trailerInterviewList", a::interviewList);
        backend.route("trailer/trailerVideo", a::videos);
        backend.route("trailer/delete", a::delete);
    }

    /** The applicant signs up for the notice, as its sign-up page does; its owner is pushed. */
    public SignUp signUp(Certification.Trailer trailer, Backend.User user, String school, String professional, String diploma) {
        synchronized (backend) {
            SignUp signUp = new SignUp();
            signUp.trailer = trailer;
            signUp.user = user;
            signUp.school = school;
            signUp.professional = professional;
            signUp.diploma = diploma;
            signUps.add(signUp);
            trailer.signUpCount++;
            Map<String, Object> extend = new LinkedHashMap<>();
            extend.put("liveTrailerId", trailer.recordId);
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("code", "liveTrailer100");
            push.put("content", user.nickName + "报名了" + trailer.roomName);
            push.put("extendParameters", extend);
            pushes.computeIfAbsent(trailer.owner.recordId, k -> new ArrayList<>()).add(new Gson().toJson(push));
            return signUp;
        }
    }

    private Certification.Trailer trailer(String id) {
        Certification.Trailer trailer = Certification.of(backend).trailers.get(id);
        if (trailer == null) {
            throw new Backend.Fail("预告不存在");
        }
        return trailer;
    }

    /** The notice's owner, or the member it is authorised to who agreed. */
    private Certification.Trailer managed(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Certification.Trailer trailer = trailer(call.arg(0) != null ? call.arg(0) : call.param("liveTrailerId"));
        if (trailer.owner != me) {
            boolean granted = false;
            for (Certification.Grant grant : Certification.of(backend).grants) {
                granted |= grant.trailer == trailer && grant.to == me && grant.status == 1;
            }
            if (!granted) {
                throw new Backend.Fail("无权查看该预告");
            }
        }
        return trailer;
    }

    private Map<String, Object> row(SignUp signUp) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", String.valueOf(signUp.user.recordId));
        row.put("userName", signUp.user.nickName);
        row.put("headUrl", signUp.user.headUrl);
        row.put("mobileNo", signUp.user.mobileNo);
        row.put("school", signUp.school);
        row.put("professional", signUp.professional);
        row.put("diploma", signUp.diploma);
        row.put("attachmentUrl", signUp.attachmentUrl);
        row.put("liveTrailerId", signUp.trailer.recordId);
        row.put("interview", signUp.interviewTime == null ? 0 : 1);
        row.put("interviewDate", signUp.interviewTime);
        return row;
    }

    /** The notice's sign-ups (only the invited ones when asked), a page (path's second part) at a time. */
    private List<Map<String, Object>> list(Backend.Call call, boolean invited) {
        Certification.Trailer trailer = managed(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (SignUp signUp : signUps) {
            if (signUp.trailer == trailer && (!invited || signUp.interviewTime != null)) {
                all.add(row(signUp));
            }
        }
        return Backend.page(all, call.arg(1));
    }

    private Object signUpList(Backend.Call call) {
        return list(call, false);
    }

    private Object interviewList(Backend.Call call) {
        return list(call, true);
    }

    /** Invites the applicant (userId) to an interview at interviewTime. */
    private Object setInterview(Backend.Call call) {
        Certification.Trailer trailer = managed(call);
        for (SignUp signUp : signUps) {
            if (signUp.trailer == trailer && String.valueOf(signUp.user.recordId).equals(call.param("userId"))) {
                if (signUp.interviewTime != null) {
                    throw new Backend.Fail("已通知面试");
                }
                signUp.interviewTime = call.param("interviewTime");
                return null;
            }
        }
        throw new Backend.Fail("该用户未报名");
    }

    /** The recorded rooms started from the notice, as "list" beside the status. */
    private Object videos(Backend.Call call) {
        Backend.mustLogin(call);
        Certification.Trailer trailer = trailer(call.arg(0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rooms.Room room : backend.rooms.rooms.values()) {
            if (trailer.recordId.equals(room.liveTrailerId) && room.recordUrl != null) {
                Map<String, Object> video = new LinkedHashMap<>();
                video.put("title", room.roomName);
                video.put("description", room.channelContent == null ? "" : room.channelContent);
                video.put("coverUrl", room.channelPic);
                video.put("recordUrl", room.recordUrl);
                list.add(video);
            }
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("list", list);
        return new Backend.Whole(fields);
    }

    /** The owner deletes the notice with its authorisations and sign-ups. */
    private Object delete(Backend.Call call) {
        Backend.User me = Backend.mustLogin(call);
        Certification.Trailer trailer = trailer(call.arg(0));
        if (trailer.owner != me) {
            throw new Backend.Fail("只有发布者可以删除");
        }
        Certification.of(backend).trailers.remove(trailer.recordId);
        Certification.of(backend).grants.removeIf(grant -> grant.trailer == trailer);
        signUps.removeIf(signUp -> signUp.trailer == trailer);
        return null;
    }
}
