/*
 * Part of the backend stand-in: the friend circle's routes (publish a post, its detail with
 * comments, likes of posts and comments, collections, deleting one's own post, following members
 * and the follow and fan lists), over the posts and follows kept in Tabs.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Circle {

    /** A comment on a post. */
    public static class Comment {
        public String recordId;
        public Backend.User user;
        public String content;
        public String createdDate;
        public final Set<Integer> likes = new TreeSet<>();
    }


    public static void install(Backend backend) {
        Tabs tabs = Tabs.of(backend);
        backend.route("dynamic/addDynamic", call -> addDynamic(backend, tabs, call));
        backend.route("dynamic/dynamicDetail", call -> detail(tabs, call));
        backend.route("dynamic/dynamicComment", call -> comment(tabs, call));
        backend.route("dynamic/dynamicLike", call -> like(tabs, call));
        backend.route("dynamic/addDynamicCommentLike", call -> likeComment(tabs, call));
        backend.route("dynamic/dynamicFavorite", call -> favourite(tabs, call));
        backend.route("dynamic/favoriteList", call -> favouriteList(tabs, call));
        backend.route("dynamic/deleteDynamic", call -> delete(tabs, call));
        backend.route("dynamic//focus", call -> focus(backend, tabs, call));
        backend.route("dynamic/foucusUserList", call -> followList(backend, tabs, call, false));
        backend.route("dynamic/fansUserList", call -> followList(backend, tabs, call, true));
    }

    /** The figures a member's page shows beside the profile: follows, fans, collected posts. */
    static Map<String, Object> profile(Backend backend, Backend.User viewer, Backend.User user) {
        Tabs tabs = Tabs.of(backend);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("focusCount", follows(tabs, user.recordId).size());
        content.put("fansCount", fans(backend, tabs, user).size());
        int collected = 0;
        for (Tabs.Dynamic dynamic : tabs.dynamics) {
            collected += dynamic.favourites.contains(user.recordId) ? 1 : 0;
        }
        content.put("favoriteDynamicCount", collected);
        content.put("isFocus", follows(tabs, viewer.recordId).contains(user.recordId) ? 1 : 0);
        content.put("isFriend", Friends.of(backend).listOf(viewer).contains(user) ? 1 : 0);
        return content;
    }

    private static Set<Integer> follows(Tabs tabs, int recordId) {
        return tabs.follows.computeIfAbsent(recordId, id -> new TreeSet<>());
    }

    private static List<Backend.User> fans(Backend backend, Tabs tabs, Backend.User user) {
        List<Backend.User> fans = new ArrayList<>();
        for (Backend.User u : backend.usersByMobile.values()) {
            if (follows(tabs, u.recordId).contains(user.recordId)) {
                fans.add(u);
            }
        }
        return fans;
    }

    private static Backend.User byId(Backend backend, String id) {
        return backend.userById(id);
    }

    private static Tabs.Dynamic find(Tabs tabs, String recordId) {
        for (Tabs.Dynamic dynamic : tabs.dynamics) {
            if (dynamic.recordId.equals(recordId)) {
                return dynamic;
            }
        }
        throw new Backend.Fail("该动态已删除");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A new post, newest first. */
    private static Object addDynamic(Backend backend, Tabs tabs, Backend.Call call) {
        Tabs.Dynamic dynamic = new Tabs.Dynamic();
        dynamic.user = Backend.mustLogin(call);
        dynamic.recordId = tabs.newId();
        dynamic.content = call.param("content");
        dynamic.imgs = call.param("imgs") == null ? "" : call.param("imgs");
        dynamic.createdDate = now();
        dynamic.shareUrl = backend.url() + "/dynamic/" + dynamic.recordId;
        tabs.dynamics.add(0, dynamic);
        return null;
    }

    private static Object detail(Tabs tabs, Backend.Call call) {
        Backend.User viewer = Backend.mustLogin(call);
        Tabs.Dynamic dynamic = find(tabs, call.arg(0));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("recordId", dynamic.recordId);
        content.put("userId", dynamic.user.recordId);
        content.put("nickName", dynamic.user.nickName);
        content.put("headUrl", dynamic.user.headUrl);
        content.put("content", dynamic.content);
        content.put("imgs", dynamic.imgs);
        content.put("createdDate", dynamic.createdDate);
        content.put("likeCount", dynamic.likes.size());
        content.put("isLike", dynamic.likes.contains(viewer.recordId) ? 1 : 0);
        content.put("isFavourite", dynamic.favourites.contains(viewer.recordId) ? 1 : 0);
        content.put("isFocus", follows(tabs, viewer.recordId).contains(dynamic.user.recordId) ? 1 : 0);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment comment : dynamic.comments) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", comment.recordId);
            item.put("nickName", comment.user.nickName);
            item.put("headUrl", comment.user.headUrl);
            item.put("content", comment.content);
            item.put("createdDate", comment.createdDate);
            item.put("isLike", comment.likes.contains(viewer.recordId) ? 1 : 0);
            comments.add(item);
        }
        content.put("commentList", comments);
        return content;
    }

    private static Object comment(Tabs tabs, Backend.Call call) {
        Comment comment = new Comment();
        comment.user = Backend.mustLogin(call);
        comment.recordId = tabs.newId();
        comment.content = call.param("content");
        comment.createdDate = now();
        find(tabs, call.param("dynamicRecordId")).comments.add(comment);
        return null;
    }

    /** Adds the member to the set when the flag is 1, takes it out otherwise. */
    private static void mark(Set<Integer> set, Backend.User user, String flag) {
        if ("1".equals(flag)) {
            set.add(user.recordId);
        } else {
            set.remove(user.recordId);
        }
    }

    private static Object like(Tabs tabs, Backend.Call call) {
        mark(find(tabs, call.arg(0)).likes, Backend.mustLogin(call), call.arg(1));
        return null;
    }

    private static Object likeComment(Tabs tabs, Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        for (Tabs.Dynamic dynamic : tabs.dynamics) {
            for (Comment comment : dynamic.comments) {
                if (comment.recordId.equals(call.arg(0))) {
                    mark(comment.likes, user, call.arg(1));
                    return null;
                }
            }
        }
        throw new Backend.Fail("该评论已删除");
    }

    private static Object favourite(Tabs tabs, Backend.Call call) {
        mark(find(tabs, call.arg(0)).favourites, Backend.mustLogin(call), call.arg(1));
        return null;
    }

    /** The posts the member (the one asking when the id is 0) collected. */
    private static Object favouriteList(Tabs tabs, Backend.Call call) {
        Backend.User viewer = Backend.mustLogin(call);
        int owner = call.arg(1) == null || "0".equals(call.arg(1)) ? viewer.recordId : Integer.parseInt(call.arg(1));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Tabs.Dynamic dynamic : tabs.dynamics) {
            if (dynamic.favourites.contains(owner)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("recordId", dynamic.recordId);
                item.put("userId", dynamic.user.recordId);
                item.put("nickName", dynamic.user.nickName);
                item.put("headUrl", dynamic.user.headUrl);
                item.put("content", dynamic.content);
                item.put("createdDate", dynamic.createdDate);
                item.put("imgs", dynamic.imgs.isEmpty() ? new ArrayList<String>() : Arrays.asList(dynamic.imgs.split(",")));
                item.put("isLike", dynamic.likes.contains(viewer.recordId) ? 1 : 0);
                all.add(item);
            }
        }
        return Backend.page(all, call.arg(0));
    }

    /** Only its writer may delete a post. */
    private static Object delete(Tabs tabs, Backend.Call call) {
        Tabs.Dynamic dynamic = find(tabs, call.arg(0));
        if (dynamic.user != Backend.mustLogin(call)) {
            throw new Backend.Fail("只能删除自己的动态");
        }
        tabs.dynamics.remove(dynamic);
        return null;
    }

    /** Follows the member when the flag is 1, stops following otherwise. */
    private static Object focus(Backend backend, Tabs tabs, Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Backend.User other = byId(backend, call.arg(0));
        if ("1".equals(call.arg(1))) {
            follows(tabs, user.recordId).add(other.recordId);
        } else {
            follows(tabs, user.recordId).remove(other.recordId);
        }
        return null;
    }

    /**
     * The members the given one (the one asking when the id is 0) follows, or its fans: one row a
     * follow (userId follows beFocusUserId), showing the other member; isFocus 2 when they follow
     * each other, 1 when not.
     */
    private static Object followList(Backend backend, Tabs tabs, Backend.Call call, boolean fans) {
        Backend.User viewer = Backend.mustLogin(call);
        Backend.User owner = call.arg(1) == null || "0".equals(call.arg(1)) ? viewer : byId(backend, call.arg(1));
        List<Backend.User> others = new ArrayList<>();
        if (fans) {
            others.addAll(fans(backend, tabs, owner));
        } else {
            for (Integer id : follows(tabs, owner.recordId)) {
                others.add(byId(backend, String.valueOf(id)));
            }
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Backend.User other : others) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", fans ? other.recordId : owner.recordId);
            item.put("beFocusUserId", fans ? owner.recordId : other.recordId);
            item.put("nickName", other.nickName);
            item.put("headUrl", other.headUrl);
            item.put("signNature", other.signNature);
            boolean mutual = follows(tabs, other.recordId).contains(owner.recordId) && follows(tabs, owner.recordId).contains(other.recordId);
            item.put("isFocus", mutual ? 2 : 1);
            all.add(item);
        }
        return Backend.page(all, call.arg(0));
    }
}
