// Part of the replacement server (a stand-in for the app's backend, which can't be had): HTTP surface, dispatch table and start-up.
package jddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The HTTP side of the server: POST /app (transport A), POST /rpc/<method> (transport B),
 * POST /im/login + GET /im/poll, GET /stn/poll, POST /file/upload and /file/log, GET /files/…,
 * GET /img/<name>.png, any other GET an H5 page. Loopback only.
 * <p>
 * Adding handlers (as OrderApi, IncomeApi, TeamApi, TaskApi, ChatApi, … do): write a class with
 * a static register() that calls Server.app("module.method", needsLogin, r -> …) for transport A,
 * Server.rpc("dotted.method", needsLogin, r -> …) for transport B, Server.page("/h5/x/", …) for a
 * page, and call it in registerAll(). A handler gets a Req (params as strings, the Store.User of
 * the session or null, base address) and returns Json.ok(data) or Json.fail(code, msg); with
 * needsLogin the core itself answers 110111 when the session is missing or gone. Paths /img/…,
 * /files/…, /h5/… in answers become full addresses on the way out (inside a JSON string use
 * Json.absolute yourself). Data: Catalog (data/catalog.json), Store (accounts, per-user rows; lock
 * Store.class), Push.im(guid, envelope) / Push.notice(uid, envelope) to reach the app.
 */
public final class Server {

