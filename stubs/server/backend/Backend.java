package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in: one JDK HttpServer on ${stub.ip}:80 and one HttpsServer on :443 (certificate
 * -Dstub.keystore, made by the pom) answer every path of every host name that the hosts file
 * (-Djdk.net.hosts.file) sends here. Areas (AccountApi, NoticeApi, ...) register their paths in
 * their register(); state lives in memory (tables, tokens); reference data in backend/data.json.
 *
 * Robolectric loads this class once per sandbox class loader: the ports are bound once per JVM, and
 * the class loader that called start() last answers the requests (its routes, its store).
 * Routes run one at a time, holding lock().
 */
public final class Backend {
    private static final String STARTED = "backend.started", DISPATCH = "backend.dispatch";
    private static final Object LOCK = new Object();
    /** The Gson the stand-in writes with (no HTML escaping, nulls left out). */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private static final Map<String, Route> hostRoutes = new HashMap<>();
    private static final Map<String, Table> tables = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final List<Runnable> seeds = new ArrayList<>();
    private static final List<String> cleartext = new ArrayList<>();
    private static JsonObject data;
    private static boolean registered;

    private Backend() {
    }

    // ---------------------------------------------------------------- start

    /** Registers the routes (once per class loader) and binds the ports (once per JVM). */
    public static void start() {
        synchronized (LOCK) {
            if (!registered) {
                registered = true;
                data = loadData();
                AccountApi.register();
                NoticeApi.register();
                TalentApi.register();
                DailyApi.register();
                HomepageApi.register();
                ResumeApi.register();
                RecruitApi.register();
                ChatApi.register();
                SettingsApi.register();
                StorageApi.register();
                for (Runnable seed : seeds) seed.run();
            }
        }
        Consumer<HttpExchange> answer = Backend::serve;
        System.getProperties().put(DISPATCH, answer);
        synchronized (System.class) {
            if (System.getProperties().get(STARTED) == null) {
                bind();
                System.getProperties().put(STARTED, "true");
            }
        }
    }

    /** Empties every table and drops every token, then runs the seeds again (tests call it first). */
    public static void reset() {
        synchronized (LOCK) {
            tables.clear();
            tokens.clear();
            cleartext.clear();
            for (Runnable seed : seeds) seed.run();
        }
    }

    /** Work that fills the store after start() and after each reset() (register it in register()). */
    public static void seed(Runnable seed) {
        synchronized (LOCK) {
            seeds.add(seed);
        }
    }

    /** The lock the routes run under and the tables take. */
    public static Object lock() {
        return LOCK;
    }

    /** The paths that came over plain http with an access token or a password in them, since reset(). */
    public static List<String> cleartextSecrets() {
        synchronized (LOCK) {
            return new ArrayList<>(cleartext);
        }
    }

    // ---------------------------------------------------------------- routes

    /** Answers path (any method, any host), e.g. "/mobile/member/regist". A path can be taken once. */
    public static void route(String path, Route route) {
        synchronized (LOCK) {
            if (routes.put(path, route) != null) throw new IllegalStateException("route taken twice: " + path);
        }
    }

    /** Answers every path that starts with prefix (and has no route of its own), e.g. "/userfiles/". */
    public static void routePrefix(String prefix, Route route) {
        synchronized (LOCK) {
            if (prefixRoutes.put(prefix, route) != null) throw new IllegalStateException("prefix taken twice: " + prefix);
        }
    }

    /** Answers every path of one host name, e.g. "images.example" (checked before the paths). */
    public static void routeHost(String host, Route route) {
        synchronized (LOCK) {
            if (hostRoutes.put(host.toLowerCase(), route) != null) throw new IllegalStateException("host taken twice: " + host);
        }
    }

    // ---------------------------------------------------------------- store

    /** The table of that name, made empty on first use with idField as its id field. */
    public static Table table(String name, String idField) {
        synchronized (LOCK) {
            Table t = tables.get(name);
            if (t == null) tables.put(name, t = new Table(name, idField));
            else if (!t.idField.equals(idField)) throw new IllegalStateException(name + " has id field " + t.idField);
            return t;
        }
    }

