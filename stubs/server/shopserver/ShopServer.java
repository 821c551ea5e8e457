/*
 * STAND-IN for the shop app's backend server, which can't be had: the JSON API at
 * http://shop.example/platform/... (https:// for the calls that carry a password or code) and the
 * image host http://shop.example/image/... (plus the two media.example web pages). Built on the
 * JDK's com.sun.net.httpserver only, no dependency.
 *
 * - Answers every endpoint the app calls (app/api/ApiRequests.java), as the app's own parsers read them,
 *   always HTTP 200 with {"code":"200","data":...} or {"code":"10001","message":"..."}.
 * - State lives in memory, seeded afresh at each start from stubs/server/seed.json, and every answer
 *   is computed from the request and that state. Images are served from stubs/server/images/ (any
 *   unknown name gets placeholder.png); uploaded images are kept in memory and served by name.
 * - SMS codes are random, kept per phone and written to the log as "SMS code for <phone>: <code>";
 *   tests read them with ShopServer.lastSmsCode(phone).
 * - Listens on -Dshop.host (default 127.0.0.1), port 80, and port 443 with TLS: a self-signed
 *   certificate for shop.example in stubs/server/shop.p12 (password shopstub), which the tests' JVM
 *   trusts through -Djavax.net.ssl.trustStore; the calls that carry a password or code are
 *   refused over plain HTTP. The host names are pointed there by -Djdk.net.hosts.file=stubs/hosts.
 *   Data dir: stubs/server, found from user.dir.
 *
 * Use: ShopServer s = ShopServer.start(); ... s.stop();
 */
