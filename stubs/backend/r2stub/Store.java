/*
 * Part of the backend STAND-IN (see Backend): the in-memory state of one run. Records are plain
 * maps (field name -> value) so that each area keeps exactly the fields the app sends and reads.
 */
package r2stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    private static final AtomicLong IDS = new AtomicLong(1000);
    /** Users by userid. */
    public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** userid by login token. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Other records by kind ("richeng", "faxian", ...), each kind a list of maps with an "id". */
    private static final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    /** Uploaded files by key, and the upload tokens issued. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> uploadTokens = new ConcurrentHashMap<>();

    private Store() {
    }

    static synchronized void reset() {
        users.clear();
        tokens.clear();
        tables.clear();
        files.clear();
        uploadTokens.clear();
        refills.forEach(Runnable::run);
    }

    public static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    public static Map<String, Object> userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The records of one kind, in insertion order (the list is live; lock on it to change it). */
    public static List<Map<String, Object>> table(String kind) {
        return tables.computeIfAbsent(kind, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** Adds a record of a kind with a new "id" and returns it. */
    public static Map<String, Object> insert(String kind, Map<String, Object> record) {
        Map<String, Object> r = new LinkedHashMap<>(record);
        r.putIfAbsent("id", newId());
        table(kind).add(r);
        return r;
    }

    public static Map<String, Object> find(String kind, String idField, Object id) {
        synchronized (table(kind)) {
            for (Map<String, Object> r : table(kind)) {
                if (String.valueOf(r.get(idField)).equals(String.valueOf(id))) {
                    return r;
                }
            }
        }
        return null;
    }

    public static List<Map<String, Object>> where(String kind, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (table(kind)) {
            for (Map<String, Object> r : table(kind)) {
                if (String.valueOf(r.get(field)).equals(String.valueOf(value))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    public static void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    static byte[] file(String key) {
        byte[] f = files.get(key);
        return f != null || !key.startsWith("com/") ? f : files.get(key.substring(4));
    }

    static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".amr") || p.endsWith(".mp3") ? "audio/mpeg"
                : "application/octet-stream";
    }

    /** Qiniu's form upload (token, key, file): checks the token this stand-in issued and keeps the file. */
    static Object qiniuUpload(Req req) {
        if (!uploadTokens.containsKey(req.get("token"))) {
            Backend.log("qiniu upload refused: " + req.get("key", "") + " (bad token)");
            return new Backend.Raw(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        }
        String key = req.get("key", "upload" + newId());
        putFile(key, req.files.get("file"));
        Backend.log("qiniu upload " + key + " (" + req.files.get("file").length + " bytes)");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("hash", Integer.toHexString(java.util.Arrays.hashCode(req.files.get("file"))));
        body.put("key", key);
        return body;
    }

    /** The user whose login phone number this is, or null. */
    public static Map<String, Object> userByPhone(String phonenumber) {
        for (Map<String, Object> u : users.values()) {
            if (String.valueOf(u.get("phonenumber")).equals(phonenumber)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Adds a user as user/adduser does (a test may call it to have a user without the SMS code):
     * a plain map that the areas extend with the fields the app sends and reads.
     */
    public static Map<String, Object> newUser(String phonenumber, String passwd) {
        Map<String, Object> u = new LinkedHashMap<>();
        String id = newId();
        u.put("id", id);
        u.put("userid", id);
        u.put("phonenumber", phonenumber);
        u.put("passwd", passwd);
        u.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        u.put("isVuser", "0");
        u.put("step1", "0");
        u.put("step2", "0");
        u.put("step3", "0");
        users.put(id, u);
        return u;
    }

    /** A new login token for the user (as user/userlogin gives it; the app sends it as "token"). */
    public static String newToken(String userid) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userid);
        return token;
    }

    /** What puts the operator's content back in its tables after each reset (see onReset). */
    private static final List<Runnable> refills = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Has an area's operator content that lives in tables (e.g. the tasks and their notices in the
     * found feed) put there again after each reset; an area calls it from its register().
     */
    public static void onReset(Runnable refill) {
        refills.add(refill);
    }
}
