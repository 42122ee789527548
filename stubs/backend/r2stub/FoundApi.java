/*
 * Part of the backend STAND-IN (see Backend): the found feed: posts, comments, likes.
 * Tables: "faxian" (a post: userid, content, images [{image, smallimage, width, height}], time, and
 * istransn "0"; a task notice, put there by the tasks area (TaskApi), has istransn "1" and a
 * transnworkid naming its record of table "transnwork"), "pinglun" (faxianid, userid, touserid,
 * content) and "faxianlike" (faxianid, userid). Newest first by insertion. The answers carry the
 * author's name and picture and the asking user's like as they are at the time of the call.
 */
package r2stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FoundApi {
    private FoundApi() {
    }

    static void register() {
        Backend.on("faxian/getFaxians", req -> list(req, false));
        Backend.on("faxian/getUserFaxian", req -> list(req, true));
        Backend.on("faxian/addFaxian", FoundApi::addFaxian);
        Backend.on("faxian/addfaxianlike", FoundApi::like);
        Backend.on("faxian/addPinglun", FoundApi::addPinglun);
        Backend.on("faxian/deletePinglun", FoundApi::deletePinglun);
        Backend.on("faxian/deleteUserFaxian", FoundApi::deleteFaxian);
    }

    /** Newest first, the page size..size+limit; only the asking user's posts when mine. */
    private static Object list(Req req, boolean mine) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        List<Map<String, Object>> posts = new ArrayList<>(mine
                ? Store.where("faxian", "userid", u.get("userid")) : Store.table("faxian"));
        Collections.reverse(posts);
        int from = Math.max(0, req.getInt("size", 0));
        int to = Math.min(posts.size(), from + Math.max(0, req.getInt("limit", 10)));
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = from; i < to; i++) {
            datas.add(view(posts.get(i), u));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("datas", datas);
        return Backend.ok(result);
    }

    private static Object addFaxian(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        List<Map<String, Object>> images = req.get("images") == null ? new ArrayList<>()
                : Backend.GSON.fromJson(req.get("images"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        if (req.get("content", "").trim().isEmpty() && images.isEmpty()) {
            return Backend.status(UserApi.FAILED, "请输入内容或添加图片");
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userid", u.get("userid"));
        post.put("istransn", "0");
        post.put("content", req.get("content", ""));
        post.put("images", images);
        post.put("time", String.valueOf(System.currentTimeMillis()));
        return Backend.ok(view(Store.insert("faxian", post), u));
    }

    private static Object like(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        if (Store.find("faxian", "id", req.get("faxianid")) == null) {
            return Backend.status(UserApi.FAILED, "该动态已删除");
        }
        if (liked(req.get("faxianid"), u)) {
            return Backend.status(UserApi.FAILED, "您已喜欢过");
        }
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("faxianid", req.get("faxianid"));
        like.put("userid", u.get("userid"));
        Store.insert("faxianlike", like);
        return Backend.status(Backend.OK, "成功");
    }

    /** A comment on the post faxianid, or a reply to the comment pinglunid of that post. */
    private static Object addPinglun(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        if (Store.find("faxian", "id", req.get("faxianid")) == null) {
            return Backend.status(UserApi.FAILED, "该动态已删除");
        }
        if (req.get("content", "").trim().isEmpty()) {
            return Backend.status(UserApi.FAILED, "评论内容不能为空");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("faxianid", req.get("faxianid"));
        p.put("userid", u.get("userid"));
        if (req.get("pinglunid") != null) {
            Map<String, Object> to = Store.find("pinglun", "id", req.get("pinglunid"));
            if (to == null || !String.valueOf(to.get("faxianid")).equals(req.get("faxianid"))) {
                return Backend.status(UserApi.FAILED, "该评论已删除");
            }
            p.put("touserid", to.get("userid"));
        }
        p.put("content", req.get("content"));
        p.put("time", String.valueOf(System.currentTimeMillis()));
        return Backend.ok(pinglun(Store.insert("pinglun", p)));
    }

    private static Object deletePinglun(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        Map<String, Object> p = Store.find("pinglun", "id", req.get("pinglunid"));
        if (p == null) {
            return Backend.status(UserApi.FAILED, "该评论已删除");
        }
        if (!String.valueOf(p.get("userid")).equals(String.valueOf(u.get("userid")))) {
            return Backend.status(UserApi.FAILED, "只能删除自己的评论");
        }
        Store.table("pinglun").remove(p);
        return Backend.status(Backend.OK, "删除成功");
    }

    private static Object deleteFaxian(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        Map<String, Object> post = Store.find("faxian", "id", req.get("faxianid"));
        if (post == null) {
            return Backend.status(UserApi.FAILED, "该动态已删除");
        }
        if (!String.valueOf(post.get("userid")).equals(String.valueOf(u.get("userid")))) {
            return Backend.status(UserApi.FAILED, "只能删除自己的发布");
        }
        Store.table("faxian").remove(post);
        Store.table("pinglun").removeAll(Store.where("pinglun", "faxianid", post.get("id")));
        Store.table("faxianlike").removeAll(Store.where("faxianlike", "faxianid", post.get("id")));
        return Backend.status(Backend.OK, "删除成功");
    }

    /** A post as FoundFragmentDatas reads it, for the asking user. */
    private static Map<String, Object> view(Map<String, Object> post, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>();
        Map<String, Object> author = Store.users.get(String.valueOf(post.get("userid")));
        v.put("id", number(post.get("id")));
        v.put("userid", number(post.get("userid")));
        v.put("istransn", post.get("istransn"));
        v.put("islike", liked(post.get("id"), me) ? "1" : "0");
        v.put("isdelete", String.valueOf(post.get("userid")).equals(String.valueOf(me.get("userid"))) ? "1" : "0");
        v.put("otherlikes", Store.where("faxianlike", "faxianid", post.get("id")).size());
        v.put("userlogoimage", author == null ? null : author.get("logoimage"));
        v.put("username", name(author));
        v.put("time", post.get("time"));
        v.put("content", post.get("content"));
        // no pictures: no list at all (the app shows the picture grid for any list)
        Object images = post.get("images");
        v.put("images", images instanceof List && !((List<?>) images).isEmpty() ? images : null);
        List<Map<String, Object>> pingluns = new ArrayList<>();
        for (Map<String, Object> p : Store.where("pinglun", "faxianid", post.get("id"))) {
            pingluns.add(pinglun(p));
        }
        v.put("pinglun", pingluns);
        if ("1".equals(post.get("istransn"))) {
            v.put("transnworkid", number(post.get("transnworkid")));
            v.put("transnwork", Store.find("transnwork", "id", post.get("transnworkid")));
        }
        return v;
    }

    /** A comment as FoundFragmentPinglun reads it. */
    private static Map<String, Object> pinglun(Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", number(p.get("id")));
        v.put("userid", String.valueOf(p.get("userid")));
        v.put("username", name(Store.users.get(String.valueOf(p.get("userid")))));
        v.put("tousername", p.get("touserid") == null ? null : name(Store.users.get(String.valueOf(p.get("touserid")))));
        v.put("content", p.get("content"));
        return v;
    }

    private static boolean liked(Object faxianid, Map<String, Object> me) {
        for (Map<String, Object> like : Store.where("faxianlike", "faxianid", faxianid)) {
            if (String.valueOf(like.get("userid")).equals(String.valueOf(me.get("userid")))) {
                return true;
            }
        }
        return false;
    }

    /** The name the user gave (user/updateuserinfo), else the phone number. */
    private static String name(Map<String, Object> user) {
        if (user == null) {
            return "";
        }
        Object name = user.get("username");
        return name != null && !String.valueOf(name).isEmpty() ? String.valueOf(name) : String.valueOf(user.get("phonenumber"));
    }

    private static Object number(Object id) {
        if (id == null) {
            return null;
        }
        try {
            return Long.parseLong(String.valueOf(id));
        } catch (NumberFormatException e) {
            return id;
        }
    }
}
