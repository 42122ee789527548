/*
 * Part of the backend STAND-IN (see Backend): the Chinese résumé. Its own fields live in the user map
 * (user/updateuserinfo, UserApi); what it adds is the work experience that user/findoneuser shows:
 * the user's confirmed schedules ("richeng" records with state "3", see ScheduleApi), grouped by the
 * year and month they start in, newest first, in the shape of ResumeInfo's Userexperience/Userjingli.
 */
package r2stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ResumeApi {
    private ResumeApi() {
    }

    static void register() {
    }

    /** The user's work experience: [{jingliyear, jinglimonth, userid, userjingli:[...]}]. */
    static List<Map<String, Object>> experience(Map<String, Object> u) {
        String userid = String.valueOf(u.get("userid"));
        TreeMap<String, List<Map<String, Object>>> byMonth = new TreeMap<>(Comparator.reverseOrder());
        List<Map<String, Object>> confirmed = Store.where("richeng", "userid", userid);
        confirmed.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("meetingstarttime"))).reversed());
        for (Map<String, Object> r : confirmed) {
            String start = String.valueOf(r.get("meetingstarttime"));
            if (!"3".equals(r.get("state")) || start.length() < 7) {
                continue;
            }
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", r.get("id"));
            j.put("userid", userid);
            j.put("richengid", r.get("id"));
            j.put("jingliyear", start.substring(0, 4));
            j.put("jinglimonth", start.substring(5, 7));
            for (String k : new String[] {"meetingname", "meetingfrom", "category", "type", "address", "language"}) {
                j.put(k, r.get(k));
            }
            j.put("jianlitime", start + "~" + r.get("meetingendtime"));
            j.put("time", start);
            byMonth.computeIfAbsent(start.substring(0, 7), k -> new ArrayList<>()).add(j);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byMonth.entrySet()) {
            Map<String, Object> month = new LinkedHashMap<>();
            month.put("jingliyear", e.getKey().substring(0, 4));
            month.put("jinglimonth", e.getKey().substring(5, 7));
            month.put("userid", userid);
            month.put("userjingli", e.getValue());
            out.add(month);
        }
        return out;
    }
}
