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
import java.net.DatagramPacket;
import java.net.DatagramSocket;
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
    /** The message of AUTH_FAILED that the app looks for (The_calendarFragment shows a re-login dialog). */
    public static final String AUTH_MSG = "用户登录已失效，请重新登录";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final List<String> LOG = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static DatagramSocket dns;
    private static final Map<String, Map<String, Object>> DATA = new ConcurrentHashMap<>();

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
            startDns();
        }
        pointAndroidDnsHere();
        Store.reset();
    }

    /**
     * The Qiniu SDK (7.2.3) does not resolve its upload hosts through the JVM (so the hosts file does
     * not reach it): its default configuration asks the phone's DNS server (Android property net.dns1)
     * first, then 119.29.29.29, then falls back to the zone's fixed IP addresses. So that none of that
     * leaves this machine, net.dns1 is pointed here (under Robolectric the property is per test and is
     * reset after each, hence on every start) and a small DNS responder on 127.0.0.1:53 answers every
     * A query with 127.0.0.1, as the hosts file does for every host the app and the SDK name.
     */
    private static void pointAndroidDnsHere() {
        try {
            Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class)
                    .invoke(null, "net.dns1", "127.0.0.1");
        } catch (ReflectiveOperationException e) {
            // not on Android (nor Robolectric): no SDK to point
        }
    }

    private static void startDns() {
        try {
            dns = new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
        } catch (Exception e) {
            log("WARNING no DNS responder on 127.0.0.1:53 (" + e + "): Qiniu uploads would not reach the stand-in");
            return;
        }
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    dns.receive(p);
                    byte[] a = dnsAnswer(java.util.Arrays.copyOf(p.getData(), p.getLength()));
                    if (a != null) {
                        dns.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
                    }
                } catch (Exception e) {
                    log("ERROR dns: " + e);
                }
            }
        }, "r2stub-dns");
        t.setDaemon(true);
        t.start();
        log("DNS responder on 127.0.0.1:53 (every name -> 127.0.0.1)");
    }

    /** The answer to one DNS query: the question echoed and, for an A query, one record 127.0.0.1. */
    static byte[] dnsAnswer(byte[] q) {
        int i = 12;
        StringBuilder name = new StringBuilder();
        while (i < q.length && q[i] != 0) {
            int n = q[i] & 0xff;
            name.append(name.length() > 0 ? "." : "").append(new String(q, i + 1, n, StandardCharsets.US_ASCII));
            i += n + 1;
        }
        int end = i + 5;
        if (q.length < 12 || end > q.length) {
            return null;
        }
        boolean a = q[i + 1] == 0 && q[i + 2] == 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(q, 0, 2);
        out.write(new byte[] {(byte) 0x81, (byte) 0x80, 0, 1, 0, (byte) (a ? 1 : 0), 0, 0, 0, 0}, 0, 10);
        out.write(q, 12, end - 12);
        if (a) {
            out.write(new byte[] {(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 2, 0x58, 0, 4, 127, 0, 0, 1}, 0, 16);
        }
        log("dns " + name + " -> " + (a ? "127.0.0.1" : "(no A query)"));
        return out.toByteArray();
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

    /**
     * The operator's content that the app only reads (option lists, tasks, notices, score tasks, shop
     * items), from the plain data file r2stub/NAME.json beside this class.
     */
    public static Map<String, Object> data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            InputStream in = Backend.class.getResourceAsStream("/r2stub/" + n + ".json");
            // numbers stay as written (1, not 1.0: the app's beans read some as String)
            return new GsonBuilder().setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        });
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

    /** The answer to a call that needs a logged-in user when the token names none. */
    public static Map<String, Object> authFailed() {
        return status(AUTH_FAILED, AUTH_MSG);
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
                byte[] stored = Store.file(req.path.substring(1));
                answer = stored != null ? new Raw(200, Store.type(req.path), stored)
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
