// Stand-in API server for the tests and the start command (not part of the app).
package stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A stand-in API server for the tests and the start command (not part of the app). It speaks HTTPS
 * on this machine (MockWebServer with a Dispatcher, certificates from okhttp-tls) under the path
 * prefix the app's HttpClient uses, keeps its state in memory ({@link Store}) and answers each call
 * with what it computes from that state, in the shapes the app's parsers read. The calls are
 * registered by AuthApi, LegalApi, UsersApi, StartApi and one class for each area of screens. The
 * realtime socket is served at realtime/ws by {@link RealtimeHub}.
 *
 * Sign-in codes are made by the server: {@link #codeFor} returns the last one sent to an account,
 * and each is printed to the console. Every request is logged as "METHOD /path STATUS"
 * ({@link #log()}), and counted ({@link #count}).
 */
public final class ApiServer {
    public static final String PREFIX = "/api/v1/";
    static final String TRUST_PASSWORD = "stand-in";
    private static HeldCertificate authority;
    private static File trustStore;

    /** A call as a route sees it: path without prefix and query, the query, the JSON body, the user. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final List<String> args = new ArrayList<>();
        public final RecordedRequest request;
        public final byte[] raw;
        public JSONObject body = new JSONObject();
        public String token = "";
        public Store.User user;

        Call(RecordedRequest request, String method, String target) {
            this.request = request;
            this.method = method;
            this.raw = request.getBody().readByteArray();
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            HttpUrl url = HttpUrl.parse("https://x/" + target);
            if (url != null) {
                for (String name : url.queryParameterNames()) query.put(name, url.queryParameter(name));
            }
        }

        public String q(String name, String fallback) {
            String v = query.get(name);
            return v == null ? fallback : v;
        }

        public int qi(String name, int fallback) {
            try {
                return Integer.parseInt(q(name, ""));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public long arg(int i) {
            try {
                return Long.parseLong(args.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(404, "不存在");
            }
        }
    }

    /** An answer other than 200: its status and message, sent as {"code":status,"message":...}. */
    public static final class Fail extends RuntimeException {
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One call: returns a JSONObject/JSONArray (sent with 200), a MockResponse, or null (204). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    public final Store store = new Store();
    /** The realtime socket (realtime/ws): its connections, by the user their access token signs in. */
    public final RealtimeHub realtime = new RealtimeHub(token -> {
        Store.User user = store.userOfToken(token);
        return user == null ? null : user.id;
    });
    final MockWebServer web = new MockWebServer();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    /** When true each log line is printed as the request is answered. */
    public volatile boolean echo;

    public ApiServer() {
        AuthApi.register(this);
        LegalApi.register(this);
        UsersApi.register(this);
        StartApi.register(this);
        FeedApi.register(this);
        BoardsApi.register(this);
        MessagesApi.register(this);
        ProfileApi.register(this);
        AccountApi.register(this);
        ShopsApi.register(this);
        CommunityApi.register(this);
        NearbyApi.register(this);
    }

    /**
     * Adds a call. pattern is the path after the prefix, segments "{}" match any one segment (given
     * to the handler in Call.args). auth: the call needs a valid access token, else 401.
     */
    public void on(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    /** Starts listening on localhost with HTTPS; the JVM's trust must include {@link #trustInThisJvm}. */
    public ApiServer start() throws IOException {
        web.start(InetAddress.getByName("localhost"), 0);
        HeldCertificate leaf = new HeldCertificate.Builder()
                .commonName("localhost")
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName(web.getHostName())
                .signedBy(authority())
                .build();
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf, authority().certificate())
                .build();
        web.useHttps(certificates.sslSocketFactory(), false);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        return this;
    }

    /** The base URL for the app's quanzi.api.base_url: https://localhost:PORT/api/v1/ */
    public String baseUrl() {
        return "https://localhost:" + web.getPort() + PREFIX;
    }

    /** The public URL of a path under the prefix (uploaded files). */
    public String urlOf(String path) {
        return baseUrl() + path;
    }

    /**
     * Stops the server; MockWebServer waits 5 s for calls still being answered, which a loaded machine may
     * need twice. Calls still open after that end with the test JVM (each test has its own server and port).
     */
    public void shutdown() throws IOException {
        realtime.shutdown();
        try {
            web.shutdown();
        } catch (IOException slow) {
            try {
                web.shutdown();
            } catch (IOException stillOpen) {
                System.out.println("[stand-in server] calls still open at shutdown: " + stillOpen.getMessage());
            }
        }
    }

    /**
     * Writes the stand-in CA (one per JVM) into target/stub-trust.p12 and points the JVM's default
     * trust (javax.net.ssl.trustStore, -Type, -Password) at it. Call before the app's first request.
     */
    public static synchronized void trustInThisJvm() throws Exception {
        if (trustStore == null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("quanzi-stand-in-ca", authority().certificate());
            File file = new File("target", "stub-trust.p12").getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, TRUST_PASSWORD.toCharArray());
            }
            trustStore = file;
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
    }

    private static synchronized HeldCertificate authority() {
        if (authority == null) {
            authority = new HeldCertificate.Builder()
                    .commonName("quanzi stand-in CA")
                    .certificateAuthority(0)
                    .duration(1, TimeUnit.DAYS)
                    .build();
        }
        return authority;
    }

    // ---- what tests and runs read ----

    /** The last sign-in code the server sent to account ("" if none). */
    public String codeFor(String account) {
        return store.lastCode(account);
    }

    /** The user an access token signs in, or null if it is unknown or expired. */
    public Store.User userOf(String accessToken) {
        return store.userOfToken(accessToken);
    }

    /** Makes an access token expire now, as its lifetime running out would. */
    public void expireToken(String accessToken) {
        store.expire(accessToken);
    }

    /** How many requests "METHOD path" (path after the prefix, with the query) the server got. */
    public int count(String methodAndPath) {
        AtomicInteger n = counts.get(methodAndPath);
        return n == null ? 0 : n.get();
    }

    /** Holds answers to "METHOD path" for ms before sending them. */
    public void delay(String methodAndPath, long ms) {
        delays.put(methodAndPath, ms);
    }

    /** The log lines so far, "METHOD /path STATUS". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Keeps a file as POST uploads does and returns its path; it is served at {@link #urlOf} that path. */
    public String keep(String name, String type, byte[] bytes) {
        String path = "files/" + store.newId() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        synchronized (store) {
            store.uploads.put(path, new Store.Upload(name, type, bytes));
        }
        return path;
    }

    // ---- dispatch ----

    MockResponse serve(RecordedRequest request) {
        String method = request.getMethod();
        String target = request.getPath();
        MockResponse response;
        String key = method + " " + (target.startsWith(PREFIX) ? target.substring(PREFIX.length()) : target);
        counts.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
        try {
            if (!target.startsWith(PREFIX)) throw new Fail(404, "没有这个接口");
            response = answer(new Call(request, method, target.substring(PREFIX.length())));
        } catch (Fail f) {
            response = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            response = error(500, String.valueOf(e));
        }
        Long delay = delays.get(key);
        if (delay != null) response.setHeadersDelay(delay, TimeUnit.MILLISECONDS);
        String line = method + " " + target + " " + response.getStatus().split(" ")[1];
        log.add(line);
        if (echo) System.out.println("[stand-in server] " + line);
        return response;
    }

    private MockResponse answer(Call call) throws Exception {
        String[] parts = call.path.split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.parts.length != parts.length) continue;
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.parts[i].equals("{}")) args.add(parts[i]);
                else match = route.parts[i].equals(parts[i]);
            }
            if (!match) continue;
            pathKnown = true;
            if (!route.method.equals(call.method)) continue;
            call.args.addAll(args);
            String header = call.request.getHeader("Authorization");
            if (header != null && header.startsWith("Bearer ")) call.token = header.substring(7);
            call.user = store.userOfToken(call.token);
            if (route.auth && call.user == null) throw new Fail(401, "登录已过期，请重新登录");
            String type = call.request.getHeader("Content-Type");
            if (type != null && type.startsWith("application/json") && call.raw.length > 0) {
                Object value = new JSONTokener(new String(call.raw, "UTF-8")).nextValue();
                if (!(value instanceof JSONObject)) throw new Fail(400, "请求格式不对");
                call.body = (JSONObject) value;
            }
            Object result = route.handler.handle(call);
            if (result instanceof MockResponse) return (MockResponse) result;
            if (result == null) return new MockResponse().setResponseCode(204);
            return json(200, result);
        }
        throw new Fail(pathKnown ? 405 : 404, pathKnown ? "不支持这个方法" : "没有这个接口");
    }

    static MockResponse json(int status, Object value) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(value.toString());
    }

    static MockResponse error(int status, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", status).put("message", message);
        } catch (Exception ignored) {
        }
        return json(status, body);
    }

    /** A page of list: page (1-based) and limit from the query. */
    static JSONArray page(Call call, List<JSONObject> list, int defaultLimit) {
        int limit = Math.max(1, Math.min(100, call.qi("limit", defaultLimit)));
        int page = Math.max(1, call.qi("page", 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i < list.size() && i < page * limit; i++) out.put(list.get(i));
        return out;
    }
}
