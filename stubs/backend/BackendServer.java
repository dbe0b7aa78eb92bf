package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1 for
 * local runs and tests. It keeps real state in memory (users by mobile, openid and token, SMS codes
 * per mobile, orders, push tokens, flags) and answers the form POSTs of the app's request classes
 * in the ApiResponse / NewsResponse JSON shapes. Its content (update info, user defaults, seed
 * users, pay items, subjects, home layouts, news, duanzi) comes from data.json beside this file.
 * No payment is ever completed here: every order stays unpaid.
 */
public final class BackendServer {

    /** An 8x8 blue PNG, served for every static/ image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOw6nuGFTEMLQkA1i9rgbw0Y6MAAAAASUVORK5CYII=");

    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    /** The app's web pages are on its own site (NewsArticle's default host); the stand-in serves the API and images. */
    static final String SITE = "https://api.drivingapp.example/";
    private final String baseUrl;
    private final JsonObject data;
    private final JsonObject update;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> byToken = new HashMap<>();
    /** Codes not yet used, and the last code sent, per mobile. */
    private final Map<String, String> codes = new HashMap<>(), sentCodes = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> pushTokens = new ArrayList<>();

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] stand-in backend listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Read from the project root, where both exec:java and surefire run.
        String text = Files.readString(Path.of("stubs/backend/data.json"), UTF_8);
        data = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        update = data.getAsJsonObject("update");
        for (String kind : new String[]{"news", "duanzi"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject item = e.getAsJsonObject();
                String id = item.get("id").getAsString();
                if (!item.has("url")) item.addProperty("url", SITE + "page/" + kind + "/" + id);
                if (!item.has("pic")) item.addProperty("pic", baseUrl + "static/" + kind + id + ".png");
            }
        }
        for (JsonElement seed : data.getAsJsonArray("users")) newUser(seed.getAsJsonObject());
        http.createContext("/", this::handle);
    }

    // Read access to the state, and switches, for tests.

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return sentCodes.get(mobile);
    }

    /** A copy of the user with this mobile (UserInfo field names), or null. */
    public synchronized JsonObject userByMobile(String mobile) {
        JsonObject u = find("mobile", mobile);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of the user this token is valid for, or null. */
    public synchronized JsonObject userByToken(String token) {
        JsonObject u = byToken.get(token);
        return u == null ? null : u.deepCopy();
    }

    /** Logs the user with this mobile in as a login would (a new token), and returns the token or null. */
    public synchronized String loginAs(String mobile) {
        JsonObject u = find("mobile", mobile);
        return u == null ? null : login(u).get("token").getAsString();
    }

    /** Copies of the orders, oldest first (orderid, orderno, uid, item, name, paytype, money, days, status, ctime). */
    public synchronized List<JsonObject> orders() {
        return orders.stream().map(JsonObject::deepCopy).toList();
    }

    /** Copies of the uploaded push tokens, oldest first (uid, type, token, xgtoken). */
    public synchronized List<JsonObject> pushTokens() {
        return pushTokens.stream().map(JsonObject::deepCopy).toList();
    }

    public synchronized void setAllowLoginReg(boolean allow) {
        update.addProperty("allowloginreg", allow);
    }

    public synchronized void setUpdate(int vercode, String vername, int force) {
        update.addProperty("vercode", vercode);
        update.addProperty("vername", vername);
        update.addProperty("force", force);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("static/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("page/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><title>示例页面</title>示例页面</html>".getBytes(UTF_8));
                return;
            }
            Form form = new Form();
            form.parse(ex.getRequestURI().getRawQuery());
            form.parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            JsonObject answer;
            String json;
            synchronized (this) {
                answer = answer(path, form);
                json = (answer != null ? answer : fail("接口不存在：" + path)).toString();
            }
            String status = answer == null ? "404" : answer.get("status").getAsString();
            System.out.println("[backend] " + path + " -> " + status);
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail("服务器错误").toString().getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Form f) {
        JsonObject user = f.user();
        switch (path) {
            case "api/user/info":
                return user == null ? fail("请先登录") : ok("", user);
            case "api/update":
                return ok("", null);
            case "api/sms/getcode": {
                String mobile = f.get("mobile");
                String err = checkMobile(mobile, "reg".equals(f.get("codetype")));
                return err != null ? fail(err) : sendCode(mobile);
            }
            case "api/user/getcode_by_editmobile": {
                String mobile = f.get("mobile");
                if (user == null) return fail("请先登录");
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
                if (find("mobile", mobile) != null) return fail("该手机号已被绑定");
                return sendCode(mobile);
            }
            case "api/login/mobile": {
                String mobile = f.get("mobile");
                boolean reg = "reg".equals(f.get("codetype"));
                String err = checkMobile(mobile, reg);
                if (err != null) return fail(err);
                if (!useCode(mobile, f.get("code"))) return fail("验证码错误");
                JsonObject u = reg ? newUser(object("mobile", mobile, "name", "用户" + mobile.substring(7)))
                        : find("mobile", mobile);
                return ok(reg ? "注册成功" : "登录成功", login(u));
            }
            case "api/login/wechat": {
                String openid = f.get("openid");
                if (openid.isEmpty()) return fail("微信授权信息不完整");
                JsonObject u = find("openid", openid);
                if (u == null) {
                    u = newUser(object("openid", openid, "unionid", f.get("unionid"), "sex", f.getInt("sex", 0),
                            "name", f.get("name").isEmpty() ? "微信用户" : f.get("name")));
                    if (!f.get("avatar").isEmpty()) u.addProperty("avatar", f.get("avatar"));
                }
                return ok("登录成功", login(u));
            }
            case "api/user/editname": {
                String name = f.get("name");
                if (user == null) return fail("请先登录");
                if (name.isEmpty() || name.length() > 20) return fail("昵称须为1到20个字");
                user.addProperty("name", name);
                return ok("昵称修改成功", null);
            }
            case "api/user/editmobile": {
                String mobile = f.get("mobile");
                if (user == null) return fail("请先登录");
                if (find("mobile", mobile) != null) return fail("该手机号已被绑定");
                if (!useCode(mobile, f.get("code"))) return fail("验证码错误");
                user.addProperty("mobile", mobile);
                return ok("手机号修改成功", user);
            }
            case "api/user/setvivobiz":
                if (user == null) return fail("请先登录");
                user.addProperty("isvivobiz", f.getInt("state", 0));
                return ok("设置成功", user);
            case "api/push/commit": {
                // "token" may come twice (the push token field and the user's token).
                pushTokens.add(object("uid", user == null ? 0 : user.get("uid"), "type", f.get("type"),
                        "token", f.values.getOrDefault("token", List.of()).stream()
                                .filter(t -> !byToken.containsKey(t)).findFirst().orElse(""),
                        "xgtoken", f.get("xgtoken")));
                return ok("提交成功", null);
            }
            case "api/news":
                return page(data.getAsJsonArray("news"), f, 20);
            case "api/duanzi":
                return page(data.getAsJsonArray("duanzi"), f, 5);
            case "api/pay/unifiedorder":
                return order(user, f);
            default:
                return null;
        }
    }

    private JsonObject ok(String message, JsonElement body) {
        return object("status", "ok", "message", message, "data", body, "update", update);
    }

    private JsonObject fail(String message) {
        return object("status", "error", "message", message, "data", null, "update", update);
    }

    private JsonObject find(String field, String value) {
        for (JsonObject u : users) {
            if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    /** A new user: the data file's user defaults, pay options, subjects and home layouts, then the given fields. */
    private JsonObject newUser(JsonObject fields) {
        JsonObject u = data.getAsJsonObject("user").deepCopy();
        u.addProperty("uid", users.size() + 1);
        u.addProperty("avatar", baseUrl + "static/avatar.png");
        JsonArray items = data.getAsJsonObject("pay").getAsJsonArray("items");
        for (int i = 1; i <= 3; i++) {
            JsonObject item = items.get(i - 1).getAsJsonObject();
            u.add("site_money" + i, item.get("money"));
            u.add("site_day" + i, item.get("days"));
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("chexing")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            int days = s.remove("days").getAsInt();
            s.addProperty("outtime", days > 0 ? now() + days * 86400L : 0);
            subjects.add(s);
        }
        u.add("chexing", subjects);
        u.add("chexingTab", homeLayouts());
        fields.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        users.add(u);
        return u;
    }

    /** chexingTab: per vehicle type (the user's cid), one HomeLayout per subject tab, 11 entries each. */
    private JsonArray homeLayouts() {
        JsonObject home = data.getAsJsonObject("home");
        JsonArray chexing = home.getAsJsonArray("chexing"), kemu = home.getAsJsonArray("kemu");
        JsonArray tabs = new JsonArray();
        for (int c = 0; c < chexing.size(); c++) {
            JsonArray row = new JsonArray();
            for (int k = 0; k < kemu.size(); k++) {
                JsonObject layout = object("chexingname", chexing.get(c), "kemuname", kemu.get(k));
                for (Map.Entry<String, JsonElement> slot : home.getAsJsonObject("entries").entrySet()) {
                    layout.add(slot.getKey(), object("url", SITE + "page/" + c + "/" + k + "/" + slot.getKey(),
                            "img", baseUrl + "static/" + slot.getKey() + ".png", "txt", slot.getValue()));
                }
                row.add(layout);
            }
            tabs.add(row);
        }
        return tabs;
    }

    private JsonObject login(JsonObject u) {
        if (u.has("token")) byToken.remove(u.get("token").getAsString());
        String token = hex(16);
        u.addProperty("token", token);
        byToken.put(token, u);
        return u;
    }

    private String checkMobile(String mobile, boolean reg) {
        if (!mobile.matches("1\\d{10}")) return "请输入正确的手机号码";
        JsonObject u = find("mobile", mobile);
        if (reg && !update.get("allowloginreg").getAsBoolean()) return "暂未开放注册";
        if (reg && u != null) return "该手机号已注册，请直接登录";
        if (!reg && u == null) return "该手机号未注册";
        return null;
    }

    private JsonObject sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        sentCodes.put(mobile, code);
        // The code is only printed to standard output and no SMS is sent, so a local run or test
        // reads it from the log or through lastCode.
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    private JsonObject page(JsonArray all, Form f, int defaultSize) {
        int page = Math.max(1, f.getInt("page", 1)), size = f.getInt("pagesize", defaultSize);
        if (size < 1 || size > 50) size = defaultSize;
        JsonArray list = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) {
            list.add(all.get((int) i));
        }
        return object("status", "ok", "message", "", "data", object("page", page, "list", list));
    }

    private JsonObject order(JsonObject user, Form f) {
        if (user == null) return fail("请先登录");
        int itemId = f.getInt("kemu", 0) > 0 ? f.getInt("kemu", 0) : f.getInt("cid", 0);
        JsonObject item = null;
        for (JsonElement e : data.getAsJsonObject("pay").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsInt() == itemId) item = e.getAsJsonObject();
        }
        // Pay mode 2 has no list: the order is for the user's fixed term and price.
        if (item == null && user.get("paymode").getAsInt() == 2) {
            item = object("id", 0, "name", "开通会员", "money", user.get("paymoney"), "days", user.get("payyxq"));
        }
        if (item == null) return fail("请选择开通项目");
        String paytype = f.get("paytype");
        if (!List.of("weixinapp", "alipayapp", "wxpaydaifu").contains(paytype)) return fail("请选择支付方式");

        int orderId = orders.size() + 1;
        String orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orderId);
        String money = String.format("%.2f", item.get("money").getAsDouble());
        JsonObject o = object("orderid", orderId, "orderno", orderno, "uid", user.get("uid"), "item", item.get("id"),
                "name", item.get("name"), "paytype", paytype, "money", money, "days", item.get("days"),
                "status", "unpaid", "ctime", now());
        orders.add(o);

        JsonObject pay = data.getAsJsonObject("pay");
        if (paytype.equals("weixinapp")) {
            JsonObject wx = object("orderid", String.valueOf(orderId), "orderno", orderno, "money", money,
                    "appid", pay.get("appid"), "partnerid", pay.get("partnerid"), "prepayid", "wx" + hex(14),
                    "packagevalue", "Sign=WXPay", "noncestr", hex(16), "timestamp", String.valueOf(now()),
                    "signtype", "MD5", "extdata", orderno);
            // The sign is random hex rather than a signature computed over the fields, so a real
            // WeChat Pay SDK would reject this order. The order stays unpaid in any case.
            wx.addProperty("sign", hex(16).toUpperCase());
            return ok("下单成功", wx);
        }
        if (paytype.equals("alipayapp")) {
            String info = "app_id=" + pay.get("alipayid").getAsString() + "&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + orderno + "&total_amount=" + money
                    + "&subject=" + URLEncoder.encode(item.get("name").getAsString(), UTF_8);
            // The trailing sign is random hex, not the signature that Alipay checks, so the order
            // string only works against this server. No payment result is ever recorded.
            return ok("下单成功", new JsonPrimitive(info + "&sign=" + hex(16)));
        }
        // Pay by a friend: the message is the URL of the QR image to scan.
        return ok(baseUrl + "static/qr/" + orderno + ".png", null);
    }

    /** An object from name, value pairs (strings, numbers or JSON). */
    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** The posted form (and query) values, in order, several per name. */
    private final class Form {
        final Map<String, List<String>> values = new HashMap<>();

        void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(value.trim());
            }
        }

        String get(String key) {
            List<String> v = values.get(key);
            return v == null ? "" : v.get(0);
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user whose token one of the "token" values is. */
        JsonObject user() {
            for (String t : values.getOrDefault("token", List.of())) {
                if (byToken.containsKey(t)) return byToken.get(t);
            }
            return null;
        }
    }
}
