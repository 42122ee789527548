/*
 * Part of the backend STAND-IN (see Backend): the English résumé (Euser/...). The English profile is an
 * "euser" record of the user (apart from the Chinese fields of the same names in the user's map); the
 * English work experiences are "ejingli" records. Euser/findoneEuser shows both in the shape of the
 * app's ENResumeInfo: the profile as userResume (its industries as [{hangye}]) and the experiences
 * grouped by the year and month they start in, newest first.
 */
package r2stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EnResumeApi {
    /** What the app's editors send of the profile (updateEuserinfo), kept as sent. */
    private static final List<String> PROFILE = Arrays.asList("username", "sex", "age", "worktype", "country",
            "userphonenumber", "othercountry", "type", "language", "userindestry", "tongchuanmoney", "jiaochuanmoney",
            "image", "voice", "video", "videoimage", "education1", "intime1", "outtime1", "school1", "major1",
            "education2", "intime2", "outtime2", "school2", "major2", "step1", "step2", "step3");
    /** What a work experience holds (userResumeList entries, updateEuserjingli). */
    private static final List<String> JINGLI = Arrays.asList("meetingname", "category", "type", "jianlitime", "address");
    /** The year and, when there is one, the month a "start~end" time starts in. */
    private static final Pattern YEAR_MONTH = Pattern.compile("^\\s*(\\d{4})(?:[-./](\\d{1,2}))?");

    private EnResumeApi() {
    }

    static void register() {
        Backend.on("Euser/findoneEuser", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userResume", resume(u));
            result.put("userexperience", experience(u));
            return Backend.ok(result);
        });
        Backend.on("Euser/updateEuserinfo", EnResumeApi::update);
        Backend.on("Euser/updateEuserjingli", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            Map<String, Object> j = mine(u, req.get("id"));
            if (j == null) {
                return Backend.status(Backend.NO_DATA, "该工作经历不存在");
            }
            for (String k : JINGLI) {
                if (req.params.containsKey(k)) {
                    j.put(k, req.get(k));
                }
            }
            return Backend.ok(j);
        });
        Backend.on("Euser/deleteEuserjingli", req -> {
            Map<String, Object> u = req.user();
            if (u == null) {
                return Backend.authFailed();
            }
            Map<String, Object> j = mine(u, req.get("id"));
            if (j == null) {
                return Backend.status(Backend.NO_DATA, "该工作经历不存在");
            }
            Store.table("ejingli").remove(j);
            return Backend.ok(j.get("id"));
        });
    }

    /** Keeps the profile fields sent, and adds the work experiences of userResumeList (a JSON array). */
    private static Object update(Req req) {
        Map<String, Object> u = req.user();
        if (u == null) {
            return Backend.authFailed();
        }
        Map<String, Object> profile = profile(u);
        for (String k : PROFILE) {
            if (req.params.containsKey(k)) {
                profile.put(k, req.get(k));
            }
        }
        String list = req.get("userResumeList");
        if (list != null && !list.isEmpty()) {
            List<Map<String, Object>> added = Backend.GSON.fromJson(list,
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> a : added) {
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("userid", u.get("userid"));
                for (String k : JINGLI) {
                    j.put(k, a.get(k) == null ? null : String.valueOf(a.get(k)));
                }
                Store.insert("ejingli", j);
            }
        }
        return Backend.ok(resume(u));
    }

    /** The user's English profile ("euser" record), made empty on first use. */
    private static synchronized Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = Store.find("euser", "userid", u.get("userid"));
        if (p == null) {
            Map<String, Object> empty = new LinkedHashMap<>();
            empty.put("userid", u.get("userid"));
            p = Store.insert("euser", empty);
        }
        return p;
    }

    /** userResume: the profile as sent, its industries ("a,b") as [{hangye:a},{hangye:b}]. */
    private static Map<String, Object> resume(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>(profile(u));
        List<Map<String, Object>> industries = new ArrayList<>();
        Object sent = r.get("userindestry");
        if (sent != null) {
            for (String name : String.valueOf(sent).split(",")) {
                if (!name.trim().isEmpty()) {
                    Map<String, Object> one = new LinkedHashMap<>();
                    one.put("hangye", name.trim());
                    industries.add(one);
                }
            }
        }
        r.put("userindestry", industries);
        return r;
    }

    /** The user's work experience: [{jingliyear, jinglimonth, userjingli:[...]}], newest month first. */
    private static List<Map<String, Object>> experience(Map<String, Object> u) {
        List<Map<String, Object>> all = Store.where("ejingli", "userid", u.get("userid"));
        all.sort(Comparator.comparing((Map<String, Object> j) -> String.valueOf(j.get("jianlitime"))).reversed());
        TreeMap<String, List<Map<String, Object>>> byMonth = new TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> j : all) {
            Matcher m = YEAR_MONTH.matcher(String.valueOf(j.get("jianlitime")));
            String year = m.find() ? m.group(1) : null;
            String month = year != null && m.group(2) != null ? String.format("%02d", Integer.parseInt(m.group(2))) : null;
            Map<String, Object> shown = new LinkedHashMap<>(j);
            shown.put("jingliyear", year);
            shown.put("jinglimonth", month);
            byMonth.computeIfAbsent(year + "-" + month, k -> new ArrayList<>()).add(shown);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> month : byMonth.values()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("jingliyear", month.get(0).get("jingliyear"));
            group.put("jinglimonth", month.get(0).get("jinglimonth"));
            group.put("userid", u.get("userid"));
            group.put("userjingli", month);
            out.add(group);
        }
        return out;
    }

    /** The user's work experience of this id, or null. */
    private static Map<String, Object> mine(Map<String, Object> u, String id) {
        Map<String, Object> j = Store.find("ejingli", "id", id);
        return j != null && String.valueOf(j.get("userid")).equals(String.valueOf(u.get("userid"))) ? j : null;
    }
}
