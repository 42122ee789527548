/*
 * STAND-IN for the app's own backend (the real server can't be had here): a small HTTP/HTTPS server
 * on this machine (ports 80 and 443) that answers the /R2houtai/... and /R2Score/... calls of the app
 * on every host the app names (the hosts file maps them to 127.0.0.1), takes Qiniu form uploads and
 * serves uploaded files back at the CDN URLs the app builds. State lives in memory for the run.
 * Each area of the app registers its endpoints in its own *Api class (see AREAS).
 */
package r2stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** An endpoint: computes its answer from the request and the state. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer that is sent as it is, not as JSON. */
    public static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        public Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Status codes of the envelope, as the app's AppConfig names them. */
    public static final int OK = 200, NO_DATA = 201, AUTH_FAILED = 203;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final List<String> LOG = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static Map<String, Object> data;

    private Backend() {
    }

    /** Registers an endpoint by its path after the /R2houtai/ or /R2Score/ prefix, e.g. "user/userlogin". */
    public static void on(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once per JVM; later calls only clear the state of the run. */
    public static synchronized void start() throws Exception {
        if (http == null) {
            Runnable[] areas = {UserApi::register, ScheduleApi::register, ResumeApi::register,
                    EnResumeApi::register, FoundApi::register, TaskApi::register, ShareApi::register,
                    MeApi::register, WalletApi::register};
            for (Runnable area : areas) {
                area.run();
            }
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", Backend::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", Backend::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            log("backend stand-in listening on 127.0.0.1:80 and :443");
        }
        Store.reset();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("r2.keystore", "target/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The operator's content that the app only reads (option lists, tasks, notices, score tasks, shop items). */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Object> data() {
        if (data == null) {
            InputStream in = Backend.class.getResourceAsStream("/r2stub/data.json");
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        }
        return data;
    }

    /** What the stand-in printed (an SMS code among it), for a reader of its log. */
    public static synchronized void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    public static synchronized List<String> logLines() {
        return new ArrayList<>(LOG);
    }

    /** The envelope of a successful answer: {status:200, msg, data:{result}}. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> body = status(OK, "成功");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("result", result);
        body.put("data", d);
        return body;
    }

    public static Map<String, Object> status(int status, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("code", status);
        body.put("msg", msg);
        return body;
    }

    private static void serve(HttpExchange ex) {
        try {
            Req req = Req.read(ex);
            Object answer;
            String route = req.route();
            Handler h = route == null ? null : ROUTES.get(route);
            if (h != null) {
                log(req.method + " " + route + " " + req.params);
                answer = h.handle(req);
            } else if ("POST".equals(req.method) && req.files.containsKey("file") && req.params.containsKey("token")) {
                answer = Store.qiniuUpload(req);
            } else {
                byte[] stored = Store.file(ex.getRequestURI().getPath().substring(1));
                answer = stored != null ? new Raw(200, Store.type(ex.getRequestURI().getPath()), stored)
                        : new Raw(404, "text/plain", ("no such path " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
                if (stored == null) {
                    log("UNHANDLED " + req.method + " " + ex.getRequestURI());
                }
            }
            Raw raw = answer instanceof Raw ? (Raw) answer
                    : new Raw(200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
            ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        } catch (Throwable t) {
            log("ERROR " + ex.getRequestURI() + ": " + t);
            t.printStackTrace();
            try {
                byte[] b = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (Exception ignored) {
                // the client has gone
            } finally {
                ex.close();
            }
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
