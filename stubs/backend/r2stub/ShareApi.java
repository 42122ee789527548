/*
 * Part of the backend STAND-IN (see Backend): résumé sharing (share/...).
 *
 * A shared résumé shows the user's work experiences (type "CH": the Chinese ones that user/findoneuser
 * shows, see ResumeApi; "EN": the English "ejingli" records, see EnResumeApi) grouped by their industry
 * (an experience's "category", several joined by "/"). What the user chose is kept per user and type
 * in a "sharecategory" record: userid, type, order (the industries in the order he put them),
 * black (the industries he left out). Industries he has not ordered follow in the order of the
 * option list (static.json "category"). Each share he made is a "share" record: userid, isH5, time.
 * The page a share links to (getshareH5 for the H5 models, pdfweb for the PDF) is built from the same state.
 */
package r2stub;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShareApi {
    /** The year and, when there is one, the month an English experience's "start~end" time starts in. */
    private static final Pattern YEAR_MONTH = Pattern.compile("^\\s*(\\d{4})(?:[-./](\\d{1,2}))?");

    private ShareApi() {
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
        Backend.on("share/getjinglicategory", withUser((req, u) -> Backend.ok(industries(u, type(req)))));
        Backend.on("share/getjingliBycategory", withUser((req, u) -> {
            String type = type(req);
            List<String> black = chosen(u, type, "black");
            List<Map<String, Object>> result = new ArrayList<>();
            for (String industry : industries(u, type)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("category", industry);
                r.put("isseleced", black.contains(industry) ? "0" : "1");
                r.put("datas", in(experiences(u, type), industry));
                result.add(r);
            }
            return Backend.ok(result);
        }));
        Backend.on("share/sumbitcategorylist", withUser(ShareApi::submit));
        Backend.on("share/getshareH5", req -> page(req, "H53".equals(req.get("model")) ? "hand" : "simple"));
        Backend.on("share/pdfweb", req -> page(req, "pdf"));
        Backend.on("share/shareActivte", withUser((req, u) -> {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("userid", u.get("userid"));
            s.put("isH5", "1".equals(req.get("isH5")) ? "1" : "0");
            s.put("time", System.currentTimeMillis());
            Store.insert("share", s);
            return Backend.ok(Store.where("share", "userid", u.get("userid")).size());
        }));
    }

    private static String type(Req req) {
        return "EN".equals(req.get("type")) ? "EN" : "CH";
    }

    /**
     * What the user chose: jingliList (ShareStep1Activity: every industry in his order, a left-out one
     * with isblack "1") or categorys (the tag screens: the industries to show, "/"-joined).
     */
    private static Object submit(Req req, Map<String, Object> u) {
        String type = type(req);
        List<String> present = industries(u, type);
        List<String> order = chosen(u, type, "order");
        List<String> black = new ArrayList<>();
        String list = req.get("jingliList");
        if (list != null) {
            List<Map<String, Object>> sent = Backend.GSON.fromJson(list, new TypeToken<List<Map<String, Object>>>() {}.getType());
            order = new ArrayList<>();
            for (Map<String, Object> s : sent) {
                String industry = String.valueOf(s.get("category"));
                order.add(industry);
                if ("1".equals(String.valueOf(s.get("isblack")))) {
                    black.add(industry);
                }
            }
        } else {
            List<String> shown = Arrays.asList(req.get("categorys", "").split("/"));
            for (String industry : present) {
                if (!shown.contains(industry)) {
                    black.add(industry);
                }
            }
        }
        Map<String, Object> c = record(u, type);
        c.put("order", order);
        c.put("black", black);
        List<String> shown = new ArrayList<>(industries(u, type));
        shown.removeAll(black);
        return Backend.ok(shown);
    }

    /** The user's "sharecategory" record of this type, or null before his first choice. */
    private static Map<String, Object> find(Map<String, Object> u, String type) {
        for (Map<String, Object> c : Store.where("sharecategory", "userid", u.get("userid"))) {
            if (type.equals(c.get("type"))) {
                return c;
            }
        }
        return null;
    }

    /** The user's "sharecategory" record of this type, made on first use. */
    private static synchronized Map<String, Object> record(Map<String, Object> u, String type) {
        Map<String, Object> c = find(u, type);
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("userid", u.get("userid"));
            c.put("type", type);
            c = Store.insert("sharecategory", c);
        }
        return c;
    }

    /** His order or the industries he left out (none before his first choice). */
    @SuppressWarnings("unchecked")
    private static List<String> chosen(Map<String, Object> u, String type, String which) {
        Map<String, Object> c = find(u, type);
        return c == null ? new ArrayList<>() : new ArrayList<>((List<String>) c.get(which));
    }

    /** The industries of the user's experiences: his order first, then the option list's, then the rest. */
    @SuppressWarnings("unchecked")
    private static List<String> industries(Map<String, Object> u, String type) {
        List<String> present = new ArrayList<>();
        for (Map<String, Object> e : experiences(u, type)) {
            for (String industry : split(e.get("category"))) {
                if (!present.contains(industry)) {
                    present.add(industry);
                }
            }
        }
        List<String> ordered = new ArrayList<>();
        for (String industry : chosen(u, type, "order")) {
            if (present.contains(industry) && !ordered.contains(industry)) {
                ordered.add(industry);
            }
        }
        for (Map<String, Object> option : (List<Map<String, Object>>) Backend.data("static").get("category")) {
            String industry = String.valueOf(option.get("EN".equals(type) ? "parme3" : "value"));
            if (present.contains(industry) && !ordered.contains(industry)) {
                ordered.add(industry);
            }
        }
        for (String industry : present) {
            if (!ordered.contains(industry)) {
                ordered.add(industry);
            }
        }
        return ordered;
    }

    private static List<String> split(Object category) {
        List<String> out = new ArrayList<>();
        if (category != null) {
            for (String s : String.valueOf(category).split("[/,，、]")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** The user's experiences of this type, newest first: jingliyear, jinglimonth, meetingname, type, address, category. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> experiences(Map<String, Object> u, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if ("CH".equals(type)) {
            for (Map<String, Object> month : ResumeApi.experience(u)) {
                out.addAll((List<Map<String, Object>>) month.get("userjingli"));
            }
            return out;
        }
        List<Map<String, Object>> all = Store.where("ejingli", "userid", u.get("userid"));
        all.sort(Comparator.comparing((Map<String, Object> j) -> String.valueOf(j.get("jianlitime"))).reversed());
        for (Map<String, Object> j : all) {
            Matcher m = YEAR_MONTH.matcher(String.valueOf(j.get("jianlitime")));
            boolean found = m.find();
            Map<String, Object> e = new LinkedHashMap<>(j);
            e.put("jingliyear", found ? m.group(1) : null);
            e.put("jinglimonth", !found || m.group(2) == null ? null : String.format("%02d", Integer.parseInt(m.group(2))));
            out.add(e);
        }
        return out;
    }

    private static List<Map<String, Object>> in(List<Map<String, Object>> experiences, String industry) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : experiences) {
            if (split(e.get("category")).contains(industry)) {
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : new String[] {"jingliyear", "jinglimonth", "meetingname", "type", "address"}) {
                    d.put(k, e.get(k));
                }
                out.add(d);
            }
        }
        return out;
    }

    /** The résumé page of the user named by userid: the industries he chose, in his order, with their experiences. */
    private static Object page(Req req, String style) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return html(404, "简历不存在", "<p>这份简历不存在或已删除。</p>", style);
        }
        String type = type(req);
        boolean en = "EN".equals(type);
        Map<String, Object> profile = en ? Store.find("euser", "userid", u.get("userid")) : u;
        Object name = profile == null || profile.get("username") == null ? u.get("phonenumber") : profile.get("username");
        StringBuilder body = new StringBuilder();
        List<String> black = chosen(u, type, "black");
        List<Map<String, Object>> experiences = experiences(u, type);
        for (String industry : industries(u, type)) {
            if (black.contains(industry)) {
                continue;
            }
            body.append("<h4>").append(esc(industry)).append("</h4><ul>");
            for (Map<String, Object> e : in(experiences, industry)) {
                body.append("<li>").append(esc(e.get("jingliyear"))).append('.').append(esc(e.get("jinglimonth")))
                        .append(' ').append(esc(e.get("meetingname")));
                if (e.get("address") != null) {
                    body.append(" (").append(esc(e.get("address"))).append(')');
                }
                body.append(" / ").append(esc(e.get("type"))).append("</li>");
            }
            body.append("</ul>");
        }
        if (body.length() == 0) {
            body.append("<p>").append(en ? "No work experience yet." : "暂无工作经历").append("</p>");
        }
        String title = en ? esc(name) + " - Résumé" : esc(name) + "的简历";
        return html(200, title, body.toString(), style);
    }

    private static Backend.Raw html(int code, String title, String body, String style) {
        String css = "pdf".equals(style) ? "body{width:595px;margin:20px auto;font-family:serif}"
                : "hand".equals(style) ? "body{margin:16px;font-family:cursive}" : "body{margin:16px;font-family:sans-serif}";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title><style>" + css + "</style></head><body class=\"" + style + "\"><h3>" + title
                + "</h3>" + body + "</body></html>";
        return new Backend.Raw(code, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