    /** A copy of the element of backend/data.json under key (JsonNull when there is none). */
    public static JsonElement data(String key) {
        JsonElement e = data == null ? null : data.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    // ---------------------------------------------------------------- tokens

    /** A new access_token for the member; it is valid until expired. */
    public static String issueToken(String memberId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (LOCK) {
            tokens.put(token, memberId);
        }
        return token;
    }

    /** The member of a valid token, or null. */
    public static String memberOf(String token) {
        synchronized (LOCK) {
            return token == null ? null : tokens.get(token);
        }
    }

    public static void expireToken(String token) {
        synchronized (LOCK) {
            tokens.remove(token);
        }
    }

    public static void expireTokensOf(String memberId) {
        synchronized (LOCK) {
            tokens.values().removeIf(memberId::equals);
        }
    }

    // ---------------------------------------------------------------- answers

    /** {code:200, error:0, message:"操作成功", data}. */
    public static JsonObject ok(Object data) {
        return envelope(200, 0, "操作成功", data);
    }

    public static JsonObject ok(String message, Object data) {
        return envelope(200, 0, message, data);
    }

    /** {code:200, error:1, message}: the request was understood and refused. */
    public static JsonObject fail(String message) {
        return envelope(200, 1, message, null);
    }

    /** {code:401, error:1, message}: the token is missing or expired (the app logs in again). */
    public static JsonObject unauthorized() {
        return envelope(401, 1, "登录已过期，请重新登录", null);
    }

    public static JsonObject envelope(int code, int error, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", error);
        o.addProperty("message", message);
        if (data != null) o.add("data", json(data));
        return o;
    }

    /**
     * One page of rows as the list screens read it: {listKey: [rows of the page], "page": {num (the
     * request's num echoed), pagenow, pagesize, pagestart, sum, pagesum}}; num is 1-based, "1" when
     * not sent. Put more fields into the result if the screen reads them.
     */
    public static JsonObject page(Req req, List<? extends JsonElement> rows, String listKey) {
        return page(req, rows, listKey, "page", 10);
    }

    /** As page(req, rows, listKey), with the paging object under pageKey ("pageInfo") and a page size. */
    public static JsonObject page(Req req, List<? extends JsonElement> rows, String listKey, String pageKey, int pageSize) {
        String num = req.has("num") ? req.param("num").trim() : "1";
        int now = Math.max(1, req.intParam("num", 1));
        int sum = rows.size(), start = (now - 1) * pageSize;
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(sum, start + pageSize); i++) list.add(rows.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("num", num);
        page.addProperty("pagenow", now);
        page.addProperty("pagesize", pageSize);
        page.addProperty("pagestart", start);
        page.addProperty("sum", sum);
        page.addProperty("pagesum", (sum + pageSize - 1) / pageSize);
        JsonObject out = new JsonObject();
        out.add(listKey, list);
        out.add(pageKey, page);
        return out;
    }

    /** The value as JSON: JsonElements as they are, anything else through Gson; null is JsonNull. */
    public static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        return GSON.toJsonTree(value);
    }

    /** obj("a", 1, "b", "x", "c", otherObject) = {"a":1,"b":"x","c":{...}}. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        return o;
    }

    /** A body as given: for files, redirects, other statuses. */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static Raw raw(int status, String contentType, byte[] body) {
        return new Raw(status, contentType, body == null ? new byte[0] : body);
    }

    // ---------------------------------------------------------------- serving

    private static Object dispatch(Req req) throws Exception {
        Route r = hostRoutes.get(req.host);
        if (r != null) return r.handle(req);
        // repeated slashes are collapsed for routing alone: object keys keep them as sent
        String path = req.path.replaceAll("/{2,}", "/");
        // an expired token is refused on any path, the public ones that take it too
        if ((path.startsWith("/v1/api/") || req.token != null) && req.member == null) return unauthorized();
        r = routes.get(path);
        if (r == null) {
            String best = null;
            for (String p : prefixRoutes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) r = prefixRoutes.get(best);
        }
        if (r == null) {
            System.err.println("[backend] no route: " + req.method + " " + req.host + req.path);
            return null;
        }
        return r.handle(req);
    }

    private static void serve(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            // from the request line as sent: URI.getPath() takes "//mobile/x" for an authority
            String target = ex.getRequestURI().toString().replaceFirst("#.*", "");
            int q = target.indexOf('?');
            String query = q < 0 ? null : target.substring(q + 1);
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), "UTF-8");
            path = path.isEmpty() ? "/" : path;
            Object result;
            synchronized (LOCK) {
                Req req = new Req(ex.getRequestMethod(), host, path, query,
                        ex.getRequestHeaders().getFirst("Content-Type"), body, tokens);
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
                if (!(ex instanceof HttpsExchange) && (req.params.containsKey("access_token") || req.params.containsKey("password"))) {
                    cleartext.add(path);
                }
                result = dispatch(req);
            }
            if (result == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
            } else if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.contentType, raw.body);
            } else if (result instanceof byte[]) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, (byte[]) result);
            } else {
                String text = result instanceof String ? (String) result : GSON.toJson(json(result));
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed:");
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject loadData() {
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            if (in == null) return new JsonObject();
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend/data.json", e);
        }
    }

    /** Passes each exchange to the class loader that started last (see the class comment). */
    @SuppressWarnings("unchecked")
    private static void relay(HttpExchange ex) {
        ((Consumer<HttpExchange>) System.getProperties().get(DISPATCH)).accept(ex);
    }

    private static void bind() {
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        try {
            InetAddress addr = InetAddress.getByName(ip);
            HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
            http.createContext("/", Backend::relay);
            http.setExecutor(Executors.newCachedThreadPool(daemon("backend-http")));
            http.start();
            String ks = System.getProperty("stub.keystore");
            if (ks == null || !new File(ks).isFile()) {
                System.err.println("[backend] no -Dstub.keystore file: serving http only on " + ip + ":80");
                return;
            }
            // Conscrypt (Robolectric's first provider) breaks the JDK's TLS server classes if they load
            // while it is installed: load them without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            if (conscrypt != null) Security.removeProvider("Conscrypt");
            try {
                char[] pw = "changeit".toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) {
                    store.load(in, pw);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(store, pw);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                ssl.createSSLEngine();
                HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", Backend::relay);
                https.setExecutor(Executors.newCachedThreadPool(daemon("backend-https")));
                https.start();
            } finally {
                if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
            }
            System.err.println("[backend] serving " + ip + ":80 and :443");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot start on " + ip, e);
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
