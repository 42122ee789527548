/*
 * Part of the backend STAND-IN (see Backend): schedules, templates, life records, 51job import.
 *
 * State (Store tables, one map per record):
 *   "richeng"         a schedule: id, userid, istransn ("0" own, "1"/"2" signed up through a task of the platform / of a customer),
 *                     state ("1" pending, "2" closed, "3" confirmed, "4" deleted), meetingname, meetingstarttime,
 *                     meetingendtime ("yyyy-MM-dd HH:mm"), address, language, category, type, meetingfrom, money,
 *                     meetingnote, richenglistnote, meetinguser, userphonenumber, moneyflag ("0" unpaid / "1" paid),
 *                     evalutestate, customeruserid, transnworkid, rows (checklist: maps id, content, flag "0"/"1").
 *                     Other areas (task sign-ups, wallet) add or change records of this table with these fields.
 *   "richengtemplate" a checklist template: id, userid, templatename, rows (maps id, content, templatelistorder).
 *   "userlife"        a life record: id, userid, info, meetingstarttime, meetingendtime.
 *   "job51"           an imported 51job résumé page: id, userid, html, time.
 * The starter templates a user gets when he has none are operator content, read from schedule.json.
 */
package r2stub;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ScheduleApi {
    private static final String[] FIELDS = {"meetingname", "meetingstarttime", "meetingendtime", "address",
            "language", "category", "type", "meetingfrom", "money", "meetingnote", "richenglistnote"};

    private ScheduleApi() {
    }

    static void register() {
        Backend.on("richeng/addRicheng", req -> withUser(req, u -> addRicheng(req, u)));
        Backend.on("richeng/updateRicheng", req -> withUser(req, u -> updateRicheng(req, u)));
        Backend.on("richeng/richengInfo", req -> withUser(req, u -> {
            Map<String, Object> r = own("richeng", u, req.get("richengid"));
            return r == null || "4".equals(r.get("state")) ? Backend.status(201, "日程不存在") : Backend.ok(details(r));
        }));
        Backend.on("richeng/richenglistByYearAndMonth", req -> withUser(req, u -> monthList(req, u)));
        Backend.on("richeng/getToprichenglist", req -> withUser(req, ScheduleApi::topList));
        Backend.on("richeng/richenglist", req -> withUser(req, ScheduleApi::moneyList));
        Backend.on("richeng/getusersystemricheng", req -> withUser(req, u -> joinList(req, u)));
        Backend.on("richeng/isExistEvaluate", req -> withUser(req, ScheduleApi::existEvaluate));
        Backend.on("richeng/changeUserRichengState", req -> withUser(req, u -> changeState(req, u)));
        Backend.on("richeng/changerichenglistflag", req -> withUser(req, u -> changeFlag(req, u)));
        Backend.on("richeng/getUserRichengTemplate", req -> withUser(req, ScheduleApi::templates));
        Backend.on("richeng/addUserRichengTemplate", req -> withUser(req, u -> addTemplate(req, u)));
        Backend.on("richeng/updateUserRichengTemplate", req -> withUser(req, u -> updateTemplate(req, u)));
        Backend.on("richeng/deleteUserRichengTemplate", req -> withUser(req, u -> deleteTemplates(req, u)));
        Backend.on("richeng/get51JobHtml", req -> withUser(req, u -> job51(req, u)));
        Backend.on("userlife/adduserlife", req -> withUser(req, u -> saveLife(req, u, null)));
        Backend.on("userlife/updateuserlife", req -> withUser(req, u -> {
            Map<String, Object> life = own("userlife", u, req.get("id"));
            return life == null ? Backend.status(201, "生活记录不存在") : saveLife(req, u, life);
        }));
        Backend.on("userlife/deleteuserlife", req -> withUser(req, u -> {
            Map<String, Object> life = own("userlife", u, req.get("userlifeid"));
            if (life == null) {
                return Backend.status(201, "生活记录不存在");
            }
            Store.table("userlife").remove(life);
            return Backend.ok("true");
        }));
    }

    private interface UserHandler {
        Object handle(String userid) throws Exception;
    }

    /** Runs the handler for the caller, or answers 203 when the token names nobody. */
    private static Object withUser(Req req, UserHandler h) throws Exception {
        Map<String, Object> user = req.user();
        return user == null ? Backend.authFailed() : h.handle(String.valueOf(user.get("userid")));
    }

    /** The record of this kind with this id, when it belongs to the user. */
    private static Map<String, Object> own(String kind, String userid, String id) {
        Map<String, Object> r = id == null ? null : Store.find(kind, "id", id);
        return r != null && userid.equals(r.get("userid")) ? r : null;
    }

    private static List<Map<String, Object>> mine(String kind, String userid) {
        return Store.where(kind, "userid", userid);
    }

    private static Integer num(Object id) {
        return id == null ? 0 : Integer.valueOf(String.valueOf(id).replaceAll("\\.0$", ""));
    }

    private static String empty(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> r) {
        Object rows = r.get("rows");
        return rows == null ? new ArrayList<>() : (List<Map<String, Object>>) rows;
    }

    private static List<Map<String, Object>> parseList(String json) {
        List<Map<String, Object>> list = json == null || json.isEmpty() ? null
                : Backend.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    // ---- schedules

    private static Object addRicheng(Req req, String userid) {
        if (empty(req.get("meetingname")) == null || empty(req.get("meetingstarttime")) == null
                || empty(req.get("meetingendtime")) == null) {
            return Backend.status(201, "会议名称和起止时间不能为空");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", userid);
        r.put("istransn", "0");
        r.put("state", "3".equals(req.get("state")) ? "3" : "1");
        for (String f : FIELDS) {
            r.put(f, empty(req.get(f)));
        }
        r.put("moneyflag", "0");
        // the checklist starts as a copy of the chosen template's items
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> template = own("richengtemplate", userid, req.get("richengtemplateid"));
        if (template != null) {
            for (Map<String, Object> t : rows(template)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Store.newId());
                row.put("content", t.get("content"));
                row.put("flag", "0");
                rows.add(row);
            }
        }
        r.put("rows", rows);
        r = Store.insert("richeng", r);
        return Backend.ok(num(r.get("id")));
    }

    private static Object updateRicheng(Req req, String userid) {
        Map<String, Object> r = own("richeng", userid, req.get("id"));
        if (r == null || "4".equals(r.get("state"))) {
            return Backend.status(201, "日程不存在");
        }
        if (empty(req.get("meetingname")) == null || empty(req.get("meetingstarttime")) == null
                || empty(req.get("meetingendtime")) == null) {
            return Backend.status(201, "会议名称和起止时间不能为空");
        }
        for (String f : FIELDS) {
            r.put(f, empty(req.get(f)));
        }
        String state = req.get("state");
        if ("1".equals(state) || "2".equals(state) || "3".equals(state)) {
            r.put("state", state);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : parseList(req.get("usedrichenglist"))) {
            String content = item.get("content") == null ? null : empty(String.valueOf(item.get("content")));
            if (content == null) {
                continue;
            }
            int id = num(item.get("id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id == 0 ? Store.newId() : String.valueOf(id));
            row.put("content", content);
            row.put("flag", "1".equals(item.get("flag")) ? "1" : "0");
            rows.add(row);
        }
        r.put("rows", rows);
        return Backend.ok(num(r.get("id")));
    }

    /** The shape of ScheduleDetailsRoot.Result. */
    private static Map<String, Object> details(Map<String, Object> r) {
        Map<String, Object> out = common(r);
        out.put("meetinguser", r.get("meetinguser"));
        out.put("userphonenumber", r.get("userphonenumber"));
        out.put("meetingnote", r.get("meetingnote"));
        out.put("richenglistnote", r.get("richenglistnote"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows(r)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", num(row.get("id")));
            item.put("content", row.get("content"));
            item.put("flag", row.get("flag"));
            list.add(item);
        }
        out.put("richengtemplatelist", list);
        Map<String, Object> blank = new LinkedHashMap<>();
        blank.put("id", 0);
        blank.put("content", "");
        blank.put("flag", "0");
        out.put("richengtemplatelistdata", blank);
        return out;
    }

    /** The fields of a schedule that every list shows (CalendarFragmentRoot.Result and others). */
    private static Map<String, Object> common(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", num(r.get("id")));
        out.put("istransn", r.get("istransn"));
        out.put("state", r.get("state"));
        out.put("isuserlife", "0");
        for (String f : FIELDS) {
            out.put(f, r.get(f));
        }
        String start = String.valueOf(r.get("meetingstarttime"));
        out.put("richengyear", start.length() >= 4 ? start.substring(0, 4) : "");
        return out;
    }

    private static Map<String, Object> lifeRow(Map<String, Object> life) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", num(life.get("id")));
        out.put("istransn", "0");
        out.put("state", "0");
        out.put("isuserlife", "1");
        out.put("info", life.get("info"));
        out.put("meetingstarttime", life.get("meetingstarttime"));
        out.put("meetingendtime", life.get("meetingendtime"));
        out.put("richengyear", String.valueOf(life.get("meetingstarttime")).substring(0, 4));
        return out;
    }

    private static Comparator<Map<String, Object>> byStart() {
        return Comparator.comparing(m -> String.valueOf(m.get("meetingstarttime")));
    }

    /** Schedules and life records of the user that touch the given month. */
    private static Object monthList(Req req, String userid) {
        String month = String.format("%04d-%02d", req.getInt("year", 0), req.getInt("month", 0));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : mine("richeng", userid)) {
            if (!"4".equals(r.get("state")) && touches(r, month)) {
                out.add(common(r));
            }
        }
        for (Map<String, Object> life : mine("userlife", userid)) {
            if (touches(life, month)) {
                out.add(lifeRow(life));
            }
        }
        out.sort(byStart());
        return Backend.ok(out);
    }

    private static boolean touches(Map<String, Object> r, String month) {
        String start = String.valueOf(r.get("meetingstarttime"));
        String end = String.valueOf(r.get("meetingendtime"));
        return start.length() >= 7 && end.length() >= 7
                && start.substring(0, 7).compareTo(month) <= 0 && end.substring(0, 7).compareTo(month) >= 0;
    }

    /** The reminder: at most three pending or confirmed schedules that have not ended, soonest first. */
    private static Object topList(String userid) {
        String now = now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : mine("richeng", userid)) {
            String state = String.valueOf(r.get("state"));
            if (("1".equals(state) || "3".equals(state)) && String.valueOf(r.get("meetingendtime")).compareTo(now) >= 0) {
                out.add(common(r));
            }
        }
        out.sort(byStart());
        return Backend.ok(out.size() > 3 ? new ArrayList<>(out.subList(0, 3)) : out);
    }

    /** The wallet: confirmed schedules with a price, by year (WalletRoot). */
    private static Object moneyList(String userid) {
        List<Map<String, Object>> all = mine("richeng", userid);
        all.sort(byStart());
        Map<String, List<Map<String, Object>>> years = new TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> r : all) {
            if (!"3".equals(r.get("state")) || r.get("money") == null) {
                continue;
            }
            String start = String.valueOf(r.get("meetingstarttime"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", num(r.get("id")));
            d.put("flag", "1".equals(r.get("moneyflag")) ? "1" : "0");
            d.put("meetingfrom", r.get("meetingfrom"));
            d.put("meetingname", r.get("meetingname"));
            d.put("richengmonth", String.valueOf(Integer.parseInt(start.substring(5, 7))));
            d.put("richengday", String.valueOf(Integer.parseInt(start.substring(8, 10))));
            d.put("money", r.get("money"));
            years.computeIfAbsent(start.substring(0, 4), y -> new ArrayList<>()).add(d);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : years.entrySet()) {
            Map<String, Object> y = new LinkedHashMap<>();
            y.put("richengyear", e.getKey());
            y.put("data", e.getValue());
            out.add(y);
        }
        return Backend.ok(out);
    }

    /** My sign-ups: schedules that came from tasks, newest first, a page at a time (MyJoinListRoot). */
    private static Object joinList(Req req, String userid) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : mine("richeng", userid)) {
            if (!"0".equals(r.get("istransn")) && !"4".equals(r.get("state"))) {
                all.add(r);
            }
        }
        all.sort(byStart().reversed());
        int limit = Math.max(1, req.getInt("limit", 20));
        int page = Math.max(1, req.getInt("page", 1));
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            Map<String, Object> r = all.get(i);
            Map<String, Object> d = common(r);
            d.put("evalutestate", r.get("evalutestate") == null ? "0" : r.get("evalutestate"));
            d.put("customeruserid", r.get("customeruserid"));
            d.put("transnworkid", r.get("transnworkid"));
            datas.add(d);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("datas", datas);
        result.put("total", all.size());
        result.put("totalpage", (all.size() + limit - 1) / limit);
        return Backend.ok(result);
    }

    /** "true" while a confirmed, finished task of a customer still waits for the user's evaluation. */
    private static Object existEvaluate(String userid) {
        String now = now();
        for (Map<String, Object> r : mine("richeng", userid)) {
            if ("2".equals(r.get("istransn")) && "3".equals(r.get("state")) && !"1".equals(r.get("evalutestate"))
                    && String.valueOf(r.get("meetingendtime")).compareTo(now) < 0) {
                return Backend.ok("true");
            }
        }
        return Backend.ok("false");
    }

    private static Object changeState(Req req, String userid) {
        Map<String, Object> r = own("richeng", userid, req.get("id"));
        String state = req.get("state", "");
        if (r == null || "4".equals(r.get("state"))) {
            return Backend.status(201, "日程不存在");
        }
        if (!state.matches("[1-4]")) {
            return Backend.status(201, "状态不正确");
        }
        r.put("state", state);
        return Backend.ok("true");
    }

    private static Object changeFlag(Req req, String userid) {
        for (Map<String, Object> r : mine("richeng", userid)) {
            for (Map<String, Object> row : rows(r)) {
                if (String.valueOf(row.get("id")).equals(req.get("id"))) {
                    row.put("flag", "1".equals(req.get("flag")) ? "1" : "0");
                    return Backend.ok("true");
                }
            }
        }
        return Backend.status(201, "事项不存在");
    }

    // ---- templates

    @SuppressWarnings("unchecked")
    private static Object templates(String userid) {
        List<Map<String, Object>> mine = mine("richengtemplate", userid);
        if (mine.isEmpty()) {
            // a user without templates gets the operator's starter templates as his own
            for (Map<String, Object> t : (List<Map<String, Object>>) Backend.data("schedule").get("templates")) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object content : (List<Object>) t.get("items")) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("content", content);
                    items.add(item);
                }
                newTemplate(userid, String.valueOf(t.get("templatename")), items);
            }
            mine = mine("richengtemplate", userid);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : mine) {
            int tid = num(t.get("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : rows(t)) {
                Map<String, Object> item = templateRow(num(row.get("id")), row.get("content"), tid,
                        num(row.get("templatelistorder")));
                // the blank item the editor copies when the user adds a row
                item.put("richenglist", templateRow(0, "", tid, rows(t).size() + 1));
                list.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", tid);
            result.put("templatename", t.get("templatename"));
            result.put("richenglist", list);
            out.add(result);
        }
        return Backend.ok(out);
    }

    private static Map<String, Object> templateRow(int id, Object content, int tid, int order) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("content", content);
        item.put("richengtemplateid", tid);
        item.put("templatelistorder", order);
        return item;
    }

    private static List<Map<String, Object>> templateRows(List<Map<String, Object>> items) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String content = item.get("content") == null ? null : empty(String.valueOf(item.get("content")));
            if (content != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Store.newId());
                row.put("content", content);
                row.put("templatelistorder", rows.size() + 1);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> newTemplate(String userid, String name, List<Map<String, Object>> items) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("userid", userid);
        t.put("templatename", name);
        t.put("rows", templateRows(items));
        return Store.insert("richengtemplate", t);
    }

    private static Object addTemplate(Req req, String userid) {
        String name = empty(req.get("richengtemplatename"));
        if (name == null) {
            return Backend.status(201, "模板名称不能为空");
        }
        for (Map<String, Object> t : mine("richengtemplate", userid)) {
            if (name.trim().equals(t.get("templatename"))) {
                return Backend.status(201, "模板名称重复");
            }
        }
        Map<String, Object> t = newTemplate(userid, name.trim(), parseList(req.get("richengtemplatelist")));
        return Backend.ok(num(t.get("id")));
    }

    private static Object updateTemplate(Req req, String userid) {
        Map<String, Object> t = own("richengtemplate", userid, req.get("richengtemplateid"));
        if (t == null) {
            return Backend.status(201, "模板不存在");
        }
        List<Map<String, Object>> rows = templateRows(parseList(req.get("richengtemplatelist")));
        if (rows.isEmpty()) {
            return Backend.status(201, "至少存在一条信息");
        }
        t.put("rows", rows);
        return Backend.ok(num(t.get("id")));
    }

    private static Object deleteTemplates(Req req, String userid) {
        int deleted = 0;
        for (String id : req.get("richengids", "").split(",")) {
            Map<String, Object> t = own("richengtemplate", userid, id.trim());
            if (t != null && mine("richengtemplate", userid).size() > 1) {
                Store.table("richengtemplate").remove(t);
                deleted++;
            }
        }
        return deleted == 0 ? Backend.status(201, "至少存在一个模板") : Backend.ok("true");
    }

    // ---- 51job and life records

    private static Object job51(Req req, String userid) {
        String html = empty(req.get("html"));
        if (html == null) {
            return Backend.status(201, "没有获取到简历，请先打开简历预览页面");
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("userid", userid);
        page.put("html", html);
        page.put("time", now());
        Store.insert("job51", page);
        Store.users.get(userid).put("is51job", "1");
        return Backend.ok("true");
    }

    private static Object saveLife(Req req, String userid, Map<String, Object> life) {
        String info = empty(req.get("info"));
        String start = empty(req.get("meetingstarttime"));
        String end = empty(req.get("meetingendtime"));
        if (info == null || start == null || end == null) {
            return Backend.status(201, "您输入的信息不完整");
        }
        if (start.compareTo(end) >= 0) {
            return Backend.status(201, "结束时间必须大于开始时间");
        }
        if (life == null) {
            life = new LinkedHashMap<>();
            life.put("userid", userid);
        }
        life.put("info", info);
        life.put("meetingstarttime", start);
        life.put("meetingendtime", end);
        if (!life.containsKey("id")) {
            life = Store.insert("userlife", life);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", num(life.get("id")));
        out.put("info", info);
        out.put("meetingstarttime", start);
        out.put("meetingendtime", end);
        return Backend.ok(out);
    }
}