package shopserver;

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
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

    static final String OK = "200", FAIL = "10001";
    static final String[] STATUSES = {"WAIT_PAY", "WAIT_SEND", "WAIT_GET", "COMPLETED"};
    static final String[] STATUS_TEXTS = {"待付款", "待发货", "待收货", "已完成"};

    /** System-wide slots (shared by all class loaders, e.g. several Robolectric sandboxes). */
    private static final String RUNNING_KEY = "shopserver.running", SMS_KEY = "shopserver.smsCodes";

    private static volatile ShopServer current;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private final File dataDir;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private long lastTime;
    private long idSeq = 20000;
    private boolean stopped;

    // ---------------------------------------------------------------- lifecycle

    /** Starts a freshly seeded server on 127.0.0.1:80 and :443; stops one already running. */
    public static synchronized ShopServer start() {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (running instanceof Runnable) ((Runnable) running).run();
        try {
            ShopServer s = new ShopServer();
            current = s;
            Runnable stopper = s::stop;
            System.getProperties().put(RUNNING_KEY, stopper);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("ShopServer: cannot listen on 127.0.0.1:80 and :443: " + e, e);
        }
    }

    private ShopServer() throws IOException {
        this.dataDir = dataDir();
        seed();
        smsCodes().clear();
        http = HttpServer.create(new InetSocketAddress(System.getProperty("shop.host", "127.0.0.1"), 80), 0);
        https = HttpsServer.create(new InetSocketAddress(System.getProperty("shop.host", "127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        https.setExecutor(pool);
        https.createContext("/", this::handle);
        https.start();
        log("started on " + System.getProperty("shop.host", "127.0.0.1") + ":80 and :443, data " + dataDir);
    }

    /** The TLS context for port 443, from the key and certificate in shop.p12. */
    private SSLContext tls() throws IOException {
        char[] password = "shopstub".toCharArray();
        try (InputStream in = new FileInputStream(new File(dataDir, "shop.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        if (System.getProperties().get(RUNNING_KEY) != null && current == this) {
            System.getProperties().remove(RUNNING_KEY);
        }
        if (current == this) current = null;
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    /** For tests: the SMS code last sent to this phone and not yet used, or null. */
    public static String lastSmsCode(String phone) {
        return smsCodes().get(phone);
    }

    /**
     * For tests: the live rows of a table (categories, products, users, comments, collections,
     * addresses, orders, feedbacks, platformPosts); each row is a Map as in seed.json.
     */
    public List<Map<String, Object>> table(String name) {
        return rows(name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> smsCodes() {
        synchronized (System.getProperties()) {
            Object m = System.getProperties().get(SMS_KEY);
            if (!(m instanceof Map)) {
                m = new ConcurrentHashMap<String, String>();
                System.getProperties().put(SMS_KEY, m);
            }
            return (Map<String, String>) m;
        }
    }

    private static File dataDir() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f.getParentFile();
        }
        throw new IllegalStateException("ShopServer: stubs/server/seed.json not found above "
                + System.getProperty("user.dir"));
    }

    @SuppressWarnings("unchecked")
    private void seed() throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (String t : new String[]{"categories", "products", "users", "comments", "collections",
                "addresses", "orders", "feedbacks", "platformPosts"}) {
            List<Map<String, Object>> rows = new ArrayList<>();
            Object l = seed.get(t);
            if (l instanceof List) for (Object o : (List<Object>) l) rows.add((Map<String, Object>) o);
            tables.put(t, rows);
            for (Map<String, Object> r : rows) lastTime = Math.max(lastTime, time(r));
        }
        for (Map<String, Object> o : rows("orders")) {
            List<Map<String, Object>> items = items(o);
            for (int k = 0; k < items.size(); k++) {
                Map<String, Object> it = items.get(k);
                if (!it.containsKey("createTime")) it.put("createTime", String.valueOf(time(o) + k));
                if (!it.containsKey("commentStatus")) it.put("commentStatus", "UN_COMMENT");
            }
            if (!o.containsKey("saleAmount")) o.put("saleAmount", amount(items));
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A request: path below /platform, query parameters (all values kept) and the parsed body. */
    static final class Req {
        String method, path, arg;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        byte[] raw = new byte[0];
        String contentType = "";

        /** First non-blank value among the names, query first, then body. */
        String param(String... names) {
            for (String n : names) {
                List<String> q = query.get(n);
                if (q != null) for (int k = q.size() - 1; k >= 0; k--) if (!blank(q.get(k))) return q.get(k).trim();
                String b = str(body.get(n));
                if (!blank(b)) return b.trim();
            }
            return null;
        }

        /** Every value found under a name, query and body. */
        List<String> all(String name) {
            List<String> out = new ArrayList<>();
            if (query.containsKey(name)) out.addAll(query.get(name));
            if (body.containsKey(name)) out.add(str(body.get(name)));
            return out;
        }
    }

    /** A failure answer: {"code":"10001","message":...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod(), uri = ex.getRequestURI().toString(), note = "";
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/image/") || path.equals("/image")) {
                String name = decode(path.substring(path.lastIndexOf('/') + 1));
                byte[] b;
                String type;
                if (uploads.containsKey(name)) {
                    b = uploads.get(name);
                    type = imageType(b);
                } else {
                    File f = new File(new File(dataDir, "images"), name);
                    if (name.isEmpty() || name.startsWith(".") || !f.isFile()) {
                        f = new File(new File(dataDir, "images"), "placeholder.png");
                        note = "placeholder";
                    }
                    b = Files.readAllBytes(f.toPath());
                    type = imageType(b);
                }
                send(ex, 200, type, b);
            } else if (path.startsWith("/platform")) {
                Req r = request(ex, path.substring("/platform".length()));
                Map<String, Object> answer = new LinkedHashMap<>();
                try {
                    Object data;
                    synchronized (this) {
                        if (!(ex instanceof HttpsExchange) && TLS_ONLY.contains(r.path)) throw new Fail("请使用 HTTPS");
                        data = route(r);
                    }
                    answer.put("code", OK);
                    answer.put("data", data == null ? new LinkedHashMap<>() : data);
                    note = "ok";
                } catch (Fail f) {
                    answer.put("code", FAIL);
                    answer.put("message", f.getMessage());
                    note = "FAIL " + f.getMessage();
                } catch (NoRoute n) {
                    status = 404;
                    answer.put("code", FAIL);
                    answer.put("message", "no such API: " + method + " " + r.path);
                    note = "NO ROUTE";
                }
                send(ex, status, "application/json;charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".html")) {
                String q = ex.getRequestURI().getQuery();
                String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>"
                        + path.substring(1) + "</h3><p>" + (q == null ? "" : q.replace("<", "&lt;"))
                        + "</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                status = 404;
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            status = 500;
            note = t.toString();
            t.printStackTrace();
            try {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", FAIL);
                answer.put("message", "server error: " + t);
                send(ex, 500, "application/json;charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
            log(method + " " + uri + " -> " + status + (note.isEmpty() ? "" : " " + note));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req request(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        formInto(r.query, ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            r.raw = bo.toByteArray();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (r.contentType.startsWith("multipart/") || text.isEmpty()) return r;
        if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            Map<String, List<String>> form = new LinkedHashMap<>();
            formInto(form, text);
            for (Map.Entry<String, List<String>> e : form.entrySet())
                r.body.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
            return r;
        }
        Object parsed;
        try {
            parsed = Json.parse(text);
        } catch (IllegalArgumentException e) {
            parsed = text;
        }
        if (parsed instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) parsed;
            r.body = m;
        } else {
            r.body.put("_raw", parsed);
        }
        return r;
    }

    private static void formInto(Map<String, List<String>> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Thrown when no endpoint matches. */
    static final class NoRoute extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NoRoute() {
            super(null, null, false, false);
        }
    }

    /** Matches METHOD and a path pattern where "*" stands for one segment (kept in r.arg). */
    private static boolean on(Req r, String method, String pattern) {
        if (!r.method.equals(method)) return false;
        String[] ps = pattern.split("/", -1), rs = r.path.split("/", -1);
        if (ps.length != rs.length) return false;
        String arg = null;
        for (int k = 0; k < ps.length; k++) {
            if (ps[k].equals("*")) arg = decode(rs[k]);
            else if (!ps[k].equals(rs[k])) return false;
        }
        if (arg != null) r.arg = arg;
        return true;
    }

    // ---------------------------------------------------------------- routes

    /** The calls that carry a password or code: refused over plain HTTP. */
    private static final List<String> TLS_ONLY = Arrays.asList("/auth/mobile", "/register/mobile",
            "/mobile/checkCode", "/mobile/user/findPwd", "/mobile/user/updatePwd");

    private Object route(Req r) {
        if (on(r, "POST", "") || on(r, "POST", "/")) return platformPost(r);
        if (on(r, "GET", "/mobile/product/search")) return productSearch(r);
        if (on(r, "GET", "/mobile/product/searchName")) return productSearchName(r);
        if (on(r, "GET", "/mobile/product/searchCollection")) return collectionSearch(r);
        if (on(r, "GET", "/mobile/product/*")) return product(need(r.arg, "商品不存在"));
        if (on(r, "POST", "/mobile/collection")) return collectionAdd(r);
        if (on(r, "DELETE", "/mobile/collection/*")) return collectionDelete(r.arg);
        if (on(r, "GET", "/mobile/comment/search")) return commentSearch(r);
        if (on(r, "POST", "/mobile/comment")) return commentAdd(r);
        if (on(r, "POST", "/mobile/feedBack")) return feedback(r);
        if (on(r, "POST", "/mobile/saleOrder")) return orderCreate(r);
        if (on(r, "GET", "/mobile/saleOrder/search")) return orderSearch(r);
        if (on(r, "PUT", "/mobile/saleOrder/*")) return orderUpdate(r);
        if (on(r, "DELETE", "/mobile/saleOrder/*")) return orderDelete(r.arg);
        if (on(r, "GET", "/mobile/saleOrderItem/search")) return orderItemSearch(r);
        if (on(r, "POST", "/auth/mobile")) return login(r);
        if (on(r, "POST", "/auth/mobileMessage")) return sendSms(r);
        if (on(r, "POST", "/mobile/checkCode")) return checkCode(r);
        if (on(r, "POST", "/register/mobile")) return register(r);
        if (on(r, "POST", "/mobile/user/findPwd")) return findPassword(r);
        if (on(r, "POST", "/mobile/user/updatePwd")) return updatePassword(r);
        if (on(r, "PUT", "/mobile/user/*")) return updateUser(r);
        if (on(r, "POST", "/imageGM/upload")) return upload(r);
        if (on(r, "GET", "/mobile/userAddress/search")) return addressSearch(r);
        if (on(r, "POST", "/mobile/userAddress")) return addressAdd(r);
        if (on(r, "PUT", "/mobile/userAddress/updateDefaultAddress")) return addressSetDefault(r);
        if (on(r, "PUT", "/mobile/userAddress/*")) return addressUpdate(r);
        if (on(r, "DELETE", "/mobile/userAddress/*")) return addressDelete(r.arg);
        throw new NoRoute();
    }

    // ---- catalogue

    private Object productSearch(Req r) {
        String parentId = r.param("parentId");
        if (parentId != null) {
            List<Map<String, Object>> cats = new ArrayList<>();
            for (Map<String, Object> c : rows("categories")) if (parentId.equals(str(c.get("parentId")))) cats.add(c);
            cats.sort(Comparator.comparingLong(c -> toLong(c.get("displayOrder"), 0)));
            return items(slice(cats, r, 1000));
        }
        String cateId = r.param("cateId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows("products")) if (cateId == null || cateId.equals(str(p.get("cateId")))) out.add(p);
        return items(page(out, r, 20));
    }

    private Object productSearchName(Req r) {
        String name = r.param("name");
        String q = name == null ? "" : name.toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows("products")) if (str(p.get("name")).toLowerCase().contains(q)) out.add(p);
        return items(page(out, r, 100));
    }

    // ---- collections

    private Object collectionSearch(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("collections")) {
            Map<String, Object> p = find("products", "productId", str(c.get("extId")));
            if (eq(c.get("userId"), u.get("userId")) && p != null) out.add(p);
        }
        return items(page(out, r, 20));
    }

    private Object collectionAdd(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        Map<String, Object> p = product(productIdOf(r));
        String pid = str(p.get("productId"));
        for (Map<String, Object> c : rows("collections")) {
            if (eq(c.get("userId"), u.get("userId")) && pid.equals(str(c.get("extId")))) return map("collectionId", c.get("collectionId"));
        }
        Map<String, Object> c = map("collectionId", nextId(), "userId", u.get("userId"), "extId", pid,
                "collectionType", "PRODUCT", "createTime", nextTime());
        rows("collections").add(c);
        return map("collectionId", c.get("collectionId"));
    }

    private Object collectionDelete(String id) {
        if (!rows("collections").remove(find("collections", "collectionId", id))) throw new Fail("收藏不存在");
        return null;
    }

    // ---- comments and feedback

    private Object commentSearch(Req r) {
        String pid = productIdOf(r);
        if (pid == null) throw new Fail("缺少商品ID");
        String type = r.param("commentType");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("comments")) {
            if (pid.equals(str(c.get("productId"))) && (type == null || type.equals(str(c.get("commentType")))))
                out.add(commentView(c));
        }
        return items(page(out, r, 15));
    }

    private Object commentAdd(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        Map<String, Object> p = product(productIdOf(r));
        String message = r.param("message");
        if (message == null) throw new Fail("评论内容不能为空");
        Map<String, Object> c = map("commentId", nextId(), "productId", p.get("productId"), "userId", u.get("userId"),
                "commentType", r.param("commentType") == null ? "TEXT_COMMENT" : r.param("commentType"),
                "message", message, "createTime", nextTime());
        rows("comments").add(c);
        for (Map<String, Object> o : rows("orders")) {
            if (!eq(o.get("userId"), u.get("userId")) || !"COMPLETED".equals(o.get("saleOrderStatus"))) continue;
            for (Map<String, Object> it : items(o))
                if (eq(it.get("productId"), p.get("productId"))) it.put("commentStatus", "COMMENTED");
        }
        return commentView(c);
    }

    private Map<String, Object> commentView(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        Map<String, Object> u = find("users", "userId", str(c.get("userId")));
        v.put("userName", u == null ? "" : str(u.get("name")));
        v.put("headerUrl", u == null ? "" : str(u.get("headerUrl")));
        return v;
    }

    private Object feedback(Req r) {
        String message = r.param("message");
        if (message == null) throw new Fail("反馈内容不能为空");
        Map<String, Object> f = map("feedbackId", nextId(), "deviceInfo", str(r.body.get("deviceInfo")),
                "message", message, "createTime", nextTime());
        rows("feedbacks").add(f);
        return map("feedbackId", f.get("feedbackId"));
    }

    private Object platformPost(Req r) {
        Map<String, Object> rec = new LinkedHashMap<>(r.body);
        rec.put("createTime", nextTime());
        rows("platformPosts").add(rec);
        return null;
    }

    // ---- orders

    @SuppressWarnings("unchecked")
    private Object orderCreate(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        Object listObj = r.body.get("saleOrderItems");
        if (!(listObj instanceof List) || ((List<Object>) listObj).isEmpty()) throw new Fail("订单商品不能为空");
        List<Map<String, Object>> items = new ArrayList<>();
        String storeId = "";
        for (Object o : (List<Object>) listObj) {
            if (!(o instanceof Map)) throw new Fail("订单商品格式错误");
            Map<String, Object> in = (Map<String, Object>) o;
            Map<String, Object> p = product(str(in.get("productId")));
            Map<String, Object> spec = spec(p, str(in.get("productSpecId")));
            long qty = toLong(in.get("quantity"), 0);
            if (qty < 1) throw new Fail("商品数量错误: " + p.get("name"));
            storeId = str(p.get("storeId"));
            items.add(map("saleOrderItemId", nextId(), "productId", p.get("productId"),
                    "productSpecId", spec.get("productSpecId"), "quantity", qty, "commentStatus", "UN_COMMENT"));
        }
        String status = r.param("saleOrderStatus") == null ? "WAIT_PAY" : r.param("saleOrderStatus");
        if (statusIndex(status) < 0) throw new Fail("订单状态错误: " + status);
        String id = nextId(), time = nextTime();
        Map<String, Object> o = map("saleOrderId", id, "saleOrderCode", "SO" + DateTimeFormatter.ofPattern("yyyyMMdd")
                .withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(toLong(time, 0))) + id,
                "storeId", storeId, "userId", u.get("userId"));
        for (String k : new String[]{"receiveName", "receiveTime", "receivePhone", "receiveCellphone", "receiveAddress",
                "receiveAddressDetail", "receivePostcode", "invoicePayer", "invoiceType", "invoiceTaxType", "invoiceTitle", "note"})
            o.put(k, r.param(k) == null ? "" : r.param(k));
        o.put("saleOrderStatus", status);
        o.put("orderPayType", r.param("orderPayType") == null ? "ONELINE_PAY" : r.param("orderPayType"));
        o.put("createTime", time);
        long k = toLong(time, 0);
        for (Map<String, Object> it : items) it.put("createTime", String.valueOf(k++));
        lastTime = Math.max(lastTime, k);
        o.put("saleOrderItems", items);
        String amount = amount(items);
        o.put("saleAmount", amount);
        String asked = r.param("saleAmount");
        if (asked != null && Math.abs(toDouble(asked) - toDouble(amount)) > 0.005)
            log("order " + id + ": request saleAmount " + asked + " differs from computed " + amount + " (kept computed)");
        rows("orders").add(o);
        return map("saleOrderId", id, "saleOrderCode", o.get("saleOrderCode"), "saleAmount", amount);
    }

    private Object orderSearch(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        String status = r.param("saleOrderStatus");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows("orders")) {
            if (eq(o.get("userId"), u.get("userId")) && (status == null || status.equals(o.get("saleOrderStatus")))) out.add(o);
        }
        List<Object> views = new ArrayList<>();
        for (Map<String, Object> o : page(out, r, 20)) views.add(orderView(o));
        return map("items", views);
    }

    private Object orderUpdate(Req r) {
        Map<String, Object> o = order(r.arg);
        String to = r.param("saleOrderStatus");
        if (to == null) throw new Fail("缺少订单状态");
        int from = statusIndex(str(o.get("saleOrderStatus"))), next = statusIndex(to);
        if (next < 0) throw new Fail("订单状态错误: " + to);
        if (next <= from) throw new Fail("订单状态不能从 " + o.get("saleOrderStatus") + " 改为 " + to);
        o.put("saleOrderStatus", to);
        return orderView(o);
    }

    private Object orderDelete(String id) {
        rows("orders").remove(order(id));
        return null;
    }

    private Object orderItemSearch(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        String status = r.param("saleOrderStatus") == null ? "COMPLETED" : r.param("saleOrderStatus");
        String comment = r.param("commentStatus") == null ? "UN_COMMENT" : r.param("commentStatus");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows("orders")) {
            if (!eq(o.get("userId"), u.get("userId")) || !status.equals(o.get("saleOrderStatus"))) continue;
            for (Map<String, Object> it : items(o)) {
                if (!comment.equals(it.get("commentStatus"))) continue;
                Map<String, Object> v = orderedProduct(it);
                v.put("createTime", str(it.get("createTime")));
                v.put("saleOrderId", o.get("saleOrderId"));
                out.add(v);
            }
        }
        return items(page(out, r, 20));
    }

    private Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"saleOrderId", "saleOrderCode", "storeId", "userId", "saleAmount", "receiveName",
                "receiveTime", "receivePhone", "receiveCellphone", "receiveAddress", "receiveAddressDetail", "receivePostcode",
                "invoicePayer", "invoiceType", "invoiceTaxType", "invoiceTitle", "note", "deliveryNum", "deliveryCompany",
                "deliveryMemo", "deliveryBy", "deliveryTime", "createTime"})
            v.put(k, str(o.get(k)));
        String st = str(o.get("saleOrderStatus"));
        int si = statusIndex(st);
        v.put("saleOrderStatus", map("name", st, "text", si < 0 ? st : STATUS_TEXTS[si]));
        String pay = str(o.get("orderPayType"));
        v.put("orderPayType", map("name", pay, "text", "ONELINE_PAY".equals(pay) ? "在线支付"
                : "CASH_ON_DELIVERY".equals(pay) ? "货到付款" : pay));
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> it : items(o)) products.add(orderedProduct(it));
        v.put("products", products);
        return v;
    }

    /** The item's product with the ordered spec first, its sale price as price and the ordered count. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> orderedProduct(Map<String, Object> it) {
        Map<String, Object> p = new LinkedHashMap<>(product(str(it.get("productId"))));
        Map<String, Object> spec = spec(p, str(it.get("productSpecId")));
        List<Object> specs = new ArrayList<>();
        specs.add(spec);
        for (Object s : (List<Object>) p.get("productSpecs")) if (s != spec) specs.add(s);
        p.put("productSpecs", specs);
        p.put("price", str(spec.get("salePrice")));
        p.put("quantity", str(it.get("quantity")));
        p.put("productSpecId", spec.get("productSpecId"));
        p.put("saleOrderItemId", str(it.get("saleOrderItemId")));
        p.put("commentStatus", str(it.get("commentStatus")));
        return p;
    }

    private String amount(List<Map<String, Object>> items) {
        long cents = 0;
        for (Map<String, Object> it : items) {
            Map<String, Object> spec = spec(product(str(it.get("productId"))), str(it.get("productSpecId")));
            cents += Math.round(toDouble(str(spec.get("salePrice"))) * 100) * toLong(it.get("quantity"), 0);
        }
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---- users and SMS codes

    private Object login(Req r) {
        String phone = phoneOf(r), password = r.param("password");
        if (phone == null) throw new Fail("请输入手机号");
        Map<String, Object> u = find("users", "mobilePhone", phone);
        if (u == null) throw new Fail("用户不存在");
        if (password == null || !password.equals(str(u.get("password")))) throw new Fail("密码错误");
        return map("userData", userData(u));
    }

    private Object sendSms(Req r) {
        String phone = phoneOf(r);
        if (phone == null) throw new Fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes().put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        System.err.println("[shop] SMS code for " + phone + ": " + code);
        return map("mobilePhone", phone);
    }

    private Object checkCode(Req r) {
        String phone = phoneOf(r);
        if (phone == null) throw new Fail("请输入手机号");
        checkSms(phone, r);
        return null;
    }

    private void checkSms(String phone, Req r) {
        String code = r.param("code"), kept = smsCodes().get(phone);
        if (code == null) throw new Fail("请输入验证码");
        if (kept == null || !kept.equals(code)) throw new Fail("验证码错误");
    }

    private Object register(Req r) {
        String phone = phoneOf(r), password = r.param("password");
        if (phone == null) throw new Fail("请输入手机号");
        if (password == null) throw new Fail("请输入密码");
        if (find("users", "mobilePhone", phone) != null) throw new Fail("该手机号已注册");
        checkSms(phone, r);
        String name = r.param("name");
        Map<String, Object> u = map("userId", nextId(), "name", name == null ? phone : name, "mobilePhone", phone,
                "password", password, "headerUrl", "", "createTime", nextTime());
        rows("users").add(u);
        smsCodes().remove(phone);
        return map("userData", userData(u));
    }

    private Object findPassword(Req r) {
        String phone = phoneOf(r), password = r.param("newPassword");
        if (phone == null) throw new Fail("请输入手机号");
        Map<String, Object> u = find("users", "mobilePhone", phone);
        if (u == null) throw new Fail("用户不存在");
        checkSms(phone, r);
        if (password == null) throw new Fail("请输入新密码");
        u.put("password", password);
        smsCodes().remove(phone);
        return null;
    }

    private Object updatePassword(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        String oldPw = r.param("oldPassword"), newPw = r.param("newPassword");
        if (oldPw == null || !oldPw.equals(str(u.get("password")))) throw new Fail("原密码错误");
        if (newPw == null) throw new Fail("请输入新密码");
        u.put("password", newPw);
        return null;
    }

    private Object updateUser(Req r) {
        Map<String, Object> u = user(r.arg);
        String name = r.param("name"), header = r.param("headerUrl");
        if (name != null) u.put("name", name);
        if (header != null) u.put("headerUrl", header.substring(header.lastIndexOf('/') + 1));
        return userView(u);
    }

    private Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "name", "password", "mobilePhone", "headerUrl"}) v.put(k, str(u.get(k)));
        return v;
    }

    private Map<String, Object> userData(Map<String, Object> u) {
        List<Object> favorites = new ArrayList<>();
        for (Map<String, Object> c : rows("collections"))
            if (eq(c.get("userId"), u.get("userId"))) favorites.add(map("collectionId", c.get("collectionId"), "extId", c.get("extId")));
        return map("user", userView(u), "favorites", favorites);
    }

    private String phoneOf(Req r) {
        return r.param("mobilePhone");
    }

    // ---- image upload

    private Object upload(Req r) {
        byte[] data = null;
        String filename = "";
        if (r.contentType.startsWith("multipart/")) {
            String boundary = null;
            for (String part : r.contentType.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new Fail("上传格式错误");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), body = r.raw;
            for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd >= 0 && hdrEnd < end) {
                    String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                    if (headers.contains("name=\"imageName\"")) {
                        data = Arrays.copyOfRange(body, hdrEnd + 4, end);
                        int f = headers.indexOf("filename=\"");
                        if (f >= 0) filename = headers.substring(f + 10, headers.indexOf('"', f + 10));
                    }
                }
                pos = next;
            }
        }
        if (data == null || data.length == 0) throw new Fail("没有上传图片 (multipart part imageName)");
        String ext = imageType(data).equals("image/png") ? ".png" : imageType(data).equals("image/gif") ? ".gif" : ".jpg";
        String name = "upload_" + nextId() + ext;
        uploads.put(name, data);
        log("upload " + filename + " (" + data.length + " bytes) stored as " + name);
        return map("imageUrl", name);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    // ---- addresses: a user with addresses has exactly one default (isDefaultAdress 1)

    private Object addressSearch(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rows("addresses")) if (eq(a.get("userId"), u.get("userId"))) out.add(a);
        return items(out);
    }

    private Object addressAdd(Req r) {
        Map<String, Object> u = user(r.param("userId"));
        Map<String, Object> a = map("userAddressId", nextId(), "userId", u.get("userId"));
        for (String k : new String[]{"name", "mobilePhone", "addressHost", "addressDetail"}) a.put(k, r.param(k) == null ? "" : r.param(k));
        a.put("isDefaultAdress", 0);
        a.put("createTime", nextTime());
        rows("addresses").add(a);
        if (defaultOf(str(u.get("userId"))) == null || toLong(r.param("isDefaultAdress"), 0) == 1) makeDefault(a);
        return a;
    }

    private Object addressSetDefault(Req r) {
        Map<String, Object> a = address(r.param("userAddressId"));
        String uid = r.param("userId");
        if (uid != null && !uid.equals(str(a.get("userId")))) throw new Fail("地址不属于该用户");
        makeDefault(a);
        return a;
    }

    private Object addressUpdate(Req r) {
        Map<String, Object> a = address(r.arg);
        for (String k : new String[]{"name", "mobilePhone", "addressHost", "addressDetail"}) if (r.param(k) != null) a.put(k, r.param(k));
        if (toLong(r.param("isDefaultAdress"), 0) == 1) makeDefault(a);
        return a;
    }

    private Object addressDelete(String id) {
        Map<String, Object> a = address(id);
        rows("addresses").remove(a);
        String uid = str(a.get("userId"));
        if (defaultOf(uid) == null) {
            for (Map<String, Object> b : rows("addresses")) if (uid.equals(str(b.get("userId")))) { makeDefault(b); break; }
        }
        return null;
    }

    private Map<String, Object> defaultOf(String userId) {
        for (Map<String, Object> a : rows("addresses"))
            if (userId.equals(str(a.get("userId"))) && toLong(a.get("isDefaultAdress"), 0) == 1) return a;
        return null;
    }

    private void makeDefault(Map<String, Object> a) {
        for (Map<String, Object> b : rows("addresses"))
            if (eq(b.get("userId"), a.get("userId"))) b.put("isDefaultAdress", b == a ? 1 : 0);
    }

    // ---------------------------------------------------------------- lookups and helpers

    private List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> t = tables.get(table);
        if (t == null) throw new IllegalArgumentException("no table " + table);
        return t;
    }

    private Map<String, Object> find(String table, String key, String value) {
        if (value == null) return null;
        for (Map<String, Object> m : rows(table)) if (value.equals(str(m.get(key)))) return m;
        return null;
    }

    private Map<String, Object> user(String id) {
        if (id == null) throw new Fail("缺少用户ID");
        Map<String, Object> u = find("users", "userId", id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Map<String, Object> product(String id) {
        Map<String, Object> p = find("products", "productId", id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> spec(Map<String, Object> p, String specId) {
        for (Object s : (List<Object>) p.get("productSpecs"))
            if (str(((Map<String, Object>) s).get("productSpecId")).equals(specId)) return (Map<String, Object>) s;
        throw new Fail("商品规格不存在: " + specId);
    }

    private Map<String, Object> order(String id) {
        Map<String, Object> o = find("orders", "saleOrderId", id);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    private Map<String, Object> address(String id) {
        Map<String, Object> a = find("addresses", "userAddressId", id);
        if (a == null) throw new Fail("地址不存在");
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        Object l = order.get("saleOrderItems");
        return l instanceof List ? (List<Map<String, Object>>) l : new ArrayList<>();
    }

    /** The product id a request names under the blank key "" the app uses. */
    private String productIdOf(Req r) {
        String fallback = null;
        for (String v : r.all("")) {
            if (find("products", "productId", v.trim()) != null) return v.trim();
            if (!blank(v) && !"PRODUCT".equals(v.trim())) fallback = v.trim();
        }
        return fallback;
    }

    private static int statusIndex(String s) {
        return Arrays.asList(STATUSES).indexOf(s);
    }

    private static Map<String, Object> items(List<?> rows) {
        return map("items", rows);
    }

    /**
     * Paging: rows strictly older than the createTime parameter (if any), newest first, then
     * offset and limit.
     */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r, int defaultLimit) {
        List<Map<String, Object>> out = new ArrayList<>();
        long before = toLong(r.param("createTime"), Long.MAX_VALUE);
        for (Map<String, Object> m : rows) if (time(m) < before) out.add(m);
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return slice(out, r, defaultLimit);
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> rows, Req r, int defaultLimit) {
        int offset = (int) Math.max(0, toLong(r.param("offset"), 0));
        int limit = (int) Math.max(0, toLong(r.param("limit"), defaultLimit));
        if (offset >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + limit)));
    }

    private static long time(Map<String, Object> m) {
        return toLong(m.get("createTime"), 0);
    }

    /** A createTime (epoch millis as a string) later than every one issued or seeded. */
    private String nextTime() {
        lastTime = Math.max(lastTime + 1, Instant.now().toEpochMilli());
        return String.valueOf(lastTime);
    }

    private String nextId() {
        return String.valueOf(++idSeq);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        if (v instanceof String || v instanceof Number || v instanceof Boolean) return v.toString();
        return Json.write(v);
    }

    static boolean eq(Object a, Object b) {
        return str(a).equals(str(b));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long toLong(Object v, long dflt) {
        try {
            return blank(str(v)) ? dflt : Math.round(Double.parseDouble(str(v).trim()));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String need(String v, String message) {
        if (blank(v)) throw new Fail(message);
        return v;
    }

    private static void log(String line) {
        System.err.println("[shop] " + line);
    }
}
