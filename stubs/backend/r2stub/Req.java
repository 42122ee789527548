/*
 * Part of the backend STAND-IN (see Backend): one request, its parameters (query string, url-encoded
 * or multipart body, all alike) and its uploaded files.
 */
package r2stub;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private Req(String method, String host, String path) {
        this.method = method;
        this.host = host;
        this.path = path;
    }

    static Req read(HttpExchange ex) throws Exception {
        String host = ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(ex.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""), path(ex));
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = Backend.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            r.multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
        } else if (body.length > 0) {
            r.form(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    /**
     * The path as the client sent it: URI.getPath() would read "//tmp/x.jpg" (a CDN URL of the app is
     * its host + "/" + a key that is a file's path) as the host "tmp" and the path "/x.jpg".
     */
    static String path(HttpExchange ex) {
        String p = ex.getRequestURI().getRawPath();
        String authority = ex.getRequestURI().getRawAuthority();
        if (ex.getRequestURI().getScheme() == null && authority != null) {
            p = "//" + authority + p;
        }
        return decode(p.replace("+", "%2B"));
    }

    /** "user/userlogin" for /R2houtai/user/userlogin (the first path segment is the server's name). */
    String route() {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        return p.startsWith("R2") && slash > 0 ? p.substring(slash + 1).replaceAll("/+$", "") : null;
    }

    private void form(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    /** A form value as sent; one with a stray '%' (not encoded by the client) is taken as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String dflt) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    public int getInt(String name, int dflt) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** The user of this request: by its token, else by its userid; null when neither names one. */
    public Map<String, Object> user() {
        Map<String, Object> u = Store.userByToken(get("token"));
        return u != null ? u : Store.users.get(get("userid", ""));
    }
}
