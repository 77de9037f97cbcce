// Stand-in for the app's server, which can't be had here: one HTTP (80) and HTTPS (443) listener on
// 127.0.0.1 for every host the app names (a hosts file maps them here). It routes on the path after
// /kyd_api, /app_api or /api and answers JSON from in-memory state and stubs/server/data.json; web
// pages, PDFs and images the app loads are made from the request. Also the SMS gateway: codes are
// printed, and smsCode() gives them to tests, as sentInClear() gives the plain-HTTP requests.
// By hand: stubs/server/make-cert.sh target/stub/stub.p12, then run this class with gson on the
// class path (-Dstubserver.keystore=..., -Dstubserver.data=... where not run from the project root).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final String PASSWORD = "changeit";
    private static final List<String> PREFIXES = List.of("/kyd_api", "/app_api", "/api");
    private static final List<String> STATS = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> CLEAR = Collections.synchronizedList(new ArrayList<>());
    private static boolean started;

    private StubServer() {
    }

    /** Starts the listeners once per JVM; a port held by an earlier instance is left to it. */
    public static synchronized void start() {
        if (started || System.getProperty("stubserver.started") != null) {
            return;
        }
        started = true;
        System.setProperty("stubserver.started", "true");
        try {
            Core.loadData();
        } catch (IOException e) {
            throw new IllegalStateException("[stub] can't read the data file: " + e, e);
        }
        AccountRoutes.register();
        HomeRoutes.register();
        CommunityRoutes.register();
        StatsRoutes.register();
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create();
            listen(http, 80, pool);
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            listen(https, 443, pool);
        } catch (Exception e) {
            throw new IllegalStateException("[stub] can't start: " + e, e);
        }
    }

    private static void listen(HttpServer server, int port, ExecutorService pool) throws IOException {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            System.out.println("[stub] port " + port + " is taken, an earlier instance answers there");
            return;
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(pool);
        server.start();
        System.out.println("[stub] listening on 127.0.0.1:" + port);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubserver.keystore", "target/stub/stub.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // The JDK's own provider, also where another one (Conscrypt) is installed first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The last SMS code sent to this phone, or null. Kept in a system property so that every
     *  class loader of the JVM sees it. */
    public static String smsCode(String mobile) {
        return System.getProperty("stubserver.sms." + mobile);
    }

    static void sms(String mobile, String code) {
        System.setProperty("stubserver.sms." + mobile, code);
        System.out.println("[stub] SMS to " + mobile + ": " + code);
    }

    /** The statistics records received so far (JSON objects as text), for tests. */
    public static List<String> statsRecords() {
        synchronized (STATS) {
            return new ArrayList<>(STATS);
        }
    }

    static void addStats(String record) {
        STATS.add(record);
    }

    /** The lock every answer is made under: while a test holds it, replies wait. */
    public static Object lock() {
        return Core.LOCK;
    }

    /** The requests other than images that came over plain HTTP so far (host and path), for tests. */
    public static List<String> sentInClear() {
        synchronized (CLEAR) {
            return new ArrayList<>(CLEAR);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- one exchange ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            // A target such as "//rest/x" parses as authority "rest" and path "/x"; put it back.
            java.net.URI uri = ex.getRequestURI();
            String raw = (uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() : "")
                    + uri.getRawPath();
            String query = uri.getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new LinkedHashMap<>();
            decode(query, params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = route(raw);
            boolean image = path.matches(".*\\.(png|jpe?g|gif)$");
            System.out.println("[stub] " + ex.getRequestMethod() + " " + host + raw + " " + shorten(params.toString()));
            if (!(ex instanceof HttpsExchange) && !image) {
                CLEAR.add(host + raw);
            }
            Core.Req req = new Core.Req(path, params, body);

            String key = path.replaceAll("\\.(ajax|html|jsp)$", "");
            Core.Route route = Core.ROUTES.get(key);
            if (route == null && key.startsWith("/v2/loans/getTagProduct/")) {
                route = Core.ROUTES.get("/v2/loans/getTagProduct");
            }
            if (route != null) {
                Object reply;
                try {
                    synchronized (Core.LOCK) {
                        reply = route.handle(req);
                    }
                } catch (Core.Fail f) {
                    reply = Core.fail(f.code, f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", Core.GSON.toJson(reply));
            } else if (path.matches(".*\\.(html?|jsp)$")) {
                send(ex, 200, "text/html; charset=utf-8", Pages.html(host, path, params));
            } else if (path.endsWith(".pdf")) {
                send(ex, 200, "application/pdf", Pages.pdf(path));
            } else if (image) {
                send(ex, 200, "image/png", Pages.png(path));
            } else {
                send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"接口不存在\"}");
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"服务器内部错误\"}");
        } finally {
            ex.close();
        }
    }

    /** The path with doubled slashes folded and the API prefixes taken off. */
    static String route(String rawPath) {
        String path = rawPath.replaceAll("/{2,}", "/");
        boolean again = true;
        while (again) {
            again = false;
            for (String prefix : PREFIXES) {
                if (path.startsWith(prefix + "/")) {
                    path = path.substring(prefix.length());
                    again = true;
                }
            }
        }
        return path;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        System.out.println("[stub] -> " + status + " " + (type.startsWith("application/json")
                ? shorten(new String(body, StandardCharsets.UTF_8)) : type + ", " + body.length + " bytes"));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static String shorten(String s) {
        s = s.replaceAll("([=:]\"?)([A-Za-z0-9+/\\r\\n]{60})[A-Za-z0-9+/=\\r\\n]+", "$1$2...");
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
