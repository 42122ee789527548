/*
 * Part of the backend STAND-IN (see Backend): tasks, sign-ups, evaluations.
 *
 * The tasks are the operator's content (tasks.json): after each reset they are put in table
 * "transnwork" (one record per task, its fields as JoinDetailsBean.Result and the feed's Transnwork
 * read them; userid names the customer who posted it, istransn "1" a task of the platform, "2" one of a
 * customer, whom the translators can evaluate) and each gets its notice in the found feed (table
 * "faxian": istransn "1", transnworkid), which FoundApi shows.
 * Tables:
 *   "transnworkuser"   a sign-up: userid, transnworkid, money, userinfo (the user's note), richengid, time.
 *                      A sign-up also becomes one of the user's schedules (table "richeng", see ScheduleApi)
 *                      with the task's fields, istransn of the task, state "1" (pending until the
 *                      operator confirms it: "3"), evalutestate "0", customeruserid, transnworkid.
 *   "customerevaluate" a translator's evaluation of the customer of a task: userid, customerId,
 *                      transworkId, richengId, information, reward, logistics (1..5 stars), other,
 *                      isshow ("1" anonymous, "2" with name), time (ms). Marks the schedule evalutestate "1".
 */
package r2stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TaskApi {
    /** The fields of a task that its schedule takes over. */
    private static final String[] SCHEDULE_FIELDS = {"meetingname", "meetingstarttime", "meetingendtime",
            "language", "category", "type", "meetingfrom", "userphonenumber"};

    private TaskApi() {
    }

    static void register() {
        Store.onReset(TaskApi::loadTasks);
        Backend.on("transnwork/getTransnworkInfo", req -> withUser(req, u -> {
            Map<String, Object> post = Store.find("faxian", "id", req.get("faxianid"));
            Map<String, Object> task = post == null || !"1".equals(post.get("istransn")) ? null
                    : Store.find("transnwork", "id", post.get("transnworkid"));
            return task == null ? Backend.status(201, "该任务不存在") : Backend.ok(info(task, u));
        }));
        Backend.on("transnwork/getTransnworkInfoBytwid", req -> withUser(req, u -> {
            Map<String, Object> task = Store.find("transnwork", "id", req.get("transnworkid"));
            return task == null ? Backend.status(201, "该任务不存在") : Backend.ok(info(task, u));
        }));
        Backend.on("transnwork/userAddTransnwork", req -> withUser(req, u -> signUp(req, u)));
        Backend.on("customerEvaluate/addCustomerEvaluate", req -> withUser(req, u -> evaluate(req, u)));
        Backend.on("customerEvaluate/getEvaluateInfo", req -> withUser(req, u -> {
            for (Map<String, Object> e : Store.where("customerevaluate", "transworkId", req.get("transworkId"))) {
                if (u.equals(e.get("userid"))) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    for (String f : new String[] {"information", "reward", "logistics", "other"}) {
                        result.put(f, e.get(f));
                    }
                    return Backend.ok(result);
                }
            }
            return Backend.status(201, "暂无评价");
        }));
        Backend.on("customerEvaluate/getTotalEvaluate", req -> withUser(req, u -> total(req.get("customerId"))));
        Backend.on("customerEvaluate/getCustomerEvaluate", req -> withUser(req, u -> evaluations(req)));
    }

    private interface UserHandler {
        Object handle(String userid) throws Exception;
    }

    /** Runs the handler for the caller, or answers 203 when the token names nobody. */
    private static Object withUser(Req req, UserHandler h) throws Exception {
        Map<String, Object> user = req.user();
        return user == null ? Backend.authFailed() : h.handle(String.valueOf(user.get("userid")));
    }

    /** Puts the operator's tasks and their feed notices in the tables (run after each reset). */
    @SuppressWarnings("unchecked")
    private static void loadTasks() {
        for (Map<String, Object> t : (List<Map<String, Object>>) Backend.data("tasks").get("tasks")) {
            Map<String, Object> task = new LinkedHashMap<>(t);
            task.put("id", text(t.get("id")));
            task.put("userid", text(t.get("userid")));
            Store.insert("transnwork", task);
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("userid", task.get("userid"));
            post.put("istransn", "1");
            post.put("transnworkid", task.get("id"));
            post.put("content", task.get("meetingname"));
            post.put("time", String.valueOf(millis(String.valueOf(task.get("time")))));
            Store.insert("faxian", post);
        }
    }

    /** A task as JoinDetailsBean.Result reads it, for the asking user. */
    private static Map<String, Object> info(Map<String, Object> task, String userid) {
        Map<String, Object> out = new LinkedHashMap<>(task);
        out.put("id", Integer.parseInt(text(task.get("id"))));
        out.put("userid", Integer.parseInt(text(task.get("userid"))));
        out.put("isbaoming", signUpOf(userid, task.get("id")) == null ? "0" : "1");
        out.put("totalEvaluate", String.valueOf(Store.where("customerevaluate", "customerId", task.get("userid")).size()));
        return out;
    }

    private static Map<String, Object> signUpOf(String userid, Object transnworkid) {
        for (Map<String, Object> s : Store.where("transnworkuser", "transnworkid", transnworkid)) {
            if (userid.equals(s.get("userid"))) {
                return s;
            }
        }
        return null;
    }

    private static Object signUp(Req req, String userid) {
        Map<String, Object> task = Store.find("transnwork", "id", req.get("transnworkid"));
        if (task == null) {
            return Backend.status(201, "该任务不存在");
        }
        if (millis(String.valueOf(task.get("timeout"))) < System.currentTimeMillis()) {
            return Backend.status(201, "报名已结束");
        }
        String money = req.get("money", "");
        if (!money.matches("\\d+") || Long.parseLong(money) <= 0) {
            return Backend.status(201, "报名价格不正确");
        }
        synchronized (Store.table("transnworkuser")) {
            if (signUpOf(userid, task.get("id")) != null) {
                return Backend.status(201, "您已经报过名了");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userid", userid);
            r.put("istransn", task.get("istransn"));
            r.put("state", "1");
            for (String f : SCHEDULE_FIELDS) {
                r.put(f, task.get(f));
            }
            r.put("address", task.get("address"));
            r.put("money", money);
            r.put("meetingnote", req.get("userinfo", null));
            r.put("moneyflag", "0");
            r.put("evalutestate", "0");
            r.put("customeruserid", task.get("userid"));
            r.put("transnworkid", task.get("id"));
            r.put("rows", new ArrayList<>());
            r = Store.insert("richeng", r);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("userid", userid);
            s.put("transnworkid", task.get("id"));
            s.put("money", money);
            s.put("userinfo", req.get("userinfo", null));
            s.put("richengid", r.get("id"));
            s.put("time", String.valueOf(System.currentTimeMillis()));
            Store.insert("transnworkuser", s);
        }
        return Backend.status(Backend.OK, "报名成功");
    }

    private static Object evaluate(Req req, String userid) {
        Map<String, Object> r = Store.find("richeng", "id", req.get("richengId"));
        if (r == null || !userid.equals(r.get("userid")) || !String.valueOf(r.get("transnworkid")).equals(req.get("transworkId"))) {
            return Backend.status(201, "日程不存在");
        }
        if (!"2".equals(r.get("istransn")) || !"3".equals(r.get("state"))) {
            return Backend.status(201, "该任务不能评价");
        }
        Map<String, Object> e = new LinkedHashMap<>();
        for (String f : new String[] {"information", "reward", "logistics"}) {
            int stars = req.getInt(f, 0);
            if (stars < 1 || stars > 5) {
                return Backend.status(201, "请为每一项打分");
            }
            e.put(f, stars);
        }
        synchronized (Store.table("customerevaluate")) {
            if ("1".equals(r.get("evalutestate"))) {
                return Backend.status(201, "您已评价过");
            }
            e.put("userid", userid);
            e.put("customerId", r.get("customeruserid"));
            e.put("transworkId", r.get("transnworkid"));
            e.put("richengId", r.get("id"));
            e.put("other", req.get("other", ""));
            e.put("isshow", "2".equals(req.get("isshow")) ? "2" : "1");
            e.put("time", System.currentTimeMillis());
            Store.insert("customerevaluate", e);
            r.put("evalutestate", "1");
        }
        return Backend.ok("true");
    }

    /** How many evaluations the customer has and the mean stars of each part (0 when none). */
    private static Object total(String customerId) {
        List<Map<String, Object>> all = Store.where("customerevaluate", "customerId", customerId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", all.size());
        for (String f : new String[] {"information", "reward", "logistics"}) {
            double sum = 0;
            for (Map<String, Object> e : all) {
                sum += ((Number) e.get(f)).doubleValue();
            }
            result.put("total" + f, all.isEmpty() ? 0 : Math.round(sum * 10 / all.size()) / 10.0);
        }
        return Backend.ok(result);
    }

    /** The customer's evaluations, newest first, page n of s. */
    private static Object evaluations(Req req) {
        List<Map<String, Object>> all = Store.where("customerevaluate", "customerId", req.get("customerId"));
        Collections.reverse(all);
        int size = Math.max(1, req.getInt("s", 10));
        int page = Math.max(1, req.getInt("n", 1));
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Map<String, Object> e = all.get(i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userName", name(Store.users.get(String.valueOf(e.get("userid")))));
            d.put("isshow", e.get("isshow"));
            d.put("other", e.get("other"));
            d.put("time", e.get("time"));
            datas.add(d);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("datas", datas);
        result.put("total", all.size());
        result.put("size", page);
        result.put("totalpage", (all.size() + size - 1) / size);
        return Backend.ok(result);
    }

    /** The name the user gave, else the phone number. */
    private static String name(Map<String, Object> user) {
        if (user == null) {
            return "";
        }
        Object name = user.get("username");
        return name != null && !String.valueOf(name).isEmpty() ? String.valueOf(name) : String.valueOf(user.get("phonenumber"));
    }

    /** 501 for 501 or 501.0 (numbers of the data file). */
    private static String text(Object id) {
        return String.valueOf(id).replaceAll("\\.0$", "");
    }

    /** "yyyy-MM-dd HH:mm" in milliseconds; 0 when it does not parse. */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
