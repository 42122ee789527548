/*
 * Part of the backend STAND-IN (see Backend): wallet and points.
 *
 * The wallet reads the user's schedules ("richeng" records of ScheduleApi): a confirmed schedule
 * (state "3") with a money is a payment, paid when its moneyflag is "1". richeng/richenglist (the
 * list by year) is ScheduleApi's; here a payment is confirmed and the totals are summed.
 *
 * Points: a user's score is what he earned less what he spent. State (Store tables):
 *   "scorehistory" what a user earned: userid, type ("sign" for the daily sign-in, else the task type),
 *                  name, points, day ("yyyy-MM-dd"), time (ms).
 *   "scoreorder"   an exchange in the shop: userid, pid, name, points, telphone, time (ms).
 * The sign-in points, the score tasks (with what a user must have done for each), the shop items and
 * the rules are operator content, from wallet.json. A task can be claimed once a day once it is done.
 */
package r2stub;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {
    /** The status of a refused call; the app shows its msg. Neither it nor the msg may contain "200". */
    static final int FAILED = 202;

    private WalletApi() {
    }

    private interface UserHandler {
        Object handle(Req req, Map<String, Object> user) throws Exception;
    }

    private static Backend.Handler withUser(UserHandler h) {
        return req -> {
            Map<String, Object> u = req.user();
            return u == null ? Backend.authFailed() : h.handle(req, u);
        };
    }

    static void register() {
        Backend.on("usermoneybag/changeUserMoneyFlag", withUser(WalletApi::confirmPaid));
        Backend.on("usermoneybag/getUserMoneyTotal", withUser(WalletApi::moneyTotal));
        Backend.on("score/checkDailySign", withUser((req, u) -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("state", earnedToday(u, "sign") != null);
            r.put("score", data().get("signScore"));
            return Backend.ok(r);
        }));
        Backend.on("score/dailySign", withUser(WalletApi::dailySign));
        Backend.on("score/getScoreWorkList", withUser(WalletApi::tasks));
        Backend.on("score/addWorkScore", withUser(WalletApi::claimTask));
        Backend.on("score/credits", withUser(WalletApi::exchange));
        Backend.on("score/getUserScoreHistory", withUser((req, u) -> page(req, records("scorehistory", u))));
        Backend.on("score/userOrder", withUser((req, u) -> page(req, records("scoreorder", u))));
        Backend.on("score/toScoreCash", req -> html("积分商城", shopPage()));
        Backend.on("score/toRule", req -> html("积分规则", rulePage()));
        Backend.on("score/taskImage", req -> {
            String name = String.valueOf(data().get("taskImage"));
            return new Backend.Raw(200, Store.type(name),
                    Backend.readAll(WalletApi.class.getResourceAsStream("/r2stub/" + name)));
        });
    }

    private static Map<String, Object> data() {
        return Backend.data("wallet");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data().get(name);
    }

    private static String userid(Map<String, Object> u) {
        return String.valueOf(u.get("userid"));
    }

    // ---- wallet

    private static Object confirmPaid(Req req, Map<String, Object> u) {
        Map<String, Object> r = Store.find("richeng", "id", req.get("richengid", "-"));
        if (r == null || !userid(u).equals(String.valueOf(r.get("userid"))) || "4".equals(r.get("state"))) {
            return Backend.status(FAILED, "日程不存在");
        }
        r.put("moneyflag", "1");
        return Backend.ok("true");
    }

    /** The year's income (param year, else this year): total, received and due, and the same for each month. */
    private static Object moneyTotal(Req req, Map<String, Object> u) {
        int year = req.getInt("year", LocalDate.now().getYear());
        BigDecimal[][] months = new BigDecimal[12][2]; // per month: received, due
        for (BigDecimal[] m : months) {
            m[0] = BigDecimal.ZERO;
            m[1] = BigDecimal.ZERO;
        }
        for (Map<String, Object> r : Store.where("richeng", "userid", userid(u))) {
            String start = String.valueOf(r.get("meetingstarttime"));
            if (!"3".equals(r.get("state")) || r.get("money") == null || !start.startsWith(year + "-")) {
                continue;
            }
            BigDecimal money;
            try {
                money = new BigDecimal(String.valueOf(r.get("money")).trim());
            } catch (NumberFormatException e) {
                continue;
            }
            int month = Integer.parseInt(start.substring(5, 7)) - 1;
            int paid = "1".equals(r.get("moneyflag")) ? 0 : 1;
            months[month][paid] = months[month][paid].add(money);
        }
        BigDecimal received = BigDecimal.ZERO;
        BigDecimal due = BigDecimal.ZERO;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            received = received.add(months[i][0]);
            due = due.add(months[i][1]);
            Map<String, Object> m = sums(months[i][0], months[i][1]);
            m.put("month", String.valueOf(i + 1));
            out.add(m);
        }
        Map<String, Object> result = sums(received, due);
        result.put("year", String.valueOf(year));
        result.put("months", out);
        return Backend.ok(result);
    }

    private static Map<String, Object> sums(BigDecimal received, BigDecimal due) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", plain(received.add(due)));
        m.put("received", plain(received));
        m.put("due", plain(due));
        return m;
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    // ---- points

    private static int score(Map<String, Object> u) {
        int score = 0;
        for (Map<String, Object> h : records("scorehistory", u)) {
            score += Integer.parseInt(String.valueOf(h.get("points")));
        }
        for (Map<String, Object> o : records("scoreorder", u)) {
            score -= Integer.parseInt(String.valueOf(o.get("points")));
        }
        return score;
    }

    private static List<Map<String, Object>> records(String kind, Map<String, Object> u) {
        return Store.where(kind, "userid", userid(u));
    }

    private static Map<String, Object> earnedToday(Map<String, Object> u, String type) {
        String today = LocalDate.now().toString();
        for (Map<String, Object> h : records("scorehistory", u)) {
            if (type.equals(h.get("type")) && today.equals(h.get("day"))) {
                return h;
            }
        }
        return null;
    }

    private static void earn(Map<String, Object> u, String type, String name, Object points) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("userid", userid(u));
        h.put("type", type);
        h.put("name", name);
        h.put("points", String.valueOf(points));
        h.put("day", LocalDate.now().toString());
        h.put("time", System.currentTimeMillis());
        Store.insert("scorehistory", h);
    }

    private static synchronized Object dailySign(Req req, Map<String, Object> u) {
        if (earnedToday(u, "sign") != null) {
            return Backend.status(FAILED, "今天已经签到过了，明天再来吧");
        }
        earn(u, "sign", "每日签到", data().get("signScore"));
        return Backend.ok("true");
    }

    /** Whether the user has done what the task asks: has a record of its table (with the field's value, or a value). */
    @SuppressWarnings("unchecked")
    private static boolean done(Map<String, Object> u, Map<String, Object> task) {
        Map<String, Object> rule = (Map<String, Object>) task.get("done");
        String table = String.valueOf(rule.get("table"));
        List<Map<String, Object>> recs = new ArrayList<>();
        if ("user".equals(table)) {
            recs.add(u);
        } else {
            recs.addAll(Store.where(table, "userid", userid(u)));
        }
        Object field = rule.get("field");
        for (Map<String, Object> r : recs) {
            Object v = field == null ? "" : r.get(String.valueOf(field));
            if (field == null || (rule.get("value") == null ? v != null && !String.valueOf(v).trim().isEmpty()
                    : String.valueOf(rule.get("value")).equals(String.valueOf(v)))) {
                return true;
            }
        }
        return false;
    }

    private static Object tasks(Req req, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : list("tasks")) {
            String type = String.valueOf(t.get("type"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", t.get("name"));
            row.put("points", t.get("points"));
            row.put("type", type);
            row.put("imgUrl", "http://www.score.example/R2Score/score/taskImage");
            row.put("state", earnedToday(u, type) != null ? "2" : done(u, t) ? "1" : "0");
            out.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("score", String.valueOf(score(u)));
        result.put("list", out);
        return Backend.ok(result);
    }

    private static synchronized Object claimTask(Req req, Map<String, Object> u) {
        for (Map<String, Object> t : list("tasks")) {
            String type = String.valueOf(t.get("type"));
            if (!type.equals(req.get("type"))) {
                continue;
            }
            if (earnedToday(u, type) != null) {
                return Backend.status(Backend.NO_DATA, "今天积分已超过最大限额");
            }
            if (!done(u, t)) {
                return Backend.status(FAILED, "请先完成任务");
            }
            earn(u, type, String.valueOf(t.get("name")), t.get("points"));
            return Backend.ok("true");
        }
        return Backend.status(FAILED, "没有这个任务");
    }

    private static synchronized Object exchange(Req req, Map<String, Object> u) {
        for (Map<String, Object> item : list("shop")) {
            if (item.get("pid") == null || !String.valueOf(item.get("pid")).equals(req.get("pid"))) {
                continue;
            }
            if (req.get("telphone", "").trim().isEmpty()) {
                return Backend.status(FAILED, "请输入要充值的手机号");
            }
            int price = Integer.parseInt(String.valueOf(item.get("price")));
            if (score(u) < price) {
                return Backend.status(FAILED, "您的积分不足");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("userid", userid(u));
            o.put("pid", item.get("pid"));
            o.put("name", item.get("name"));
            o.put("points", String.valueOf(price));
            o.put("telphone", req.get("telphone").trim());
            o.put("time", System.currentTimeMillis());
            Store.insert("scoreorder", o);
            return Backend.ok("true");
        }
        return Backend.status(FAILED, "商品不存在");
    }

    /** One page (n from 1, s a page) of records, newest first: {datas:[{name, points, time}], totalpage}. */
    private static Object page(Req req, List<Map<String, Object>> all) {
        all.sort(Comparator.comparing((Map<String, Object> r) -> ((Number) r.get("time")).longValue())
                .thenComparing(r -> Long.parseLong(String.valueOf(r.get("id")))).reversed());
        int size = Math.max(1, req.getInt("s", 10));
        int n = Math.max(1, req.getInt("n", 1));
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", all.get(i).get("name"));
            d.put("points", all.get(i).get("points"));
            d.put("time", all.get(i).get("time"));
            datas.add(d);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("datas", datas);
        result.put("totalpage", String.valueOf((all.size() + size - 1) / size));
        return Backend.ok(result);
    }

    // ---- pages

    /** The shop: a link for each item; the app reads pid and price from the link the user taps. */
    private static String shopPage() {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> item : list("shop")) {
            String href = item.get("pid") == null ? "?soon=1"
                    : "?pid=" + item.get("pid") + "&amp;price=" + item.get("price");
            b.append("<li><a href=\"").append(href).append("\">").append(esc(item.get("name")));
            if (item.get("price") != null) {
                b.append(" ").append(esc(item.get("price"))).append("积分");
            }
            b.append("</a></li>");
        }
        return b.append("</ul>").toString();
    }

    @SuppressWarnings("unchecked")
    private static String rulePage() {
        StringBuilder b = new StringBuilder("<p>每日签到：+").append(esc(data().get("signScore"))).append("积分</p><ul>");
        for (Map<String, Object> t : list("tasks")) {
            b.append("<li>").append(esc(t.get("name"))).append("：+").append(esc(t.get("points"))).append("积分</li>");
        }
        b.append("</ul>");
        for (Object line : (List<Object>) data().get("rules")) {
            b.append("<p>").append(esc(line)).append("</p>");
        }
        return b.toString();
    }

    private static Backend.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Backend.Raw(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
