/*
 * Part of the backend STAND-IN (see Backend): the account calls, the option lists and the Qiniu token.
 * A user is a plain map in Store.users (what the app sends, under the app's own field names); the
 * résumé areas add their fields to the same map, and every answer about the user shows the whole map.
 */
package r2stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class UserApi {
    /** The status of a refused account call; the app shows its msg (and 408 for an unknown certification code). */
    static final int FAILED = 202, NO_SUCH_CODE = 408;
    /** Fields the server keeps itself: user/updateuserinfo does not take them from the app. */
    private static final List<String> SERVER_FIELDS = Arrays.asList("token", "userid", "id", "phonenumber",
            "passwd", "isVuser", "time");

    private UserApi() {
    }

    static void register() {
        Backend.on("staticvalue", req -> Backend.ok(Backend.data("static")));
        Backend.on("qiniu/getuptoken", req -> Backend.ok(one("token", uploadToken())));
        Backend.on("user/setphonecode", UserApi::setPhoneCode);
        Backend.on("user/adduser", UserApi::addUser);
        Backend.on("user/userlogin", UserApi::login);
        Backend.on("user/findoneuser", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            Map<String, Object> result = one("userResume", view(u));
            result.put("userexperience", ResumeApi.experience(u));
            return Backend.ok(result);
        });
        Backend.on("user/updateuserinfo", UserApi::updateUserInfo);
        Backend.on("user/callbackpasswd", req -> {
            Map<String, Object> u = Store.userByPhone(req.get("phonenumber"));
            if (u == null) {
                return Backend.status(FAILED, "该手机号未注册");
            }
            if (!useCode(req.get("phonenumber"), "0", req.get("phonecode"))) {
                return Backend.status(FAILED, "验证码错误");
            }
            u.put("passwd", req.get("passwd", ""));
            return Backend.status(Backend.OK, "密码修改成功");
        });
        Backend.on("user/chagepasswd", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            if (!String.valueOf(u.get("passwd")).equals(req.get("oldpasswd"))) {
                return Backend.status(FAILED, "原密码错误");
            }
            u.put("passwd", req.get("newpasswd", ""));
            return Backend.status(Backend.OK, "密码修改成功");
        });
        Backend.on("user/changephonenumber", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            String phone = req.get("phonenumber", "");
            if (Store.userByPhone(phone) != null) {
                return Backend.status(FAILED, "该手机号已注册");
            }
            if (!useCode(phone, "1", req.get("phonecodes"))) {
                return Backend.status(FAILED, "验证码错误");
            }
            u.put("phonenumber", phone);
            return Backend.ok(view(u));
        });
        Backend.on("user/useraddinvitecode", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            Map<String, Object> refused = certify(u, req.get("invitecode", ""));
            return refused != null ? refused : Backend.ok(one("isVuser", u.get("isVuser")));
        });
    }

    /** A Qiniu upload token in the form the SDK parses (access key:sign:policy with scope and deadline). */
    private static String uploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"r2\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        String token = "r2stub:" + Store.newId() + Long.toHexString(ThreadLocalRandom.current().nextLong()) + ":" + policy;
        Store.uploadTokens.put(token, true);
        return token;
    }

    /** type 1: a code for a number to register or change to (must be free); type 0: to reset a password. */
    private static Object setPhoneCode(Req req) {
        String phone = req.get("phonenumber", "");
        String type = req.get("type", "1");
        boolean registered = Store.userByPhone(phone) != null;
        if ("0".equals(type) && !registered) {
            return Backend.status(FAILED, "该手机号未注册");
        }
        if (!"0".equals(type) && registered) {
            return Backend.status(FAILED, "该手机号已注册");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        List<Map<String, Object>> codes = Store.table("phonecode");
        synchronized (codes) {
            codes.removeIf(c -> phone.equals(c.get("phonenumber")) && type.equals(c.get("type")));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("phonenumber", phone);
        c.put("type", type);
        c.put("code", code);
        Store.insert("phonecode", c);
        Backend.log("SMS to " + phone + ": 您的验证码是" + code);
        return Backend.status(Backend.OK, "验证码已发送");
    }

    /** Whether the code is the last one sent to the phone for that type; a code serves once. */
    private static boolean useCode(String phone, String type, String code) {
        List<Map<String, Object>> codes = Store.table("phonecode");
        synchronized (codes) {
            return code != null && codes.removeIf(c -> c.get("phonenumber").equals(phone) && type.equals(c.get("type"))
                    && code.trim().equals(c.get("code")));
        }
    }

    private static Object addUser(Req req) {
        String phone = req.get("phonenumber", "");
        if (Store.userByPhone(phone) != null) {
            return Backend.status(FAILED, "该手机号已注册");
        }
        String invite = req.get("invitecode", "");
        if (!invite.isEmpty() && refusal(invite) != null) {
            return refusal(invite);
        }
        if (!useCode(phone, "1", req.get("phonecodes"))) {
            return Backend.status(FAILED, "验证码错误");
        }
        Map<String, Object> u = Store.newUser(phone, req.get("passwd", ""));
        if (req.get("logoimage") != null) {
            u.put("logoimage", req.get("logoimage"));
        }
        if (!invite.isEmpty()) {
            certify(u, invite);
        }
        return Backend.ok(account(u, Store.newToken((String) u.get("userid"))));
    }

    private static Object login(Req req) {
        Map<String, Object> u = Store.userByPhone(req.get("phonenumber", ""));
        if (u == null) {
            return Backend.status(FAILED, "该手机号未注册");
        }
        if (!String.valueOf(u.get("passwd")).equals(req.get("passwd"))) {
            return Backend.status(FAILED, "密码错误");
        }
        Map<String, Object> r = account(u, Store.newToken((String) u.get("userid")));
        r.put("userinfo", view(u));
        return Backend.ok(r);
    }

    /** The account part of the login and register answers (LoginInfo.Result, RegisterInfo.RegisterResult). */
    private static Map<String, Object> account(Map<String, Object> u, String token) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[] {"id", "userid", "phonenumber", "time", "logoimage", "step1", "isVuser"}) {
            r.put(k, u.get(k));
        }
        r.put("token", token);
        return r;
    }

    /** Stores every field the app sends (the industries, sent ","-joined, as the list the beans read). */
    private static Object updateUserInfo(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (e.getKey().isEmpty() || SERVER_FIELDS.contains(e.getKey())) {
                continue;
            }
            if ("userindestry".equals(e.getKey())) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String hangye : e.getValue().split(",")) {
                    if (!hangye.trim().isEmpty()) {
                        Map<String, Object> h = new LinkedHashMap<>();
                        h.put("id", Store.newId());
                        h.put("userid", u.get("userid"));
                        h.put("hangye", hangye.trim());
                        list.add(h);
                    }
                }
                u.put("userindestry", list);
            } else {
                u.put(e.getKey(), e.getValue());
            }
        }
        return Backend.ok(view(u));
    }

    /** Makes the user a certified one (isVuser "1") with an unused code of the operator; else the refusal. */
    private static Map<String, Object> certify(Map<String, Object> u, String code) {
        synchronized (Store.table("invitecode")) {
            if (refusal(code) != null) {
                return refusal(code);
            }
            Map<String, Object> used = new LinkedHashMap<>();
            used.put("code", code);
            used.put("userid", u.get("userid"));
            Store.insert("invitecode", used);
        }
        u.put("isVuser", "1");
        return null;
    }

    /** Why a certification code is refused (the operator's codes are in user.json, each serves once), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> refusal(String code) {
        if (!((List<String>) Backend.data("user").get("invitecodes")).contains(code)) {
            return Backend.status(NO_SUCH_CODE, "认证码不存在");
        }
        return Store.where("invitecode", "code", code).isEmpty() ? null : Backend.status(FAILED, "认证码已失效");
    }

    /** The user as the app's beans read it (LoginInfo's userinfo, ResumeInfo's userResume, ...): no password. */
    static Map<String, Object> view(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("passwd");
        v.remove("userexperience");
        v.putIfAbsent("userindestry", new ArrayList<>());
        return v;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