    /** The server's log (logger "jddserver"); SMS codes are written here. */
    public static final Logger LOG = Logger.getLogger("jddserver");

    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    public interface Page {
        String render(String path, Map<String, String> query, Req r) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    static final int POLL_MS = 20000;
    private static final Map<String, Route> APP = new ConcurrentHashMap<>();
    private static final Map<String, Route> RPC = new ConcurrentHashMap<>();
    private static final Map<String, Page> PAGES = new LinkedHashMap<>();
    private static final Map<Integer, HttpServer> RUNNING = new HashMap<>();
    private static boolean ready;

    private Server() {
    }

    private static void registerAll() {
        AccountApi.register();
        HomeApi.register();
        GoodsApi.register();
        UserDataApi.register();
        Pages.register();
        OrderApi.register();
        IncomeApi.register();
        TeamApi.register();
        TaskApi.register();
        CampaignApi.register();
        ChatApi.register();
        SharePages.register();
    }

    public static void app(String cmd, boolean login, Handler h) {
        APP.put(cmd, new Route(login, h));
    }

    public static void rpc(String method, boolean login, Handler h) {
        RPC.put(method, new Route(login, h));
    }

    public static synchronized void page(String prefix, Page p) {
        PAGES.put(prefix, p);
    }

    /** Starts the server on a loopback port; does nothing when this JVM or another process already serves it. */
    public static synchronized void start(int port) {
        if (RUNNING.containsKey(port)) {
            return;
        }
        try {
            if (!ready) {
                setUpLog();
                Catalog.load();
                registerAll();
                ready = true;
            }
            // the outside shop pages, on the port this JVM's https proxy setting names (tests, scripts/start.sh)
            if (System.getProperty("https.proxyPort") != null) {
                ShopPages.start(Integer.parseInt(System.getProperty("https.proxyPort")));
            }
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
            } catch (BindException e) {
                LOG.info("port " + port + " is already in use; taking it as a running server");
                return;
            }
            s.createContext("/", Server::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "jddserver-" + port);
                t.setDaemon(true);
                return t;
            }));
            s.start();
            RUNNING.put(port, s);
            LOG.info("listening on 127.0.0.1:" + port);
        } catch (Exception e) {
            throw new IllegalStateException("replacement server failed to start", e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    private static void setUpLog() {
        if (LOG.getHandlers().length > 0) {
            return;
        }
        LOG.setUseParentHandlers(false);
        ConsoleHandler h = new ConsoleHandler();
        h.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                return "[jddserver] " + r.getMessage() + System.lineSeparator();
            }
        });
        LOG.addHandler(h);
    }

    // ---- routing

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            boolean get = "GET".equals(method) || "HEAD".equals(method);
            if ("POST".equals(method) && path.equals("/app")) {
                transportA(ex, base);
            } else if ("POST".equals(method) && path.startsWith("/rpc/")) {
                transportB(ex, path.substring("/rpc/".length()), base);
            } else if ("POST".equals(method) && path.equals("/im/login")) {
                imLogin(ex);
            } else if (get && path.equals("/im/poll")) {
                JsonArray a = Push.imPoll(query.get("conn"), POLL_MS);
                send(ex, a == null ? Json.fail(1, "连接已断开") : Json.ok(a), base);
            } else if (get && path.equals("/stn/poll")) {
                long uid = 0;
                try {
                    uid = Long.parseLong(query.getOrDefault("uid", "0"));
                } catch (NumberFormatException ignored) {
                }
                send(ex, Json.ok(Push.stnPoll(uid, POLL_MS)), base);
            } else if ("POST".equals(method) && (path.equals("/file/upload") || path.equals("/file/log"))) {
                upload(ex, query, path.equals("/file/log"), base);
            } else if (get && path.startsWith("/files/")) {
                String[] p = path.substring("/files/".length()).split("/", 2);
                Store.StoredFile f = Store.file(p[0]);
                if (f == null) {
                    bytes(ex, 404, "text/plain; charset=utf-8", Store.utf8("not found"));
                } else {
                    bytes(ex, 200, contentType(f.name), f.bytes);
                }
            } else if (get && path.startsWith("/img/") && path.endsWith(".png")) {
                bytes(ex, 200, "image/png", Png.placeholder(path.substring(5, path.length() - 4)));
            } else if (get) {
                page(ex, path, query, base);
            } else {
                bytes(ex, 405, "text/plain; charset=utf-8", Store.utf8("method not allowed"));
            }
        } catch (Exception e) {
            LOG.warning("failed " + ex.getRequestURI() + ": " + e);
            try {
                bytes(ex, 500, "text/plain; charset=utf-8", Store.utf8("server error"));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void transportA(HttpExchange ex, String base) throws IOException {
        JsonObject body = body(ex);
        String cmd = Json.str(body, "cmd");
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        Store.User user = Store.userBySession(sessionFromUa(Json.str(data, "user_agent")));
        Req r = new Req(cmd, false, data, user, base);
        send(ex, dispatch(APP, r, "A"), base);
    }

    private static void transportB(HttpExchange ex, String method, String base) throws IOException {
        JsonObject params = body(ex);
        Store.User user = Store.userBySession(cookie(ex.getRequestHeaders().getFirst("Cookie"), "session_id"));
        Req r = new Req(method, true, params, user, base);
        send(ex, dispatch(RPC, r, "B"), base);
    }

    private static JsonObject dispatch(Map<String, Route> table, Req r, String transport) {
        Route route = table.get(r.name);
        JsonObject answer;
        if (route == null) {
            answer = Json.fail(404, "接口不存在：" + r.name);
        } else if (route.login && r.user == null) {
            answer = Json.fail(110111, "登录已失效，请重新登录");
        } else {
            try {
                answer = route.handler.handle(r);
            } catch (Exception e) {
                LOG.warning(transport + " " + r.name + " failed: " + e);
                answer = Json.fail(500, "服务器繁忙，请稍后重试");
            }
        }
        LOG.info(transport + " " + r.name + " uid=" + r.uid() + " -> " + answer.get("code"));
        return answer;
    }

    private static void imLogin(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        Store.User u = Store.userBySession(Json.str(body, "token"));
        JsonObject answer;
        if (u == null || u.guid != Json.lng(body, "uid", -1)) {
            answer = Json.fail(1, "token无效");
        } else {
            answer = Json.ok(Json.obj("conn", Push.imLogin(u.guid)));
        }
        LOG.info("IM login guid=" + Json.str(body, "uid") + " -> " + answer.get("code"));
        send(ex, answer, "");
    }

    private static void upload(HttpExchange ex, Map<String, String> query, boolean log, String base) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String name = query.getOrDefault("name", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = "file";
        }
        Store.StoredFile f = Store.putFile(null, name, bytes, log);
        LOG.info((log ? "log" : "file") + " upload " + name + " (" + bytes.length + " bytes, key " + query.get("key") + ") -> " + f.id);
        send(ex, Json.ok(Json.obj("url", fileUrl(f), "md5", f.md5, "size", bytes.length)), base);
    }

    /** The path of a stored file (made a full address in answers). */
    public static String fileUrl(Store.StoredFile f) {
        return "/files/" + f.id + "/" + URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void page(HttpExchange ex, String path, Map<String, String> query, String base) throws Exception {
        Page p = null;
        int best = -1;
        synchronized (Server.class) {
            for (Map.Entry<String, Page> e : PAGES.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    p = e.getValue();
                    best = e.getKey().length();
                }
            }
        }
        Store.User user = Store.userBySession(cookie(ex.getRequestHeaders().getFirst("Cookie"), "session_id"));
        Req r = new Req(path, false, Json.obj(), user, base);
        String html = p == null ? Pages.plain(path) : p.render(path, query, r);
        bytes(ex, 200, "text/html; charset=utf-8", Store.utf8(html));
    }

    // ---- plumbing

    private static JsonObject body(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            LOG.warning("unreadable body on " + ex.getRequestURI() + ": " + e.getMessage());
            return new JsonObject();
        }
    }

    private static void send(HttpExchange ex, JsonObject answer, String base) throws IOException {
        JsonElement out = base.isEmpty() ? answer : Json.absolute(answer, base);
        bytes(ex, 200, "application/json; charset=utf-8", Store.utf8(Json.GSON.toJson(out)));
    }

    private static void bytes(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The session in a transport-A user agent: …/jdd/30/<model>/<session_id or 0>/Android/… */
    static String sessionFromUa(String ua) {
        String[] s = ua == null ? new String[0] : ua.split("/");
        for (int i = 0; i + 3 < s.length; i++) {
            if (s[i].equals("jdd") && s[i + 1].equals("30")) {
                return s[i + 3];
            }
        }
        return "";
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return "";
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1].trim();
            }
        }
        return "";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String part : raw.split("&")) {
            String[] kv = part.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        String ext = n.substring(n.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "amr":
                return "audio/amr";
            case "mp3":
                return "audio/mpeg";
            case "aac":
                return "audio/aac";
            case "txt":
            case "log":
            case "pem":
                return "text/plain; charset=utf-8";
            case "pdf":
                return "application/pdf";
            default:
                return "application/octet-stream";
        }
    }
}
