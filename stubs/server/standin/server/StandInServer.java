// Stand-in for the app's backend (stubs/server): the in-process HTTP server at HOST
// (http://127.0.0.1:18080) that answers every endpoint of notes/api.md on in-memory data from
// /seed.json, serves the seed's placeholder images and uploaded pictures, the registration and web
// pages, the app-log endpoint (/AppLog.rcm) and the store's version (/store/version.php).
// Tests and the start command start it with StandInServer.start(port) and read its request log
// and state through the public methods below.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    static final String JSON_TYPE = "application/json; charset=UTF-8";
    static final String HTML_TYPE = "text/html; charset=UTF-8";

    /** The two endpoints the app calls with multipart bodies and whose reply it URL-decodes. */
    private static final String[] MULTIPART_PATHS = {
            "/api/api_comt_insert_page_push.php", "/api/api_profile_update.php"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<String, String>> lastParams =
            Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

    private StandInServer(HttpServer server, ExecutorService executor) throws IOException {
        this.server = server;
        this.executor = executor;
        this.store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        this.api = new Api(store);
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads the seed and starts serving. */
    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread t = new Thread(runnable, "standin-server");
                t.setDaemon(true);
                return t;
            });
            StandInServer s = new StandInServer(http, executor);
            http.createContext("/", s::serve);
            http.setExecutor(executor);
            http.start();
            log("listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public static StandInServer start() {
        return start(DEFAULT_PORT);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the value of the app's HOST property. */
    public String baseUrl() {
        return store.base;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        ApiRequest req = new ApiRequest(method, path);
        try {
            req.addUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = ApiRequest.readAll(in);
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = Multipart.boundary(contentType);
            if (boundary != null) {
                req.multipart = true;
                Multipart.parse(body, boundary, req);
            } else if (body.length > 0) {
                req.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("unreadable request body for " + path + ": " + e);
        }
        record(req);

        try {
            route(ex, req);
        } catch (Exception e) {
            // Wrong input never takes the server down: the app gets the failure code.
            log("error in " + path + ": " + e);
            e.printStackTrace(System.out);
            sendJson(ex, req, 200, Api.fail("서버 오류가 발생했습니다."));
        } finally {
            ex.close();
        }
    }

    private void record(ApiRequest req) {
        String line = req.method + " " + req.path + " " + req.describeParams();
        requestLog.add(line);
        Map<String, String> copy = new TreeMap<String, String>(req.params);
        for (ApiRequest.FilePart part : req.files) {
            copy.put(part.name, part.fileName + " (" + part.bytes.length + " bytes)");
        }
        lastParams.put(req.path, copy);
        log(line);
    }

    private void route(HttpExchange ex, ApiRequest req) throws IOException {
        String path = req.path;
        if (path.startsWith("/api/")) {
            JsonObject reply;
            synchronized (store) {
                reply = api.handle(req);
            }
            if (reply == null) {
                sendJson(ex, req, 404, Api.fail("없는 요청입니다."));
            } else {
                sendJson(ex, req, 200, reply);
            }
        } else if (path.equals("/AppLog.rcm")) {
            appLog(ex, req);
        } else if (path.equals("/store/version.php")) {
            JsonObject o = Api.ok("");
            synchronized (store) {
                o.addProperty("package", req.get("package"));
                o.addProperty("version", store.storeVersion);
                o.addProperty("force_update", store.forceUpdate);
            }
            sendJson(ex, req, 200, o);
        } else if (path.equals("/web_page") || path.startsWith("/web_page/")) {
            webPage(ex, req);
        } else if (path.startsWith("/upload/")) {
            byte[] bytes = store.uploads.get(path);
            if (bytes == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, mimeOf(path), bytes);
            }
        } else {
            staticFile(ex, path);
        }
    }

    private void sendJson(HttpExchange ex, ApiRequest req, int status, JsonObject reply) throws IOException {
        String json = gson.toJson(reply);
        boolean encoded = false;
        for (String p : MULTIPART_PATHS) {
            if (p.equals(req.path)) {
                encoded = true;
            }
        }
        // The app URL-decodes the multipart replies before parsing them (api.md §1.3).
        String body = encoded ? URLEncoder.encode(json, "UTF-8") : json;
        send(ex, status, JSON_TYPE, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Seed images on the class path (/image/...), with their Content-Type. */
    private void staticFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("/image/") && !path.contains("..")) {
            try (InputStream in = StandInServer.class.getResourceAsStream(path)) {
                if (in != null) {
                    bytes = ApiRequest.readAll(in);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, mimeOf(path), bytes);
        }
    }

    static String mimeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".webp")) {
            return "image/webp";
        }
        if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    /** /AppLog.rcm: the form field AppInfo holds URL-encoded JSON (encoded once more by Volley). */
    private void appLog(HttpExchange ex, ApiRequest req) throws IOException {
        if (!req.has("AppInfo") || req.get("AppInfo").isEmpty()) {
            sendJson(ex, req, 200, Api.fail("AppInfo 값이 없습니다."));
            return;
        }
        String info = ApiRequest.urlDecode(req.get("AppInfo"));
        boolean isObject;
        try {
            isObject = JsonParser.parseString(info).isJsonObject();
        } catch (RuntimeException e) {
            isObject = false;
        }
        if (!isObject) {
            sendJson(ex, req, 200, Api.fail("AppInfo 형식이 올바르지 않습니다."));
            return;
        }
        synchronized (store) {
            store.appLogs.add(info);
        }
        log("app log " + info);
        sendJson(ex, req, 200, Api.ok("ok"));
    }

    private void webPage(HttpExchange ex, ApiRequest req) throws IOException {
        String path = req.path;
        String title;
        String body;
        if (path.equals("/web_page/register.php")) {
            title = "이용약관 및 개인정보 처리방침";
            body = "<h2>이용약관</h2><p>이 앱의 서비스를 이용하면 아래 약관에 동의한 것으로 봅니다.</p>"
                    + "<h2>개인정보 처리방침</h2><p>회원가입 시 이메일과 닉네임을 수집하며 회원 탈퇴 시 삭제합니다.</p>";
        } else if (path.equals("/web_page/detail.php") || path.equals("/web_page/buy.php")) {
            Store.Item it;
            synchronized (store) {
                it = store.items.get(req.get("id"));
            }
            if (it == null) {
                send(ex, 404, HTML_TYPE, page("없는 글", "<p>요청한 글이 없습니다.</p>"));
                return;
            }
            title = escape(it.subject);
            body = path.endsWith("buy.php")
                    ? "<p>" + escape(it.goods_name) + "</p><p>가격: " + escape(it.goods_price) + "</p><p>결제 페이지</p>"
                    : it.content;
        } else if (path.equals("/web_page") || path.equals("/web_page/") || path.equals("/web_page/index.php")) {
            title = "boozaridea";
            body = "<p>아이디어와 쇼핑을 한곳에서.</p>";
        } else {
            send(ex, 404, HTML_TYPE, page("없는 페이지", "<p>요청한 페이지가 없습니다.</p>"));
            return;
        }
        send(ex, 200, HTML_TYPE, page(title, body));
    }

    private static byte[] page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ request log (tests)

    /** Every request so far: "METHOD /path {decoded params}", oldest first. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    /** The decoded parameters of the last request to path as "{k=v, ...}", or null if none. */
    public String lastParams(String path) {
        Map<String, String> params = lastParams.get(path);
        return params == null ? null : params.toString();
    }

    /** The decoded parameters of the last request to path (files as "name (n bytes)"), or null. */
    public Map<String, String> lastParamMap(String path) {
        Map<String, String> params = lastParams.get(path);
        return params == null ? null : new TreeMap<String, String>(params);
    }

    /** How many requests were made to path. */
    public int requestCount(String path) {
        int n = 0;
        for (String line : requests()) {
            int space = line.indexOf(' ');
            int end = line.indexOf(' ', space + 1);
            if (line.substring(space + 1, end).equals(path)) {
                n++;
            }
        }
        return n;
    }

    public void clearRequests() {
        requestLog.clear();
        lastParams.clear();
    }

    // ------------------------------------------------------------------ state (tests)

    /** A content's or product's like count, or -1 for an unknown id. */
    public int likeCount(String infoId) {
        synchronized (store) {
            Store.Item it = store.items.get(infoId);
            return it == null ? -1 : it.like_cnt;
        }
    }

    /** A content's or product's share count, or -1 for an unknown id. */
    public int shareCount(String infoId) {
        synchronized (store) {
            Store.Item it = store.items.get(infoId);
            return it == null ? -1 : it.share_cnt;
        }
    }

    public int commentCount(String infoId) {
        synchronized (store) {
            return store.commentsOf(infoId).size();
        }
    }

    /** The comments of an item, oldest first, as the app receives them (comt_info fields). */
    public List<Map<String, String>> comments(String infoId) {
        synchronized (store) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Store.Comment c : store.commentsOf(infoId)) {
                Map<String, String> m = new LinkedHashMap<String, String>();
                Store.Member author = store.members.get(c.member_id);
                m.put("comt_id", c.comt_id);
                m.put("info_id", c.info_id);
                m.put("content_type", c.content_type);
                m.put("member_id", c.member_id);
                m.put("nick_name", author == null ? "" : author.nick_name);
                m.put("comt", c.comt);
                m.put("reg_date", c.reg_date);
                m.put("img_path", c.img_path);
                list.add(m);
            }
            return list;
        }
    }

    /** The e-mail member with this address, or null. */
    public Map<String, String> memberByEmail(String email) {
        synchronized (store) {
            return memberMap(store.memberByEmail(email));
        }
    }

    /** A member by id, or null. Keys: member_id, login_gubun, user_id, password, nick_name, profile_path, sns_ids. */
    public Map<String, String> member(String memberId) {
        synchronized (store) {
            return memberMap(store.members.get(memberId));
        }
    }

    private static Map<String, String> memberMap(Store.Member m) {
        if (m == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("member_id", m.member_id);
        map.put("login_gubun", m.login_gubun);
        map.put("user_id", m.user_id);
        map.put("password", m.password);
        map.put("nick_name", m.nick_name);
        map.put("profile_path", m.profile_path);
        map.put("sns_ids", String.join(",", m.sns_ids));
        return map;
    }

    public boolean isLiked(String memberId, String infoId) {
        synchronized (store) {
            Store.Member m = store.members.get(memberId);
            return m != null && m.likes.contains(infoId);
        }
    }

    public boolean isBookmarked(String memberId, String infoId) {
        synchronized (store) {
            Store.Member m = store.members.get(memberId);
            return m != null && m.favorites.contains(infoId);
        }
    }

    /** The device id given to an install UUID by the stat update, or null. */
    public String deviceId(String uuid) {
        synchronized (store) {
            Store.Device d = store.devicesByUuid.get(uuid);
            return d == null ? null : d.device_id;
        }
    }

    /** The push token (reg_id) a device sent with its stat update, or null. */
    public String regId(String uuid) {
        synchronized (store) {
            Store.Device d = store.devicesByUuid.get(uuid);
            return d == null ? null : d.reg_id;
        }
    }

    /** What /store/version.php answers: the version and whether the update is forced. */
    public void setStoreVersion(String version, boolean force) {
        synchronized (store) {
            store.storeVersion = version;
            store.forceUpdate = force ? "Y" : "N";
        }
    }

    /** Changes one value the stat update returns (ad_enable, ad_end, start_popup, ...). */
    public void setAdSetting(String key, String value) {
        synchronized (store) {
            store.adSettings.put(key, value);
        }
    }

    /** Empties the exit-dialog ad list: /api/api_popup_list.php then answers "S" with an empty exit_ad_info. */
    public void clearExitPopups() {
        synchronized (store) {
            store.exitPopups.clear();
        }
    }

    /**
     * The push payloads the server would send for comment mentions (api.md §7 keys push_type,
     * info_id, content_type, subject, content; plus to_nick_name, to_member_id and the target's
     * reg_id), oldest first.
     */
    public List<Map<String, String>> pushes() {
        synchronized (store) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> p : store.pushes) {
                list.add(new LinkedHashMap<String, String>(p));
            }
            return list;
        }
    }

    /** The decoded AppInfo JSON texts /AppLog.rcm received. */
    public List<String> appLogs() {
        synchronized (store) {
            return new ArrayList<String>(store.appLogs);
        }
    }

    /** The bytes of an uploaded picture by its served path (e.g. a comment's img_path), or null. */
    public byte[] uploadedImage(String path) {
        return store.uploads.get(path);
    }

    // ------------------------------------------------------------------ manual runs

    /** Runs the server on 18080 (or the port given) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        done.await();
    }
}
