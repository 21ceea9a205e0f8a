// Stand-in for the app's backend (stubs/server), used in the start command and tests.
// A plain JDK HttpServer + Gson server that does the backend's work for every endpoint the app
// calls, with state in memory seeded from stubs/server/seed.json (or -Dstub.seed=<path>).
// Envelope answers: {"code":<int>,"message":"<text>","result":<any JSON>}, always with HTTP 200.
package com.talvodor.inputmethod.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** Thumbnail suffix put after each ".jpg" by the app; the /files handler ignores the query. */
    static final String IMG_SMALL = "?s=1";
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9_.-]*");
    private static final Pattern PLACEHOLDER = Pattern.compile("@@@(.+?)@@@");
    private static final Pattern REL_TIME = Pattern.compile("now(?:([+-])(\\d+)([smhd]))?");
    private static final long DAY = 86_400_000L;
    private static final int MAX_BODY = 30 << 20;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Path filesDir;
    private final long seedTime = System.currentTimeMillis();

    // ---- state (guarded by this, except the upload store) ----
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final List<Map<String, Object>> albums = new ArrayList<>();
    private final List<Map<String, Object>> tasks = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> logs = new ArrayList<>();
    private final Map<String, List<Object>> materials = new LinkedHashMap<>();
    private final Map<String, Object> wechatPlans, weiboPlans, appInfo, appConfig, imeUpdate, syncRuleDefault;
    private final Map<String, long[]> loginCodes = new HashMap<>(); // mobile -> {code, issued ms}
    private final Map<Long, Integer> antiFold = new HashMap<>();    // account id -> isAnti
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Each request's URI as the app sent it, for the tests. */
    public final List<String> requestUris = new CopyOnWriteArrayList<>();
    private long seq = 10_000;

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Reply(int code, String message, Object result) { }

    // =====================================================================================
    // Public API
    // =====================================================================================

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the seed from stubs/server/seed.json or -Dstub.seed. */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port, Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:8080", no trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test-only: while a test holds this lock, every picture it serves waits, as on a slow network. */
    public final Object pictures = new Object();

    /** Test-only billing hook: the order made by /user/bugVIP counts as paid from now on. */
    public synchronized void markOrderPaid(long orderId) {
        Map<String, Object> o = find(orders, x -> num(x, "orderId") == orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if ("unpaid".equals(o.get("_status"))) o.put("_status", "paid");
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // =====================================================================================
    // Set-up and HTTP plumbing
    // =====================================================================================

    @SuppressWarnings("unchecked")
    private ApiServer(int port, Path seedFile) throws IOException {
        Map<String, Object> seed = gson.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), MAP);
        resolveTimes(seed, null);
        filesDir = seedFile.toAbsolutePath().getParent().resolve("files");
        for (Object o : list(seed.get("users"))) {
            Map<String, Object> u = (Map<String, Object>) o;
            String mobile = str(u, "mobile");
            for (Object p : list(u.remove("products"))) {
                Map<String, Object> pm = (Map<String, Object>) p;
                pm.put("mobile", mobile);
                products.add(withDefaults(pm, Map.of("viplevel", 1L, "number", 1L, "isvalid", 1L, "init_time", seedTime, "exp_time", seedTime)));
            }
            for (Object a : list(u.remove("accounts"))) {
                Map<String, Object> am = newAccount(mobile);
                am.putAll((Map<String, Object>) a);
                accounts.add(am);
            }
            Object rule = u.remove("syncRule");
            u.put("_syncRule", rule == null ? new LinkedHashMap<>() : rule);
            users.put(mobile, u);
        }
        for (Object a : list(seed.get("albums"))) albums.add(withDefaults((Map<String, Object>) a, Map.of("s1", "")));
        for (Object t : list(seed.get("tasks"))) tasks.add((Map<String, Object>) t);
        Map<String, Object> mats = map(seed.get("materials"));
        for (Map.Entry<String, Object> e : mats.entrySet()) materials.put(e.getKey(), list(e.getValue()));
        wechatPlans = map(seed.get("wechatPlans"));
        weiboPlans = map(seed.get("weiboPlans"));
        appInfo = map(seed.get("appInfo"));
        appConfig = map(seed.get("appConfig"));
        imeUpdate = map(seed.get("imeUpdate"));
        syncRuleDefault = map(seed.get("syncRuleDefault"));

        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requestUris.add(ex.getRequestURI().toString());
            if (serveRaw(ex, path)) return;
            Reply r;
            try {
                Map<String, String> p = new LinkedHashMap<>();
                Multipart.decodeForm(ex.getRequestURI().getRawQuery(), p);
                List<Multipart.Part> parts = new ArrayList<>();
                if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                    byte[] body = readBody(ex.getRequestBody());
                    String boundary = Multipart.boundary(ex.getRequestHeaders().getFirst("Content-Type"));
                    if (boundary == null) Multipart.decodeForm(new String(body, StandardCharsets.UTF_8), p);
                    else for (Multipart.Part part : Multipart.parse(body, boundary)) {
                        if (part.filename == null) p.putIfAbsent(part.name, new String(part.data, StandardCharsets.UTF_8));
                        else parts.add(part);
                    }
                }
                synchronized (this) {
                    r = api(path, p, parts);
                }
            } catch (ApiError e) {
                r = new Reply(e.code, e.getMessage(), null);
            } catch (IllegalArgumentException e) {
                r = new Reply(500, "请求格式错误: " + e.getMessage(), null);
            }
            if (r == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = "{\"code\":" + r.code + ",\"message\":" + gson.toJson(r.message)
                    + ",\"result\":" + (r.result == null ? "null" : gson.toJson(out(r.result))) + "}";
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            String json = "{\"code\":500,\"message\":" + gson.toJson("服务器内部错误: " + e) + ",\"result\":null}";
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
            if (bo.size() > MAX_BODY) throw new ApiError(500, "请求内容过大");
        }
        return bo.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Non-envelope answers: pictures, web pages, the update JSON and the update package. */
    private boolean serveRaw(HttpExchange ex, String path) throws IOException {
        if (path.equals("/")) {
            send(ex, 200, "text/plain; charset=utf-8", "stand-in backend ok\n".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") || path.startsWith("/files.com/")) {
            // The app takes a picture URL for a remote one only when it holds "http" and ".com".
            byte[] data;
            synchronized (pictures) {
                data = image(path.substring(path.indexOf('/', 1) + 1));
            }
            if (data == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, imageType(data), data);
        } else if (path.startsWith("/res/")) {
            byte[] data = image("orange.png");
            if (data == null) send(ex, 404, "text/plain", "no placeholder".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, imageType(data), data);
        } else if (path.startsWith("/page/")) {
            StringBuilder li = new StringBuilder();
            Map<String, String> q = new LinkedHashMap<>();
            Multipart.decodeForm(ex.getRequestURI().getRawQuery(), q);
            q.forEach((k, v) -> li.append("<li>").append(html(k)).append(" = ").append(html(v)).append("</li>"));
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(path) + "</title></head><body>"
                    + "<h1>" + html(path) + "</h1><p>Help page placeholder served by the stand-in backend.</p><ul>" + li + "</ul></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/config/updateversion_ime.json")) {
            Map<String, Object> v;
            synchronized (this) {
                v = new LinkedHashMap<>(imeUpdate);
            }
            v.put("apk_file_url", apkUrl());
            v.put("new_md5", md5(apkBytes()));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out(v)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/download/")) {
            if (!(base + path).equals(apkUrl())) send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/vnd.android.package-archive", apkBytes());
        } else {
            return false;
        }
        return true;
    }

    private byte[] image(String name) {
        if (!FILE_NAME.matcher(name).matches()) return null;
        byte[] up = uploads.get(name);
        try {
            return up != null ? up : Files.isRegularFile(filesDir.resolve(name)) ? Files.readAllBytes(filesDir.resolve(name)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 11 && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    private String apkUrl() {
        return base + "/download/ime-" + str(imeUpdate, "new_version") + ".apk";
    }

    private byte[] apkBytes() {
        return ("stand-in update package for version " + str(imeUpdate, "new_version") + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // =====================================================================================
    // Endpoints
    // =====================================================================================

    private Reply api(String path, Map<String, String> p, List<Multipart.Part> files) {
        switch (path) {
            case "/user/userLogin": return userLogin(p);
            case "/user/sendLoginCode_new": return sendLoginCode(p);
            case "/user/codeLogin": return codeLogin(p);
            case "/user/checkVersionUpdate": return checkVersionUpdate(p);
            case "/user/loadAppConfig": return new Reply(200, "ok", appConfig());
            case "/user/modifyPassword": return modifyPassword(p);
            case "/user/logoutUserAccount": return logoutUserAccount(p);
            case "/user/addLogs": return addLog("log", p, null);
            case "/user/bugVIP": return buyVip(p);
            case "/upload/collectExptionLogs": return addLog("exception", p, files);
            case "/album/queryMaterialList": return materialList(p);
            case "/album/queryAlbumInfoListByPages": return albumPage(p);
            case "/album/updateAlbumInfoFeatured": return albumFeatured(p);
            case "/album/delAlbumInfoData": return albumDelete(p);
            case "/album/addAlbum": return albumSave(p, files, false);
            case "/album/editAlbum": return albumSave(p, files, true);
            case "/account/ckAccessibility": return ckAccessibility(p);
            case "/account/checkOnlineAider": return checkOnlineAider(p);
            case "/account/urgeQrCode": return urgeQrCode(p);
            case "/account/setWeiXinMainAccount": return setMainAccount(p);
            case "/account/updateMainAccountById": return updateMainAccount(p);
            case "/account/updateSyncByMoblie": return updateSyncByMobile(p);
            case "/account/updateSyncById": return updateSyncById(p);
            case "/account/updateAnti": return updateAnti(p);
            case "/account/editSubAccountAlias": return editAlias(p);
            case "/account/subAccountBind": return subAccountBind(p);
            case "/wb/weiboUserInfo": return weiboAccount(p, false);
            case "/wb/updateChildAccount": return weiboAccount(p, true);
            case "/wb/delBindWeiboAccount": return weiboDelete(p);
            case "/tasks/queryTaskListByMobile": return taskQueue(p);
            case "/tasks/updateStatusTask": return taskStatus(p);
            case "/analyzer/queryAnalyzerWeiXin_new": return wechatPlan(p);
            case "/analyzer/getAnalyzerWeiBo": return weiboPlan(p);
            case "/word/anti": return anti(p);
            default: return null;
        }
    }

    // ---------------------------------- user ----------------------------------

    private Reply userLogin(Map<String, String> p) {
        String mobile = need(p, "mobile");
        Map<String, Object> u = users.get(mobile);
        if (u == null) return new Reply(100, "该手机号未注册,请使用验证码登录", null);
        if (!str(u, "passwd").equals(p.getOrDefault("passwd", ""))) return new Reply(100, "密码错误", null);
        u.put("lastlogintime", now());
        return new Reply(200, "登录成功", userJson(u));
    }

    private Reply sendLoginCode(Map<String, String> p) {
        String mobile = need(p, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(500, "手机号不正确");
        long[] c = loginCodes.get(mobile);
        if (c == null || now() - c[1] > 10 * 60_000L) {
            c = new long[]{random.nextInt(10_000), now()};
            loginCodes.put(mobile, c);
        }
        return new Reply(200, "验证码已发送", String.format("%04d", c[0]));
    }

    private Reply codeLogin(Map<String, String> p) {
        String mobile = need(p, "mobile");
        long[] c = loginCodes.get(mobile);
        if (c == null) throw new ApiError(500, "请先获取验证码");
        if (now() - c[1] > 10 * 60_000L) throw new ApiError(500, "验证码已过期,请重新获取");
        loginCodes.remove(mobile);
        Map<String, Object> u = users.get(mobile);
        if (u == null) {
            u = new LinkedHashMap<>();
            u.put("mobile", mobile);
            u.put("passwd", randomPassword());
            u.put("i2", 1L);
            u.put("_isInitPasswd", 0L);
            u.put("_syncRule", new LinkedHashMap<>());
            users.put(mobile, u);
        }
        u.put("lastlogintime", now());
        return new Reply(200, "登录成功", userJson(u));
    }

    private Reply checkVersionUpdate(Map<String, String> p) {
        String mobile = need(p, "mobile");
        String passwd = need(p, "passwd");
        Map<String, Object> u = users.get(mobile);
        if (u == null) return new Reply(400, "账号不存在或已注销", appInfo(null));
        if (!str(u, "passwd").equals(passwd)) return new Reply(100, "密码不正确或已修改,请重新登录", appInfo(null));
        long client = optLong(p, "appversioncode", 0);
        boolean forced = num(appInfo, "isforceupdate") == 1 && client > 0 && client < num(appInfo, "appversioncode");
        return forced ? new Reply(300, "请更新到新版本" + str(appInfo, "appversionname"), appInfo(u))
                : new Reply(200, "ok", appInfo(u));
    }

    private Reply modifyPassword(Map<String, String> p) {
        Map<String, Object> u = needUser(p);
        String passwd = need(p, "passwd").trim();
        if (passwd.length() < 5) throw new ApiError(500, "密码至少5位");
        u.put("passwd", passwd);
        u.put("_isInitPasswd", 1L);
        return new Reply(200, "密码已修改,请用新密码重新登录", obj("mobile", str(u, "mobile")));
    }

    private Reply logoutUserAccount(Map<String, String> p) {
        String mobile = str(needUser(p), "mobile");
        users.remove(mobile);
        accounts.removeIf(a -> mobile.equals(a.get("_owner")));
        products.removeIf(x -> mobile.equals(x.get("mobile")));
        albums.removeIf(x -> mobile.equals(x.get("mobile")));
        tasks.removeIf(x -> mobile.equals(x.get("mobile")));
        loginCodes.remove(mobile);
        return new Reply(200, "账号已注销", obj("mobile", mobile));
    }

    /** /user/addLogs (a Tlog line) and /upload/collectExptionLogs (an uploaded log file). */
    private Reply addLog(String kind, Map<String, String> p, List<Multipart.Part> files) {
        Map<String, Object> log = new LinkedHashMap<>(p);
        log.putAll(obj("_kind", kind, "id", next(), "ctime", now()));
        if (files != null) {
            Multipart.Part f = files.stream().filter(x -> x.name.equals("errfile")).findFirst().orElse(null);
            if (f == null || f.data.length == 0) throw new ApiError(500, "缺少日志文件errfile");
            log.put("size", (long) f.data.length);
            log.put("head", new String(f.data, 0, Math.min(f.data.length, 4000), StandardCharsets.UTF_8));
        } else if (p.getOrDefault("ldesc", "").isBlank() && p.getOrDefault("phrase", "").isBlank()) {
            throw new ApiError(500, "日志内容为空");
        }
        keep(log);
        return files != null ? new Reply(200, "日志已上传", obj("id", log.get("id"), "size", log.get("size")))
                : new Reply(200, "已记录", obj("id", log.get("id")));
    }

    /** Billing stand-in: an order stays unpaid (100) until markOrderPaid; then the same request applies it (200). */
    private Reply buyVip(Map<String, String> p) {
        Map<String, Object> u = needUser(p);
        String mobile = str(u, "mobile");
        long count = needLong(p, "payCount"), money = needLong(p, "payMoney");
        long months = needLong(p, "payMonth"), kind = optLong(p, "isPayUpdate", 0);
        if (count < 1 || count > 100) throw new ApiError(500, "同步数量不正确");
        if (money <= 0) throw new ApiError(500, "支付金额不正确");
        if (months < 1 || months > 36) throw new ApiError(500, "购买时长不正确");
        if (kind < 0 || kind > 2) throw new ApiError(500, "订单类型不正确");
        Map<String, Object> vip = find(products, x -> mobile.equals(x.get("mobile")) && num(x, "itemid") == 1);
        if (kind == 2 && vip == null) throw new ApiError(500, "没有可续费的会员");
        Map<String, Object> order = null;
        for (Map<String, Object> o : orders) {
            if (mobile.equals(o.get("mobile")) && num(o, "payCount") == count && num(o, "payMoney") == money
                    && num(o, "payMonth") == months && num(o, "isPayUpdate") == kind && !"done".equals(o.get("_status"))) order = o;
        }
        if (order == null) {
            order = obj("orderId", next(), "mobile", mobile, "payCount", count, "payMoney", money, "payMonth", months,
                    "isPayUpdate", kind, "deviceType", p.getOrDefault("deviceType", ""), "ctime", now(), "_status", "unpaid");
            orders.add(order);
        }
        if ("unpaid".equals(order.get("_status"))) return new Reply(100, "未支付", obj("orderId", order.get("orderId")));
        if (vip == null) {
            vip = obj("id", next(), "mobile", mobile, "itemid", 1L, "viplevel", 1L, "init_time", now(), "exp_time", now(), "number", count, "isvalid", 1L);
            products.add(vip);
        }
        long from = Math.max(now(), num(vip, "exp_time"));
        vip.put("exp_time", Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).plusMonths(months).toInstant().toEpochMilli());
        vip.put("viplevel", 1L);
        vip.put("number", count);
        vip.put("isvalid", 1L);
        Map<String, Object> main = mainAccount(mobile);
        if (main != null && num(main, "workphoneid") == 0) main.put("workphoneid", num(vip, "id"));
        order.put("_status", "done");
        order.put("paytime", now());
        return new Reply(200, "支付成功", obj("orderId", order.get("orderId"), "product", productJson(vip)));
    }

    // ---------------------------------- album ----------------------------------

    private Reply materialList(Map<String, String> p) {
        long idx = needLong(p, "idx");
        List<Object> items = materials.get(String.valueOf(idx));
        if (items == null) throw new ApiError(500, "素材分类不存在: " + idx);
        List<Object> res = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> m = new LinkedHashMap<>(map(o));
            m.put("idx", idx);
            res.add(m);
        }
        return new Reply(200, "ok", res);
    }

    private Reply albumPage(Map<String, String> p) {
        String mobile = str(needUser(p), "mobile");
        long i1 = optLong(p, "i1", 0), from = Math.max(0, optLong(p, "pIdx", 0)), size = optLong(p, "pSize", 20);
        if (size <= 0) size = 20;
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> a : albums) {
            if (mobile.equals(a.get("mobile")) && num(a, "isValid") == 1 && (i1 == 0 || num(a, "i1") == i1)) hit.add(a);
        }
        hit.sort(Comparator.comparingLong((Map<String, Object> a) -> num(a, "utime")).thenComparingLong(a -> num(a, "id")).reversed());
        return new Reply(200, "ok", new ArrayList<>(hit.subList((int) Math.min(from, hit.size()), (int) Math.min(from + Math.min(size, 100), hit.size()))));
    }

    private Map<String, Object> ownedAlbum(Map<String, String> p) {
        String mobile = need(p, "mobile");
        long id = needLong(p, "id");
        Map<String, Object> a = find(albums, x -> num(x, "id") == id && num(x, "isValid") == 1);
        if (a == null || !mobile.equals(a.get("mobile"))) throw new ApiError(500, "图文不存在或已删除");
        return a;
    }

    private Reply albumFeatured(Map<String, String> p) {
        Map<String, Object> a = ownedAlbum(p);
        long shown = optLong(p, "i1", num(a, "i1")); // the app sends the value it currently shows
        a.put("i1", shown == 2 ? 0L : 2L);
        return new Reply(200, shown == 2 ? "已取消精华" : "已设为精华", a);
    }

    private Reply albumDelete(Map<String, String> p) {
        Map<String, Object> a = ownedAlbum(p);
        matchIds(a, p);
        a.put("isValid", 0L);
        a.put("utime", now());
        return new Reply(200, "已删除", obj("id", a.get("id")));
    }

    /** Rejects infoId/commentId/tid that the app sent but that belong to another album. */
    private static void matchIds(Map<String, Object> a, Map<String, String> p) {
        for (String k : new String[]{"infoId", "commentId"}) {
            long v = optLong(p, k, 0);
            if (v > 0 && v != num(a, k)) throw new ApiError(500, "参数" + k + "与图文不符");
        }
        String tid = p.getOrDefault("tid", "");
        if (!tid.isEmpty() && !tid.equals(str(a, "tid"))) throw new ApiError(500, "参数tid与图文不符");
    }

    private Reply albumSave(Map<String, String> p, List<Multipart.Part> files, boolean edit) {
        String mobile = str(needUser(p), "mobile"), text = p.getOrDefault("ctxt", "");
        Map<String, Object> a = edit ? ownedAlbum(p) : null;
        if (edit) matchIds(a, p);
        List<String> pics = storeImages(files);
        if (!edit) {
            if (text.isBlank() && pics.isEmpty()) throw new ApiError(500, "文本和图片不能都为空");
            long id = next();
            Map<String, Object> main = mainAccount(mobile);
            a = obj("id", id, "mobile", mobile, "ablumId", main == null ? 0L : num(main, "id"), "infoId", next(), "commentId", next(),
                    "tid", "T" + id, "isValid", 1L, "isAuto", 0L, "sharect", 10L, "ctime", now(), "s1", "", "res", obj("imgUrl", "", "imgSmall", IMG_SMALL));
            albums.add(a);
        }
        if (!edit || p.containsKey("ctxt")) a.put("itxt", obj("id", a.get("infoId"), "ctxt", text));
        if (!edit || p.containsKey("comment")) a.put("icomment", obj("id", a.get("commentId"), "ctxt", p.getOrDefault("comment", "")));
        a.put("isPrivate", optLong(p, "isLook", edit ? num(a, "isPrivate") : 0) == 0 ? 0L : 1L);
        a.put("atype", optLong(p, "itype", edit ? num(a, "atype") : 2));
        a.put("i1", optLong(p, "i1", edit ? num(a, "i1") : 0) == 2 ? 2L : 0L);
        if (!pics.isEmpty()) a.put("res", obj("imgUrl", String.join(",", pics), "imgSmall", IMG_SMALL));
        a.put("utime", now());
        return new Reply(200, edit ? "已保存修改" : "上传成功", a);
    }

    /** Keeps uploaded pictures; a part named "@@@name@@@" stands for the existing picture name.jpg. */
    private List<String> storeImages(List<Multipart.Part> files) {
        List<String> urls = new ArrayList<>();
        for (Multipart.Part f : files) {
            if (!(f.name.equals("imgUrls") || f.name.startsWith("imgUrls["))) continue;
            Matcher m = PLACEHOLDER.matcher(f.filename);
            if (m.find() && image(m.group(1) + ".jpg") != null) {
                urls.add("{base}/files.com/" + m.group(1) + ".jpg");
                continue;
            }
            if (f.data.length == 0) throw new ApiError(500, "图片文件为空: " + f.filename);
            String name = "u" + next() + ".jpg";
            uploads.put(name, f.data);
            urls.add("{base}/files.com/" + name);
        }
        return urls;
    }

    // ---------------------------------- accounts ----------------------------------

    private Reply ckAccessibility(Map<String, String> p) {
        Map<String, Object> report = new LinkedHashMap<>(p);
        report.putAll(obj("_kind", "accessibility", "id", next(), "ctime", now()));
        keep(report);
        long accountId = optLong(p, "id", 0), ime = optLong(p, "imeStatus", 0);
        Map<String, Object> a = accountId > 0 ? account(accountId) : null;
        if (a != null) {
            a.put("isonline", 1L);
            if ("Artificial".equals(p.get("formClass"))) {
                a.put("offDesc", ime == 2 ? "输入法已启用并切换" : ime == -2 ? "输入法已启用未切换" : ime == -1 ? "输入法未启用" : "");
            }
        }
        return new Reply(200, "已记录", obj("reportId", report.get("id"), "accountId", a == null ? 0L : accountId, "imeStatus", ime));
    }

    private Reply checkOnlineAider(Map<String, String> p) {
        String mobile = str(needUser(p), "mobile");
        List<Map<String, Object>> online = new ArrayList<>();
        for (Map<String, Object> a : accounts) {
            if (mobile.equals(a.get("_owner")) && num(a, "ismainaccount") == 0 && num(a, "isvaild") == 1
                    && num(a, "isswitch") == 1 && num(a, "isonline") == 1) online.add(a);
        }
        return new Reply(200, online.isEmpty() ? "没有在线的跟圈小号" : "ok", online);
    }

    private Reply urgeQrCode(Map<String, String> p) {
        Map<String, Object> u = needUser(p);
        String mobile = str(u, "mobile");
        if (vipProduct(mobile) == null) return new Reply(100, "仅VIP会员可催促主号扫码", null);
        Map<String, Object> main = mainAccount(mobile);
        if (main == null) throw new ApiError(500, "请先关联发圈主号");
        main.put("_urged", num(main, "_urged") + 1);
        String qr = base + "/page/qrcode.jsp?mobile=" + mobile + "&code=" + (100_000 + random.nextInt(900_000));
        return new Reply(200, "已通知主号扫码", obj("qrUrl", qr, "urgeCount", main.get("_urged")));
    }

    private Reply setMainAccount(Map<String, String> p) {
        String wx = need(p, "mWxhao").trim();
        String mobile = str(needUser(p), "mobile");
        if (find(accounts, a -> mobile.equals(a.get("_owner")) && num(a, "ismainaccount") == 0
                && num(a, "isvaild") == 1 && wx.equals(a.get("remarkname"))) != null) {
            throw new ApiError(500, "该微信号已作为小号关联");
        }
        Map<String, Object> main = mainAccount(mobile);
        if (main == null) {
            main = newAccount(mobile);
            main.putAll(obj("id", next(), "ismainaccount", 1L, "isswitch", 1L, "lastruntime", 1L,
                    "randcode", 200L, "accountname", "主号", "nikename", wx));
            accounts.add(main);
        }
        main.put("remarkname", wx);
        main.put("utime", now());
        return new Reply(200, "主号已设置", main);
    }

    private Reply updateMainAccount(Map<String, String> p) {
        Map<String, Object> a = needAccount(p);
        if (num(a, "ismainaccount") != 1) throw new ApiError(500, "不是主号");
        a.put("isvaild", flag(p, "isvaild"));
        a.put("utime", now());
        return new Reply(200, "已更新", a);
    }

    private Reply updateSyncByMobile(Map<String, String> p) {
        String mobile = str(needUser(p), "mobile");
        long sync = flag(p, "sync"), n = 0;
        for (Map<String, Object> a : accounts) {
            if (mobile.equals(a.get("_owner")) && num(a, "ismainaccount") == 0 && num(a, "isvaild") == 1) {
                a.put("sync", sync);
                a.put("utime", now());
                n++;
            }
        }
        return new Reply(200, "已更新" + n + "个账号", obj("count", n, "sync", sync));
    }

    private Reply updateSyncById(Map<String, String> p) {
        Map<String, Object> a = needAccount(p);
        a.put("sync", flag(p, "sync"));
        a.put("utime", now());
        return new Reply(200, a.get("sync").equals(1L) ? "同步已开启" : "同步已关闭", a);
    }

    private Reply updateAnti(Map<String, String> p) {
        Map<String, Object> a = needAccount(p);
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.isEmpty() && !mobile.equals(a.get("_owner"))) throw new ApiError(500, "账号不属于该用户");
        long v = flag(p, "isAnti");
        antiFold.put(num(a, "id"), (int) v);
        return new Reply(200, v == 1 ? "防折叠已开启" : "防折叠已关闭", obj("id", a.get("id"), "isAnti", v));
    }

    private Reply editAlias(Map<String, String> p) {
        String alias = need(p, "alias").trim();
        if (alias.isEmpty() || alias.length() > 20) throw new ApiError(500, "别名长度应为1到20个字");
        Map<String, Object> a = needAccount(p);
        a.put("accountname", alias);
        a.put("utime", now());
        return new Reply(200, "别名已修改", a);
    }

    /** Binds (id 0) or updates/unbinds (id > 0) a WeChat sub account under the user's main account. */
    private Reply subAccountBind(Map<String, String> p) {
        String mobile = str(needUser(p), "mobile");
        Map<String, Object> main = mainAccount(mobile);
        if (main == null) throw new ApiError(500, "请先到关联页完成发圈主号关联");
        long bind = optLong(p, "bindaccountid", 0);
        if (bind > 0 && bind != num(main, "id")) throw new ApiError(500, "上级主号不存在");
        long id = optLong(p, "id", 0), atype = optLong(p, "atype", 1), isswitch = optLong(p, "isswitch", 1);
        String device = p.getOrDefault("devicedid", ""), wx = p.getOrDefault("remarkname", "").trim();
        Map<String, Object> a;
        if (id > 0) {
            a = find(accounts, x -> num(x, "id") == id && mobile.equals(x.get("_owner")) && num(x, "ismainaccount") == 0);
            if (a == null) throw new ApiError(500, "小号不存在");
        } else {
            if (wx.isEmpty() || p.getOrDefault("nikename", "").isBlank()) throw new ApiError(500, "未获取到微信昵称或微信号");
            a = device.isEmpty() ? null : find(accounts, x -> mobile.equals(x.get("_owner")) && num(x, "ismainaccount") == 0
                    && device.equals(x.get("devicedid")) && num(x, "atype") == atype);
        }
        if (!wx.isEmpty() && wx.equals(main.get("remarkname"))) throw new ApiError(500, "不能把发圈主号当作小号关联");
        if (isswitch == 1) {
            Map<String, Object> self = a;
            long used = accounts.stream().filter(x -> x != self && mobile.equals(x.get("_owner")) && num(x, "ismainaccount") == 0
                    && num(x, "atype") == 1 && num(x, "isvaild") == 1 && num(x, "isswitch") == 1).count();
            Map<String, Object> vip = vipProduct(mobile);
            long allowed = vip == null ? 1 : Math.max(1, num(vip, "number"));
            if (used >= allowed) throw new ApiError(500, "同步数量已达上限(" + allowed + "个),请升级VIP会员");
        }
        boolean created = a == null;
        if (created) {
            a = newAccount(mobile);
            a.put("id", next());
            a.put("ctime", now());
            accounts.add(a);
        }
        for (String k : new String[]{"nikename", "remarkname", "accountname", "avatar", "devicedid"}) {
            String v = p.getOrDefault(k, "");
            if (!v.isEmpty() || created) a.put(k, v);
        }
        if (str(a, "accountname").isEmpty()) a.put("accountname", str(a, "nikename"));
        for (String k : new String[]{"prodid", "sync", "userid"}) a.put(k, optLong(p, k, num(a, k)));
        a.put("atype", atype);
        a.put("isswitch", isswitch == 1 ? 1L : 0L);
        if (isswitch != 1) a.put("sync", 0L);
        a.put("isvaild", 1L);
        a.put("ismainaccount", 0L);
        a.put("lastruntime", optLong(p, "lastruntime", 2));
        a.put("bindaccountid", num(main, "id"));
        a.put("offDesc", isswitch == 1 ? "" : "已解除关联");
        a.put("utime", now());
        return new Reply(200, isswitch != 1 ? "已解除关联" : created ? "关联成功" : "已更新关联", a);
    }

    private Reply weiboAccount(Map<String, String> p, boolean update) {
        String mobile = str(needUser(p), "mobile");
        Map<String, Object> main = mainAccount(mobile);
        long bind = optLong(p, "bindaccountid", 0);
        if (main == null || (bind > 0 && bind != num(main, "id"))) throw new ApiError(500, "上级主号不存在");
        String uid = need(p, "uid"), token = need(p, "token");
        Map<String, Object> a;
        if (update) {
            long id = needLong(p, "id");
            a = find(accounts, x -> num(x, "id") == id && mobile.equals(x.get("_owner")) && num(x, "atype") == 2);
            if (a == null) throw new ApiError(500, "微博账号不存在");
        } else {
            a = find(accounts, x -> mobile.equals(x.get("_owner")) && num(x, "atype") == 2 && uid.equals(x.get("accountname")));
            if (a == null) {
                a = newAccount(mobile);
                a.putAll(obj("id", next(), "atype", 2L, "isswitch", 1L, "sync", 1L, "nikename", "微博" + uid));
                accounts.add(a);
            }
        }
        a.put("accountname", uid);
        a.put("token", token);
        a.put("_expirestime", optLong(p, "expirestime", 0));
        a.put("bindaccountid", num(main, "id"));
        a.put("isvaild", 1L);
        a.put("utime", now());
        return new Reply(200, update ? "微博账号已更新" : "微博账号已关联", a);
    }

    private Reply weiboDelete(Map<String, String> p) {
        Map<String, Object> a = needAccount(p);
        if (num(a, "atype") != 2) throw new ApiError(500, "不是微博账号");
        a.putAll(obj("isvaild", 0L, "isswitch", 0L, "sync", 0L, "utime", now()));
        return new Reply(200, "微博账号已解除", obj("id", a.get("id")));
    }

    // ---------------------------------- tasks, analyzer, words ----------------------------------

    private Reply taskQueue(Map<String, String> p) {
        String mobile = str(needUser(p), "mobile");
        long limit = optLong(p, "lmt", 10);
        if (limit <= 0) limit = 10;
        List<Map<String, Object>> queue = new ArrayList<>();
        for (Map<String, Object> t : tasks) {
            long st = num(t, "istatus");
            if (mobile.equals(t.get("mobile")) && num(t, "isvaild") == 1 && (st == 1 || st == 2)) queue.add(t);
        }
        queue.sort(Comparator.comparingLong((Map<String, Object> t) -> num(t, "exe_time")).thenComparingLong(t -> num(t, "id")));
        return new Reply(200, "ok", new ArrayList<>(queue.subList(0, (int) Math.min(limit, queue.size()))));
    }

    /** Reported istatus: 1 success (task done, leaves the queue), 0 failure (queued again, dropped after 3), 2 running. */
    private Reply taskStatus(Map<String, String> p) {
        long id = needLong(p, "taskId");
        Map<String, Object> t = find(tasks, x -> num(x, "id") == id);
        if (t == null) throw new ApiError(500, "任务不存在: " + id);
        long st = needLong(p, "istatus");
        String desc = p.getOrDefault("sdesc", "");
        Map<String, Object> report = new LinkedHashMap<>(p);
        report.putAll(obj("_kind", "task", "ctime", now()));
        keep(report);
        if (st == 1) {
            t.put("istatus", 3L);
            t.put("succeed_time", now() / 1000);
            t.put("sdesc", desc.isEmpty() ? "同步成功" : desc);
            Map<String, Object> a = account(num(t, "account_id"));
            if (a != null) a.put("syncnum", num(a, "syncnum") + 1);
        } else if (st == 2) {
            t.put("istatus", 2L);
            t.put("sdesc", desc.isEmpty() ? "同步中" : desc);
        } else if (st == 0) {
            long fails = num(t, "_fails") + 1;
            t.put("_fails", fails);
            t.put("istatus", 1L);
            t.put("sdesc", desc.isEmpty() ? "同步失败" : desc);
            if (fails >= 3) {
                t.put("isvaild", 0L);
                t.put("sdesc", "失败次数过多: " + t.get("sdesc"));
            }
        } else {
            throw new ApiError(500, "任务状态不正确: " + st);
        }
        return new Reply(200, "任务状态已更新", t);
    }

    private Reply wechatPlan(Map<String, String> p) {
        long code = needLong(p, "vercode");
        String name = p.getOrDefault("vername", "");
        Map<String, Object> plan = plan(wechatPlans, String.valueOf(code));
        if (plan == null) {
            Object[] high = highestWechat();
            String want = high[1].toString().isEmpty() ? "" : "请安装微信" + high[1] + "版本";
            String msg = code <= 0 ? "未检测到微信," + want : "暂不支持当前微信版本" + (name.isEmpty() ? String.valueOf(code) : name) + "," + want;
            return new Reply(600, msg, null);
        }
        return new Reply(200, "微信" + (name.isEmpty() ? code : name) + "版本方案", plan);
    }

    private Reply weiboPlan(Map<String, String> p) {
        String version = need(p, "version");
        Map<String, Object> plan = plan(weiboPlans, version);
        return plan == null ? new Reply(600, "暂不支持当前微博版本" + version, null) : new Reply(200, "ok", plan);
    }

    /** The plan for a version (a string value is an alias of another version), with the arrays the app iterates made non-null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> plan(Map<String, Object> plans, String version) {
        Object v = plans.get(version);
        for (int hops = 0; v instanceof String && hops < 5; hops++) v = plans.get(v);
        if (!(v instanceof Map)) return null;
        Map<String, Object> plan = (Map<String, Object>) deepCopy(v);
        for (Map.Entry<String, Object> e : plan.entrySet()) {
            if (e.getKey().startsWith("blist")) {
                for (Object b : list(e.getValue())) ((Map<String, Object>) b).putIfAbsent("arrIsOnUI", new ArrayList<>());
            }
        }
        Map<String, Object> sign = (Map<String, Object>) plan.computeIfAbsent("sign", k -> new LinkedHashMap<>());
        for (String k : new String[]{"arrHomeUI", "arrMeUI", "arrCurUI", "arrPopUps"}) sign.putIfAbsent(k, new ArrayList<>());
        for (String k : new String[]{"id_weixin_nikename", "id_weixin_number", "id_me", "packClassName", "findPictrueUiClassName"}) sign.putIfAbsent(k, "");
        return plan;
    }

    /** {versionCode, versionName} of the newest WeChat version that has a plan. */
    private Object[] highestWechat() {
        long best = 0;
        for (String k : wechatPlans.keySet()) {
            if (k.matches("\\d+") && plan(wechatPlans, k) != null) best = Math.max(best, Long.parseLong(k));
        }
        Map<String, Object> plan = best > 0 ? plan(wechatPlans, String.valueOf(best)) : null;
        return new Object[]{best, plan == null ? "" : str(plan, "_versionName")};
    }

    /** Anti-fold: inserts zero-width spaces (and, at force -3, line breaks) at sentence/word boundaries. */
    private Reply anti(Map<String, String> p) {
        String txt = p.getOrDefault("txt", "");
        if (txt.isBlank()) throw new ApiError(500, "文本不能为空");
        long force = optLong(p, "force", -1);
        if (force < -3 || force > -1) throw new ApiError(500, "转词强度不正确: " + force);
        String sentence = "。！？!?；;…", clause = "，,、：:";
        int every = force == -3 ? 6 : force == -1 ? 16 : Integer.MAX_VALUE;
        int[] cps = txt.codePoints().toArray();
        StringBuilder sb = new StringBuilder();
        int added = 0, run = 0;
        for (int i = 0; i < cps.length; i++) {
            int c = cps[i];
            sb.appendCodePoint(c);
            run++;
            if (i == cps.length - 1) break;
            int n = cps[i + 1];
            if (c == '\n' || n == '\n') {
                run = 0;
                continue;
            }
            if (joined(c, n)) continue;
            String insert = null;
            boolean gap = !(isAsciiWord(c) && isAsciiWord(n)) && !isPunct(n) && n != ' ';
            if (sentence.indexOf(c) >= 0 && sentence.indexOf(n) < 0) insert = force == -3 ? "\n" : "\u200B";
            else if (force != -2 && clause.indexOf(c) >= 0) insert = "\u200B";
            else if (force == -3 && c == ' ' && gap) insert = "\u200B";
            else if (run >= every && gap) insert = "\u200B";
            if (insert != null) {
                sb.append(insert);
                added++;
                run = 0;
            }
        }
        Map<String, Object> rule = new LinkedHashMap<>();
        if (added == 0) rule.put("errTip", "文本中没有可以插入的位置");
        rule.put("txtWord", sb.toString());
        rule.put("addChar", (long) added);
        rule.put("jiebaWord", 1L);
        rule.put("fast", 10L);
        rule.put("frequency", Math.round(added * 1000.0 / cps.length) / 1000.0);
        return new Reply(200, "ok", rule);
    }

    private static boolean joined(int c, int n) {
        int t = Character.getType(n);
        return c == 0x200D || n == 0x200D || n == 0xFE0F || t == Character.NON_SPACING_MARK || t == Character.ENCLOSING_MARK
                || t == Character.COMBINING_SPACING_MARK || (n >= 0x1F3FB && n <= 0x1F3FF);
    }

    private static boolean isAsciiWord(int c) {
        return c < 128 && (Character.isLetterOrDigit(c) || c == '\'');
    }

    private static boolean isPunct(int c) {
        int t = Character.getType(c);
        return t == Character.OTHER_PUNCTUATION || t == Character.END_PUNCTUATION || t == Character.FINAL_QUOTE_PUNCTUATION
                || t == Character.DASH_PUNCTUATION || t == Character.CONNECTOR_PUNCTUATION || c == '\u2026';
    }

    // =====================================================================================
    // State helpers
    // =====================================================================================

    private Map<String, Object> needUser(Map<String, String> p) {
        Map<String, Object> u = users.get(need(p, "mobile"));
        if (u == null) throw new ApiError(500, "账号不存在");
        return u;
    }

    private Map<String, Object> account(long id) {
        return find(accounts, a -> num(a, "id") == id);
    }

    private Map<String, Object> needAccount(Map<String, String> p) {
        long id = needLong(p, "id");
        Map<String, Object> a = account(id);
        if (a == null) throw new ApiError(500, "账号不存在: " + id);
        return a;
    }

    private Map<String, Object> mainAccount(String mobile) {
        Map<String, Object> main = null;
        for (Map<String, Object> a : accounts) {
            if (mobile.equals(a.get("_owner")) && num(a, "ismainaccount") == 1 && num(a, "isvaild") == 1 && num(a, "atype") == 1) main = a;
        }
        return main;
    }

    private Map<String, Object> vipProduct(String mobile) {
        return find(products, x -> mobile.equals(x.get("mobile")) && num(x, "itemid") == 1 && num(x, "isvalid") == 1 && num(x, "exp_time") > now());
    }

    private Map<String, Object> newAccount(String owner) {
        Map<String, Object> a = new LinkedHashMap<>();
        for (String k : new String[]{"id", "userid", "atype", "isonline", "isvaild", "sync", "ismainaccount", "isswitch", "bindaccountid",
                "ctime", "utime", "lastruntime", "prodid", "workphoneid", "syncnum", "randcode"}) a.put(k, 0L);
        for (String k : new String[]{"mobile", "devicedid", "accountname", "accountpasswd", "offDesc", "token", "nikename", "remarkname",
                "avatar", "workphonewxhao", "workphonedeviceid"}) a.put(k, "");
        a.put("atype", 1L);
        a.put("isvaild", 1L);
        a.put("ctime", now());
        a.put("utime", now());
        a.put("_owner", owner);
        return a;
    }

    private Map<String, Object> productJson(Map<String, Object> x) {
        Map<String, Object> r = new LinkedHashMap<>(x);
        r.put("systime", now());
        return r;
    }

    /** User JSON as entity.User: yes = valid accounts, 10 = invalid ones changed in the last 10 days, no = older invalid ones. */
    private Map<String, Object> userJson(Map<String, Object> u) {
        String mobile = str(u, "mobile");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mobile", mobile);
        r.put("passwd", str(u, "passwd"));
        r.put("lastlogintime", num(u, "lastlogintime"));
        r.put("i2", num(u, "i2"));
        List<Object> prods = new ArrayList<>(), yes = new ArrayList<>(), ten = new ArrayList<>(), no = new ArrayList<>();
        for (Map<String, Object> x : products) if (mobile.equals(x.get("mobile"))) prods.add(productJson(x));
        for (Map<String, Object> a : accounts) {
            if (!mobile.equals(a.get("_owner"))) continue;
            if (num(a, "isvaild") == 1) yes.add(a);
            else if (num(a, "utime") > now() - 10 * DAY) ten.add(a);
            else no.add(a);
        }
        r.put("productList", prods);
        r.put("accountYesList", yes);
        r.put("account10List", ten);
        r.put("accountNoList", no);
        return r;
    }

    private Map<String, Object> appInfo(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>(appInfo);
        r.put("downurl", apkUrl());
        r.put("website", base);
        r.put("apiImgUrl", base);
        r.put("isInitPasswd", u == null ? 0L : num(u, "_isInitPasswd"));
        if (u != null) {
            Map<String, Object> rule = new LinkedHashMap<>(syncRuleDefault);
            rule.putAll(map(u.get("_syncRule")));
            rule.put("id", (long) new ArrayList<>(users.keySet()).indexOf(str(u, "mobile")) + 1);
            rule.put("mobile", str(u, "mobile"));
            r.put("user", userJson(u));
            r.put("syncRule", rule);
        }
        return r;
    }

    private Map<String, Object> appConfig() {
        Map<String, Object> r = new LinkedHashMap<>(appConfig);
        Map<String, Object> coupon = new LinkedHashMap<>(map(appConfig.get("coupon")));
        coupon.put("systime", now());
        r.put("coupon", coupon);
        Object[] high = highestWechat();
        r.put("wxHighVersionCode", high[0]);
        r.put("wxHighVersionName", high[1]);
        return r;
    }

    // =====================================================================================
    // Small utilities
    // =====================================================================================

    private long next() {
        return ++seq;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String randomPassword() {
        String abc = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    /** Records a log line, report or uploaded log; only the newest 2000 are kept. */
    private void keep(Map<String, Object> entry) {
        logs.add(entry);
        if (logs.size() > 2000) logs.remove(0);
    }

    /** A JSON object from key/value pairs, in that order. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, Predicate<Map<String, Object>> test) {
        for (Map<String, Object> m : l) if (test.test(m)) return m;
        return null;
    }

    private static Map<String, Object> withDefaults(Map<String, Object> m, Map<String, Object> defaults) {
        defaults.forEach(m::putIfAbsent);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static long num(Map<String, ?> m, String k) {
        Object v = m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String && ((String) v).trim().matches("-?\\d+")) return Long.parseLong(((String) v).trim());
        return 0;
    }

    static String str(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isBlank()) throw new ApiError(500, "缺少参数" + k);
        return v.trim();
    }

    private static long needLong(Map<String, String> p, String k) {
        String v = need(p, k);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(500, "参数" + k + "格式不正确: " + v);
        }
    }

    private static long optLong(Map<String, String> p, String k, long def) {
        String v = p.get(k);
        return v == null || v.isBlank() ? def : needLong(p, k);
    }

    private static long flag(Map<String, String> p, String k) {
        long v = needLong(p, k);
        if (v != 0 && v != 1) throw new ApiError(500, "参数" + k + "只能是0或1");
        return v;
    }

    /** Replaces seed strings "now", "now-2h", "now+30d" by epoch ms (epoch seconds under the key exe_time). */
    @SuppressWarnings("unchecked")
    private void resolveTimes(Object node, String key) {
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                Object v = e.getValue();
                Matcher m = v instanceof String ? REL_TIME.matcher((String) v) : null;
                if (m != null && m.matches()) {
                    long t = seedTime;
                    if (m.group(1) != null) {
                        long unit = switch (m.group(3)) { case "s" -> 1000L; case "m" -> 60_000L; case "h" -> 3_600_000L; default -> DAY; };
                        t += (m.group(1).equals("-") ? -1 : 1) * Long.parseLong(m.group(2)) * unit;
                    }
                    e.setValue(e.getKey().equals("exe_time") ? t / 1000 : t);
                } else {
                    resolveTimes(v, e.getKey());
                }
            }
        } else if (node instanceof List) {
            for (Object o : (List<Object>) node) resolveTimes(o, key);
        }
    }

    private static Object deepCopy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> r = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((k, v) -> r.put(String.valueOf(k), deepCopy(v)));
            return r;
        }
        if (o instanceof List) {
            List<Object> r = new ArrayList<>();
            for (Object x : (List<?>) o) r.add(deepCopy(x));
            return r;
        }
        return o;
    }

    /** What the app receives: server-only keys ("_...") dropped, "{base}" replaced by the base URL. */
    private Object out(Object o) {
        if (o instanceof Map) {
            Map<String, Object> r = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((k, v) -> {
                if (!String.valueOf(k).startsWith("_")) r.put(String.valueOf(k), out(v));
            });
            return r;
        }
        if (o instanceof List) {
            List<Object> r = new ArrayList<>();
            for (Object x : (List<?>) o) r.add(out(x));
            return r;
        }
        return o instanceof String ? ((String) o).replace("{base}", base) : o;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
