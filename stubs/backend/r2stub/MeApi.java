/*
 * Part of the backend STAND-IN (see Backend): the Me tab: feedback, system notices (the operator's,
 * from me.json), mailing addresses, partners (best partners and the blocklist) and the avatar.
 */
package r2stub;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeApi {
    /** The status of a refused call; the app shows its msg. */
    static final int FAILED = 202;
    private static final String[] ADDRESS_FIELDS = {"name", "mobile", "address", "postcode", "province", "city", "area", "type"};

    private MeApi() {
    }

    static void register() {
        Backend.on("fadeback/addfadeback", MeApi::addFeedback);
        Backend.on("system/getSystemMessageList", req -> Backend.ok(Backend.data("me").get("notices")));
        Backend.on("system/getSystemMessage", MeApi::notice);
        Backend.on("system/noticeImage", MeApi::noticeImage);
        Backend.on("address/findAddress", req -> {
            Map<String, Object> u = req.user();
            return u == null ? Backend.authFailed() : Backend.ok(Store.where("address", "userid", u.get("userid")));
        });
        Backend.on("address/updateOrInsert", MeApi::saveAddress);
        Backend.on("address/changeDefault", MeApi::changeDefault);
        Backend.on("address/delAddress", MeApi::delAddress);
        Backend.on("userfriend/addUserFriend", MeApi::addFriend);
        Backend.on("userfriend/getUserFriends", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : Store.where("userfriend", "userId", u.get("userid"))) {
                if (f.get("friendType").equals(req.get("friendType", "1"))) {
                    out.add(f);
                }
            }
            return Backend.ok(out);
        });
        Backend.on("userfriend/delUserFriend", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            Map<String, Object> f = Store.find("userfriend", "id", req.get("id"));
            if (f == null || !f.get("userId").equals(u.get("userid"))) {
                return Backend.status(FAILED, "该搭档不存在");
            }
            Store.table("userfriend").remove(f);
            return Backend.ok("true");
        });
        Backend.on("user/changeuserlogo", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            String logo = req.get("logoimage", "");
            if (logo.isEmpty()) {
                return Backend.status(FAILED, "头像地址不能为空");
            }
            u.put("logoimage", logo);
            return Backend.ok("true");
        });
    }

    private static Object addFeedback(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        String message = req.get("message", "").trim();
        if (message.isEmpty()) {
            return Backend.status(FAILED, "反馈内容不能为空");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userid", u.get("userid"));
        for (String k : new String[] {"username", "version", "type", "source"}) {
            f.put(k, req.get(k));
        }
        f.put("message", message);
        Store.insert("fadeback", f);
        return Backend.ok("true");
    }

    @SuppressWarnings("unchecked")
    private static Object notice(Req req) {
        if (req.user() == null) {
            return Backend.authFailed();
        }
        for (Map<String, Object> n : (List<Map<String, Object>>) Backend.data("me").get("notices")) {
            if (String.valueOf(n.get("id")).equals(req.get("id"))) {
                return Backend.ok(n);
            }
        }
        return Backend.status(Backend.NO_DATA, "该通知不存在");
    }

    /** A picture of the operator's notices (a file beside me.json). */
    @SuppressWarnings("unchecked")
    private static Object noticeImage(Req req) throws Exception {
        String name = req.get("name", "");
        if (!((List<String>) Backend.data("me").get("noticeImages")).contains(name)) {
            return new Backend.Raw(404, "text/plain", new byte[0]);
        }
        try (InputStream in = MeApi.class.getResourceAsStream("/r2stub/" + name)) {
            return new Backend.Raw(200, Store.type(name), Backend.readAll(in));
        }
    }

    /** Adds an address (the user's first one is the default) or, with an id, changes the fields sent. */
    private static Object saveAddress(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        String id = req.get("id", "");
        Map<String, Object> a;
        if (!id.isEmpty()) {
            a = ownAddress(u, id);
            if (a == null) {
                return Backend.status(FAILED, "该地址不存在");
            }
        } else {
            if (req.get("name", "").isEmpty() || req.get("mobile", "").isEmpty() || req.get("address", "").isEmpty()) {
                return Backend.status(FAILED, "收件人、联系电话和详细地址不能为空");
            }
            a = new LinkedHashMap<>();
            a.put("userid", u.get("userid"));
            a.put("isdefault", Store.where("address", "userid", u.get("userid")).isEmpty() ? "1" : "0");
            a = Store.insert("address", a);
        }
        for (String k : ADDRESS_FIELDS) {
            if (req.get(k) != null) {
                a.put(k, req.get(k));
            }
        }
        return Backend.ok("true");
    }

    private static Object changeDefault(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        Map<String, Object> a = ownAddress(u, req.get("id", ""));
        if (a == null) {
            return Backend.status(FAILED, "该地址不存在");
        }
        for (Map<String, Object> other : Store.where("address", "userid", u.get("userid"))) {
            other.put("isdefault", other == a ? "1" : "0");
        }
        return Backend.ok("true");
    }

    /** Deletes an address; when it was the default, the user's first remaining address becomes the default. */
    private static Object delAddress(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        Map<String, Object> a = ownAddress(u, req.get("id", ""));
        if (a == null) {
            return Backend.status(FAILED, "该地址不存在");
        }
        Store.table("address").remove(a);
        List<Map<String, Object>> rest = Store.where("address", "userid", u.get("userid"));
        if ("1".equals(a.get("isdefault")) && !rest.isEmpty()) {
            rest.get(0).put("isdefault", "1");
        }
        return Backend.ok("true");
    }

    private static Map<String, Object> ownAddress(Map<String, Object> u, String id) {
        Map<String, Object> a = Store.find("address", "id", id);
        return a != null && a.get("userid").equals(u.get("userid")) ? a : null;
    }

    /** friendType 1: a best partner, 2: blocked. A number is on one of the user's lists at most once. */
    private static Object addFriend(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        String type = req.get("friendType", "1");
        String mobile = req.get("mobile", "");
        if (mobile.isEmpty() || req.get("name", "").isEmpty()) {
            return Backend.status(FAILED, "译员名称和手机号码不能为空");
        }
        if (mobile.equals(u.get("phonenumber"))) {
            return Backend.status(FAILED, "不能添加自己");
        }
        for (Map<String, Object> f : Store.where("userfriend", "userId", u.get("userid"))) {
            if (f.get("mobile").equals(mobile)) {
                return Backend.status(FAILED, "1".equals(f.get("friendType")) ? "该译员已是您的最佳搭档" : "该译员已在黑名单中");
            }
        }
        Map<String, Object> friend = Store.userByPhone(mobile);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", u.get("userid"));
        f.put("friendType", type);
        f.put("name", req.get("name"));
        f.put("mobile", mobile);
        f.put("friendId", friend == null ? null : friend.get("userid"));
        Store.insert("userfriend", f);
        return Backend.ok("true");
    }
}
