// Stand-in for the app's backend, which can't be had here: a small working replacement that
// answers what the app sends and reads, with its state in memory. Success is {"result":1,
// "message":<payload>}; a refusal is {"result":0,"message":"<text>"}. Users and guests are told
// apart by the token the server hands out (header "token"); an SMS code is "sent" by printing it.
// The chat stream answers from the question and the mode; no model is behind it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BackendServer {
    private static final String[] TOPICS = {"", "恋爱婚姻", "生意财运", "职业发展", "身体健康", "官司诉讼", "经营管理",
            "寻找失物", "学业考试", "股票预测", "体育竞技", "天气预测", "风水预测", "出行吉凶", "良辰吉日"};
    private static final String[][] TOPIC_WORDS = {{}, {"恋", "婚", "感情", "桃花", "对象", "复合"}, {"财", "钱", "投资", "生意", "赚"},
            {"工作", "职业", "跳槽", "升职", "面试", "事业"}, {"健康", "病", "身体", "手术"}, {"官司", "诉讼", "律师", "纠纷"},
            {"经营", "公司", "管理", "店"}, {"丢", "失物", "找不到"}, {"考试", "学业", "考研", "学习"}, {"股票", "股市", "基金"},
            {"比赛", "球", "体育"}, {"天气", "下雨", "晴"}, {"风水", "房子", "朝向"}, {"出行", "旅行", "出差"}, {"吉日", "搬家", "开业", "结婚日"}};
    /** The app's topic code (its SidebarCategory.TOPICS) for each of TOPICS, as a record stores it. */
    private static final int[] APP_TOPIC_CODES = {0, 1, 5, 2, 3, 13, 4, 14, 6, 7, 10, 12, 8, 9, 9};
    private static final String[] MODE_NAMES = {"普通", "专业", "深度"};
    private static final int[] COST_FEN = {100, 300, 600};
    /** The coins (in fen) a new account is given, as sysConfig advertises them. */
    private static final int REG_BONUS_FEN = 500;
    private static final String[] PREF_MODES = {"normal", "professional", "deep"};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray plans;
    private final JsonObject areas;
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<Long, Account> byPhone = new ConcurrentHashMap<>();
    private final Map<String, Account> guests = new ConcurrentHashMap<>();
    private final Map<Long, String[]> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1000;

    /** One user or guest and everything the server keeps for them. */
    private static final class Account {
        final boolean guest;
        long phone;
        String mchId = "";
        final JsonObject user = new JsonObject();
        int coinBalanceFen;
        final int[] freeQuota;
        final List<JsonObject> history = new ArrayList<>();
        final Map<Integer, List<JsonObject>> chats = new HashMap<>();
        final Map<String, JsonObject> preferences = new HashMap<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();

        Account(boolean guest) {
            this.guest = guest;
            this.freeQuota = guest ? new int[]{3, 1, 0} : new int[]{5, 2, 1};
        }
    }

    private BackendServer(int port) throws IOException {
        plans = JsonParser.parseString(resource("plans.json")).getAsJsonArray();
        areas = JsonParser.parseString(resource("area.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 for any free one) of this machine's loopback address. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests served so far, newest last, as "METHOD path header=value ...". */
    public List<String> accessLog() {
        synchronized (accessLog) {
            return new ArrayList<>(accessLog);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    // ========================== dispatch ==========================

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            log(ex, path);
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            if (path.startsWith("mobile-app/") || path.startsWith("h5")) {
                servePage(ex, path);
                return;
            }
            if (path.equals("qwchat/qwsendSse")) {
                stream(ex, account(ex.getRequestHeaders()), parseQuery(new String(body, StandardCharsets.UTF_8)));
                return;
            }
            JsonObject answer = route(path, query, body, ex.getRequestHeaders());
            if (answer == null) {
                send(ex, 404, "{\"result\":0,\"message\":\"no such path\"}");
            } else {
                send(ex, 200, gson.toJson(answer));
            }
        } catch (Exception e) {
            send(ex, 500, "{\"result\":0,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private JsonObject route(String path, Map<String, List<String>> q, byte[] body, Headers headers) {
        Account a = account(headers);
        switch (path) {
            // ---- users and guests
            case "user/getDeviceToken": {
                String mchId = first(q, "mchId", "");
                Account guest = guests.computeIfAbsent(mchId, k -> new Account(true));
                guest.mchId = mchId;
                String token = "g-" + UUID.randomUUID();
                byToken.put(token, guest);
                JsonObject r = ok(null);
                r.addProperty("token", token);
                r.addProperty("mchId", mchId);
                return r;
            }
            case "user/sendSmsCode": {
                String phone = first(q, "phoneNumber", "");
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(Long.parseLong(phone), new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
                System.out.println("SMS to " + phone + ": 验证码 " + code + "，5 分钟内有效");
                return ok("验证码已发送");
            }
            case "user/smsLogin": {
                String phone = first(q, "phoneNumber", "");
                String[] sent = phone.matches("1\\d{10}") ? smsCodes.get(Long.parseLong(phone)) : null;
                if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) return fail("验证码已过期，请重新获取");
                if (!sent[0].equals(first(q, "code", ""))) return fail("验证码错误");
                smsCodes.remove(Long.parseLong(phone));
                return login(Long.parseLong(phone), headers);
            }
            case "user/passwordLogin":
                return fail("该账号未设置密码，请使用验证码登录");
            case "user/get":
                return a.guest ? fail("请先登录") : ok(a.user);
            case "user/edit":
            case "guest/edit": {
                JsonObject edit = json(body).getAsJsonObject();
                for (String key : new String[]{"name", "sex", "birthday", "portrait", "addr", "addrCode", "detailLevel",
                        "answerLength", "toneStyle", "addressStyle", "timePrecision"}) {
                    if (edit.has(key) && !edit.get(key).isJsonNull()) a.user.add(key, edit.get(key));
                }
                return path.equals("guest/edit") ? ok(null) : ok(a.user.toString());
            }
            case "user/stats": {
                JsonObject s = new JsonObject();
                String today = date("yyyy-MM-dd"), month = date("yyyy-MM");
                s.addProperty("todayCount", a.history.stream().filter(h -> h.get("date").getAsString().startsWith(today)).count());
                s.addProperty("monthCount", a.history.stream().filter(h -> h.get("date").getAsString().startsWith(month)).count());
                s.addProperty("totalCount", a.history.size());
                s.addProperty("collectCount", a.history.stream().filter(h -> h.get("isCollect").getAsInt() == 1).count());
                return ok(s);
            }
            case "user/deleteAccount": {
                if (a.guest) return fail("请先登录");
                byPhone.remove(a.phone);
                byToken.values().removeIf(x -> x == a);
                JsonObject r = ok("账号已注销");
                r.addProperty("status", 1);
                return r;
            }
            case "device/updateCurrentCity":
                a.user.addProperty("currentCity", first(q, "currentCity", ""));
                return ok(null);
            case "visit/appLaunch":
                return ok(null);
            // ---- conversations
            case "his/add": {
                JsonObject h = new JsonObject();
                synchronized (this) {
                    h.addProperty("id", nextId++);
                }
                h.addProperty("phone", a.phone);
                h.addProperty("title", "新对话");
                h.addProperty("isTop", 0);
                h.addProperty("topTime", "");
                h.addProperty("date", date("yyyy-MM-dd HH:mm:ss"));
                h.addProperty("isCollect", 0);
                h.addProperty("mode", 0);
                synchronized (a) {
                    a.history.add(h);
                    a.chats.put(h.get("id").getAsInt(), new ArrayList<>());
                }
                return ok(h);
            }
            case "his/get": {
                int topic = Integer.parseInt(first(q, "topic_code", "0"));
                List<JsonObject> list = new ArrayList<>();
                synchronized (a) {
                    for (JsonObject h : a.history) {
                        if (topic == 0 || (h.has("topicCode") && h.get("topicCode").getAsInt() == topic)) list.add(h);
                    }
                }
                list.sort(Comparator.<JsonObject>comparingInt(h -> -h.get("isTop").getAsInt())
                        .thenComparing(h -> h.get("date").getAsString(), Comparator.reverseOrder()));
                return ok(page(list, q, 50));
            }
            case "his/del": {
                List<String> ids = List.of(first(q, "ids", "").split(","));
                synchronized (a) {
                    a.history.removeIf(h -> ids.contains(h.get("id").getAsString()));
                }
                return ok(null);
            }
            case "his/top":
                return updateHistory(a, q, h -> {
                    h.addProperty("isTop", Integer.parseInt(first(q, "isTop", "0")));
                    h.addProperty("topTime", date("yyyy-MM-dd HH:mm:ss"));
                });
            case "his/collect":
                return updateHistory(a, q, h -> h.addProperty("isCollect", Integer.parseInt(first(q, "collect", "0"))));
            case "his/updateTitle":
                return updateHistory(a, q, h -> h.addProperty("title", first(q, "title", "")));
            case "chat/get": {
                List<JsonObject> list = a.chats.get(Integer.parseInt(first(q, "hid", "0")));
                if (list == null) return fail("对话不存在");
                synchronized (a) {
                    return ok(page(new ArrayList<>(list), q, 100));
                }
            }
            case "chat/add": {
                JsonObject chat = json(body).getAsJsonObject();
                List<JsonObject> list = a.chats.get(chat.get("hid").getAsInt());
                if (list == null) return fail("对话不存在");
                synchronized (a) {
                    chat.addProperty("id", nextChatId());
                    list.add(chat);
                }
                return ok(chat);
            }
            case "chat/collect":
                return updateChat(a, Long.parseLong(first(q, "chatId", "0")), c -> c.addProperty("isCollect", Integer.parseInt(first(q, "collect", "0"))));
            case "chat/evaluate": {
                JsonObject detail = json(body).isJsonObject() ? json(body).getAsJsonObject() : new JsonObject();
                return updateChat(a, Long.parseLong(first(q, "chatId", "0")), c -> {
                    c.addProperty("evaluation", Integer.parseInt(first(q, "evaluation", "0")));
                    c.add("evaluationDetail", detail);
                });
            }
            case "chat/getCollect": {
                List<JsonObject> list = new ArrayList<>();
                synchronized (a) {
                    for (JsonObject h : a.history) {
                        for (JsonObject c : a.chats.getOrDefault(h.get("id").getAsInt(), List.of())) {
                            if (c.has("isCollect") && c.get("isCollect").getAsInt() == 1) {
                                JsonObject item = new JsonObject();
                                item.addProperty("id", c.get("id").getAsLong());
                                item.addProperty("chatId", c.get("id").getAsLong());
                                item.addProperty("hid", h.get("id").getAsInt());
                                item.addProperty("title", h.get("title").getAsString());
                                item.addProperty("content", c.get("msg").getAsString());
                                item.addProperty("date", c.get("date").getAsString());
                                list.add(item);
                            }
                        }
                    }
                }
                return ok(page(list, q, 20));
            }
            case "feedback/add":
                synchronized (a) {
                    a.feedback.add(json(body).getAsJsonObject());
                }
                return ok("提交成功");
            // ---- content
            case "sysConfig/get":
                return ok(sysConfig());
            case "sysEnum/all": {
                JsonObject e = new JsonObject();
                e.addProperty("code", "chatMode");
                e.addProperty("name", "咨询模式");
                JsonArray items = new JsonArray();
                for (int m = 0; m < 3; m++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("value", String.valueOf(m));
                    item.addProperty("label", MODE_NAMES[m]);
                    item.addProperty("sort", m);
                    items.add(item);
                }
                e.add("items", items);
                JsonArray all = new JsonArray();
                all.add(e);
                return ok(all);
            }
            case "appHomeBanner/enabledList": {
                JsonArray banners = new JsonArray();
                String[][] routes = {{"square", "广场热门话题"}, {"chat", "立即咨询"}, {"vipRecharge", "开通会员"}, {"coinRecharge", "金币充值"}};
                for (int i = 0; i < routes.length; i++) {
                    files.computeIfAbsent("banner-" + i + ".png", k -> solidPng(0xFF3B6CF6 + 0x2A0000 * k.length()));
                    JsonObject b = new JsonObject();
                    b.addProperty("imageUrl", base(headers) + "files/banner-" + i + ".png");
                    b.addProperty("jumpToType", 1);
                    b.addProperty("jumpToRoute", routes[i][0]);
                    JsonObject param = new JsonObject();
                    param.addProperty("title", routes[i][1]);
                    if (routes[i][0].equals("vipRecharge")) param.addProperty("planKind", "SVIP");
                    b.add("jumpToParam", param);
                    banners.add(b);
                }
                return ok(banners);
            }
            case "question/category/list": {
                JsonArray list = new JsonArray();
                for (int i = 1; i < TOPICS.length; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", i);
                    c.addProperty("title", TOPICS[i]);
                    list.add(c);
                }
                return ok(list);
            }
            case "question/list": {
                int category = Integer.parseInt(first(q, "categoryId", "0"));
                List<JsonObject> list = new ArrayList<>();
                for (int i = 1; i < TOPICS.length; i++) {
                    if (category != 0 && category != i) continue;
                    for (String word : TOPIC_WORDS[i]) {
                        JsonObject item = new JsonObject();
                        item.addProperty("categoryId", i);
                        item.addProperty("category", word);
                        item.addProperty("title", "关于" + word + "，我想问问最近的走向");
                        item.addProperty("subtitle", TOPICS[i]);
                        list.add(item);
                    }
                }
                return ok(page(list, q, 30));
            }
            case "area/getArea": {
                JsonElement children = areas.get(first(q, "code", "0"));
                return ok(children == null ? new JsonArray() : children);
            }
            case "app/version": {
                String latest = System.getProperty("standin.latestVersion", "2.5.0");
                boolean newer = compareVersions(latest, first(q, "currentVersion", "0")) > 0;
                JsonObject v = new JsonObject();
                v.addProperty("hasLatest", newer);
                v.addProperty("storeUrl", newer ? base(headers) + "files/app-" + latest + ".apk" : "");
                v.addProperty("title", newer ? "发现新版本 " + latest : "");
                v.addProperty("message", newer ? "版本 " + latest + " 已发布" : "");
                v.addProperty("updateType", "optional");
                v.addProperty("isReviewVersion", Boolean.getBoolean("standin.reviewVersion"));
                // The bytes served as the package are one line of UTF-8 text, not an APK, which is
                // a ZIP archive. The download succeeds, but Android cannot install the file.
                if (newer) files.computeIfAbsent("app-" + latest + ".apk", k -> ("stand-in package " + latest).getBytes(StandardCharsets.UTF_8));
                return ok(v);
            }
            case "user/jiepan/getSetting": {
                String mode = first(q, "mode", "normal");
                JsonObject saved = a.preferences.get(mode);
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("mode", mode);
                    saved.addProperty("answerLength", "适中");
                    saved.addProperty("tone", "中性");
                    saved.addProperty("sensitiveTopicStyle", "委婉柔和");
                    saved.addProperty("addressStyle", "你");
                    saved.addProperty("yingqiPrecision", "标准");
                }
                return ok(saved);
            }
            case "user/jiepan/setting": {
                JsonObject setting = json(body).getAsJsonObject();
                String mode = setting.has("mode") ? setting.get("mode").getAsString() : "";
                if (!List.of(PREF_MODES).contains(mode)) return fail("未知的模式");
                a.preferences.put(mode, setting);
                return ok(null);
            }
            case "tts/token": {
                JsonObject t = new JsonObject();
                t.addProperty("appKey", "stand-in-app-key");
                t.addProperty("token", UUID.randomUUID().toString());
                t.addProperty("expireTime", System.currentTimeMillis() / 1000 + 3600);
                return ok(t);
            }
            // ---- uploads
            case "chat/upFileYun":
            case "chat/upFiles": {
                String type = headers.getFirst("Content-Type");
                List<String> urls = new ArrayList<>();
                String name = null;
                for (Part p : multipart(body, type)) {
                    if (p.fileName == null) {
                        if (p.name.equals("fileName")) name = new String(p.data, StandardCharsets.UTF_8);
                        continue;
                    }
                    String stored = UUID.randomUUID() + "-" + (name != null ? name : p.fileName).replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(stored, p.data);
                    urls.add(base(headers) + "files/" + stored);
                }
                if (urls.isEmpty()) return fail("没有收到文件");
                if (path.equals("chat/upFileYun")) return ok(urls.get(0));
                JsonArray list = new JsonArray();
                urls.forEach(list::add);
                return ok(list);
            }
            // ---- wallet and billing
            case "user/wallet/plans": {
                // A once-only plan leaves the list when the account has paid for it.
                JsonArray offered = new JsonArray();
                for (JsonElement p : plans) {
                    JsonObject plan = p.getAsJsonObject();
                    boolean once = plan.has("limitType") && plan.get("limitType").getAsString().equals("ONCE");
                    if (!once || paidOrders(a).stream().noneMatch(o -> o.get("planId").getAsInt() == plan.get("id").getAsInt())) offered.add(plan);
                }
                return ok(offered);
            }
            case "user/wallet/balance": {
                JsonObject b = new JsonObject();
                b.addProperty("balanceCoin", a.coinBalanceFen);
                return ok(b);
            }
            case "user/wallet/transactions": {
                List<JsonObject> list;
                synchronized (a) {
                    list = new ArrayList<>(a.transactions);
                }
                Collections.reverse(list);
                return ok(list.subList(0, Math.min(list.size(), Integer.parseInt(first(q, "limit", "50")))));
            }
            case "user/billing/state":
                return ok(billing(a));
            case "user/pay/createOrder": {
                JsonObject req = json(body).getAsJsonObject();
                JsonObject plan = plan(req.has("planId") ? req.get("planId").getAsInt() : 0);
                if (plan == null) return fail("套餐不存在");
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", "O" + System.currentTimeMillis() + random.nextInt(1000));
                order.addProperty("planId", plan.get("id").getAsInt());
                order.addProperty("planName", plan.get("name").getAsString());
                order.addProperty("planKind", plan.get("planKind").getAsString());
                order.addProperty("amountFen", plan.get("priceFen").getAsInt());
                order.addProperty("days", plan.has("days") ? plan.get("days").getAsInt() : 0);
                order.addProperty("status", "UNPAID");
                order.addProperty("createTime", System.currentTimeMillis());
                synchronized (a) {
                    a.orders.add(order);
                }
                JsonObject pay = new JsonObject();
                String channel = req.has("channel") ? req.get("channel").getAsString() : "";
                if (channel.equals("wx")) {
                    pay.addProperty("appId", "wx-stand-in");
                    pay.addProperty("partnerId", "stand-in-partner");
                    pay.addProperty("prepayId", "prepay-" + order.get("orderNo").getAsString());
                    // appId, partnerId and prepayId are made up, and sign is the hex of the order
                    // JSON's String.hashCode. WeChat Pay's app payment expects a prepay id from
                    // its own ordering API and a signature computed over these fields with the
                    // merchant's key, so WeChat Pay cannot verify these parameters.
                    pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                    pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    pay.addProperty("package", "Sign=WXPay");
                    pay.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
                } else {
                    // The Alipay app SDK takes an order string built and signed on the merchant's
                    // side, carrying app_id, method, biz_content and sign among other fields. This
                    // string holds only out_trade_no and total_amount in yuan, with no signature.
                    // For example, a priceFen of 1990 gives total_amount=19.9.
                    pay.addProperty("orderStr", "out_trade_no=" + order.get("orderNo").getAsString() + "&total_amount=" + plan.get("priceFen").getAsInt() / 100.0);
                }
                JsonObject r = new JsonObject();
                r.addProperty("orderNo", order.get("orderNo").getAsString());
                r.add("payParams", pay);
                return ok(r);
            }
            case "user/pay/query": {
                String orderNo = first(q, "orderNo", "");
                synchronized (a) {
                    for (JsonObject o : a.orders) {
                        if (o.get("orderNo").getAsString().equals(orderNo)) return ok(o);
                    }
                }
                return fail("订单不存在");
            }
            case "user/pay/orders": {
                List<String> kinds = q.getOrDefault("planKind", List.of());
                String status = first(q, "status", "");
                List<JsonObject> list = new ArrayList<>();
                synchronized (a) {
                    for (JsonObject o : a.orders) {
                        boolean kindOk = kinds.isEmpty() || kinds.contains(o.get("planKind").getAsString());
                        boolean statusOk = status.isEmpty() || status.equalsIgnoreCase(o.get("status").getAsString());
                        if (kindOk && statusOk) list.add(o);
                    }
                }
                JsonObject r = new JsonObject();
                r.add("list", gson.toJsonTree(page(list, q, 10)));
                r.addProperty("total", list.size());
                return ok(r);
            }
            case "report/order/pay": {
                JsonObject req = json(body).getAsJsonObject();
                int reportId = req.has("reportId") ? req.get("reportId").getAsInt() : 0;
                if (reportId <= 0) return fail("报告不存在");
                int price = COST_FEN[1];
                synchronized (a) {
                    if (a.coinBalanceFen < price) return fail("金币余额不足，请先充值");
                    a.coinBalanceFen -= price;
                    transaction(a, -price, "解锁报告 " + reportId);
                }
                JsonObject r = new JsonObject();
                r.addProperty("orderStatus", "PAID");
                r.addProperty("orderNo", "R" + System.currentTimeMillis());
                r.addProperty("skuCode", "report-" + reportId);
                r.addProperty("paidTime", date("yyyy-MM-dd HH:mm:ss"));
                r.addProperty("generateStatus", "DONE");
                return ok(r);
            }
            default:
                return null;
        }
    }

    // ========================== the chat stream ==========================

    private void stream(HttpExchange ex, Account a, Map<String, List<String>> form) throws IOException {
        int hid = Integer.parseInt(first(form, "hid", "0"));
        int mode = Math.max(0, Math.min(2, Integer.parseInt(first(form, "type", "0"))));
        List<JsonObject> chats = a.chats.get(hid);
        if (chats == null) {
            send(ex, 404, "");
            return;
        }
        String question = first(form, "message", null);
        String answer;
        int type = 2, msgType = 3;
        synchronized (a) {
            if (question == null) {
                // A deeper analysis of the last question of the conversation.
                for (int i = chats.size() - 1; i >= 0 && question == null; i--) {
                    if (chats.get(i).get("type").getAsInt() == 1) question = chats.get(i).get("msg").getAsString();
                }
                if (question == null) question = "";
                answer = answer(question, mode);
                charge(a, mode);
            } else {
                // The answer's form, by the conversation so far (see the README).
                JsonObject lastAnswer = null;
                String lastQuestion = null, matter = null;
                for (JsonObject c : chats) {
                    if (c.get("type").getAsInt() != 1) lastAnswer = c;
                    else {
                        lastQuestion = c.get("msg").getAsString();
                        if (matter == null && topicOf(lastQuestion) > 0) matter = lastQuestion;
                    }
                }
                if (lastAnswer != null && lastAnswer.get("msgType").getAsInt() == 4) {
                    answer = answer(lastQuestion + "，" + question, mode) + reportGuide(lastQuestion);
                    charge(a, mode);
                } else if (topicOf(question) == 0) {
                    answer = questionCard(question);
                    msgType = 4;
                } else if (matter != null && topicOf(matter) != topicOf(question)) {
                    answer = "一事一测：“" + subject(question) + "”与本次对话所问的“" + subject(matter) + "”不是同一件事";
                    type = 5;
                } else {
                    answer = answer(question, mode);
                    charge(a, mode);
                }
                chats.add(chatItem(a, hid, 1, 1, question, mode));
                int topic = topicOf(question);
                for (JsonObject h : a.history) {
                    if (h.get("id").getAsInt() != hid) continue;
                    if (h.get("title").getAsString().equals("新对话")) {
                        h.addProperty("title", question.length() > 20 ? question.substring(0, 20) : question);
                        h.addProperty("mode", mode);
                    }
                    if (topic > 0 && !h.has("topicCode")) h.addProperty("topicCode", APP_TOPIC_CODES[topic]);
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(": ping\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            for (int i = 0; i < answer.length(); i += 12) {
                String chunk = answer.substring(i, Math.min(answer.length(), i + 12));
                out.write(("data: " + gson.toJson(chunk) + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (i % 120 == 0) out.write(": ping\n\n".getBytes(StandardCharsets.UTF_8));
            }
            // Stored before the stream ends, so a client that reloads on completion finds it.
            synchronized (a) {
                chats.add(chatItem(a, hid, type, msgType, answer, mode));
            }
        }
    }

    /** An answer built from the question: its topic, its own words and the depth asked for. */
    static String answer(String question, int mode) {
        int topic = topicOf(question);
        String subject = subject(question);
        StringBuilder sb = new StringBuilder();
        sb.append("## ").append(topic > 0 ? TOPICS[topic] : "综合分析").append(" · ").append(MODE_NAMES[mode]).append("解读\n\n");
        sb.append("你问的是：**").append(subject).append("**（共 ").append(question.length()).append(" 个字）。\n\n");
        String[] parts = subject.split("[，,、；;]");
        sb.append("- 关键点：").append(String.join("、", parts)).append("\n");
        sb.append("- 当前态势：").append(question.length() % 2 == 0 ? "平稳中有转机" : "先难后易").append("\n");
        if (mode >= 1) {
            sb.append("\n### 专业分析\n");
            for (int i = 0; i < parts.length; i++) {
                sb.append(i + 1).append(". 就「").append(parts[i].trim()).append("」而言，宜循序推进，先稳后进。\n");
            }
        }
        if (mode >= 2) {
            sb.append("\n### 深度推演\n");
            sb.append("> 从「").append(subject).append("」的时机看，近期宜观察，").append(question.length() + 7).append(" 天后更为有利。\n");
        }
        sb.append("\n还想看什么？\n");
        sb.append("1. ").append(subject).append("，接下来要注意什么？\n");
        sb.append("2. ").append(topic > 0 ? TOPICS[topic] : "这件事").append("方面，有什么具体建议？\n");
        return sb.toString();
    }

    private static String subject(String question) {
        return question.replaceAll("[？?。！!\\s]+$", "");
    }

    /** The questions a question that names no topic is answered with: what it is about, and over what time. */
    static String questionCard(String question) {
        JsonArray topics = new JsonArray();
        for (int i = 1; i <= 6; i++) topics.add(TOPICS[i]);
        JsonArray spans = new JsonArray();
        for (String span : new String[]{"一个月内", "半年内", "一年内", "三年内"}) spans.add(span);
        JsonArray questions = new JsonArray();
        for (Object[] q : new Object[][]{{"「" + subject(question) + "」是哪方面的事？", topics}, {"「" + subject(question) + "」想看多久的走向？", spans}}) {
            JsonObject o = new JsonObject();
            o.addProperty("question", (String) q[0]);
            o.add("options", (JsonArray) q[1]);
            questions.add(o);
        }
        JsonObject card = new JsonObject();
        card.add("questions", questions);
        return card.toString();
    }

    /** The report guide, after the follow-up questions of an answer to a question card. */
    static String reportGuide(String question) {
        return "\n想看「" + subject(question) + "」的完整测算？广场的专属报告有逐项解读。\n";
    }

    private static int topicOf(String question) {
        for (int i = 1; i < TOPIC_WORDS.length; i++) {
            for (String w : TOPIC_WORDS[i]) {
                if (question.contains(w)) return i;
            }
        }
        return 0;
    }

    /** A question uses the mode's free quota first, then coins; members ask freely. */
    private void charge(Account a, int mode) {
        if (billing(a).get("isVip").getAsBoolean()) return;
        if (a.freeQuota[mode] > 0) {
            a.freeQuota[mode]--;
        } else if (a.coinBalanceFen >= COST_FEN[mode]) {
            a.coinBalanceFen -= COST_FEN[mode];
            transaction(a, -COST_FEN[mode], MODE_NAMES[mode] + "咨询");
        }
    }

    private JsonObject chatItem(Account a, int hid, int type, int msgType, String msg, int mode) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextChatId());
        c.addProperty("hid", hid);
        c.addProperty("phone", a.phone);
        c.addProperty("type", type);
        c.addProperty("msgType", msgType);
        c.addProperty("msg", msg);
        c.addProperty("date", date("yyyy-MM-dd HH:mm:ss"));
        c.addProperty("chatMode", mode);
        c.addProperty("mode", mode);
        return c;
    }

    private synchronized long nextChatId() {
        return nextId++;
    }

    // ========================== accounts ==========================

    private Account account(Headers headers) {
        Account a = byToken.get(String.valueOf(headers.getFirst("token")));
        if (a != null) return a;
        String mchId = String.valueOf(headers.getFirst("mchId"));
        return guests.computeIfAbsent(mchId, k -> new Account(true));
    }

    private JsonObject login(long phone, Headers headers) {
        boolean isNew = !byPhone.containsKey(phone);
        Account a = byPhone.computeIfAbsent(phone, p -> {
            Account created = new Account(false);
            created.phone = p;
            synchronized (this) {
                created.user.addProperty("id", nextId++);
            }
            created.user.addProperty("phone", p);
            created.user.addProperty("name", "用户" + String.valueOf(p).substring(7));
            created.coinBalanceFen = REG_BONUS_FEN;
            transaction(created, REG_BONUS_FEN, "注册奖励");
            return created;
        });
        // The guest's conversations on this device go with the login (the chat offers
        // "登录后可保存咨询记录"), so a chat begun as a guest goes on under the account.
        Account guest = guests.get(String.valueOf(headers.getFirst("mchId")));
        if (guest != null) {
            synchronized (guest) {
                synchronized (a) {
                    a.history.addAll(guest.history);
                    a.chats.putAll(guest.chats);
                }
                guest.history.clear();
                guest.chats.clear();
            }
        }
        String token = "u-" + UUID.randomUUID();
        byToken.put(token, a);
        JsonObject r = ok(null);
        r.addProperty("token", token);
        r.addProperty("user", a.user.toString());
        r.addProperty("isNew", isNew);
        return r;
    }

    private JsonObject billing(Account a) {
        // Each paid membership order runs for its plan's days from when it was placed.
        long vipEnd = 0, svipEnd = 0, now = System.currentTimeMillis();
        for (JsonObject o : paidOrders(a)) {
            long end = o.get("createTime").getAsLong() + o.get("days").getAsLong() * 86_400_000L;
            if (o.get("planKind").getAsString().equals("VIP")) vipEnd = Math.max(vipEnd, end);
            if (o.get("planKind").getAsString().equals("SVIP")) svipEnd = Math.max(svipEnd, end);
        }
        String kind = svipEnd > now ? "SVIP" : vipEnd > now ? "VIP" : "COIN";
        JsonObject b = new JsonObject();
        b.addProperty("isVip", !kind.equals("COIN"));
        b.addProperty("planKind", kind);
        b.addProperty("vipEndTime", vipEnd);
        b.addProperty("svipEndTime", svipEnd);
        b.addProperty("vipAutoRenew", 0);
        b.addProperty("vipFrozen", 0);
        b.addProperty("vipFrozenRemainSec", 0);
        b.addProperty("svipAutoRenew", 0);
        b.addProperty("svipFrozen", 0);
        b.addProperty("svipFrozenRemainSec", 0);
        b.addProperty("coinBalance", a.coinBalanceFen);
        JsonObject quota = new JsonObject(), cost = new JsonObject();
        for (int m = 0; m < 3; m++) {
            quota.addProperty(String.valueOf(m), a.freeQuota[m]);
            cost.addProperty(String.valueOf(m), COST_FEN[m]);
        }
        b.add("freeQuota", quota);
        b.add("costMap", cost);
        return b;
    }

    /** The account's orders that a payment has completed; none here unless a test completes one. */
    private List<JsonObject> paidOrders(Account a) {
        List<JsonObject> paid = new ArrayList<>();
        synchronized (a) {
            for (JsonObject o : a.orders) {
                if (List.of("PAID", "FINISHED").contains(o.get("status").getAsString())) paid.add(o);
            }
        }
        return paid;
    }

    private JsonObject sysConfig() {
        JsonArray rules = new JsonArray();
        for (int m = 0; m < 3; m++) {
            JsonObject r = new JsonObject();
            r.addProperty("mode", m);
            r.addProperty("label", MODE_NAMES[m]);
            r.addProperty("freeQuota", new Account(false).freeQuota[m]);
            JsonObject byKind = new JsonObject();
            byKind.addProperty("COIN", COST_FEN[m]);
            byKind.addProperty("VIP", COST_FEN[m] / 2);
            byKind.addProperty("SVIP", 0);
            r.add("coinCostByKind", byKind);
            rules.add(r);
        }
        JsonObject c = new JsonObject();
        c.add("billingRules", rules);
        c.addProperty("regBonusCoin", REG_BONUS_FEN);
        return c;
    }

    private JsonObject plan(int id) {
        for (JsonElement p : plans) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        }
        return null;
    }

    private void transaction(Account a, int changeFen, String title) {
        JsonObject t = new JsonObject();
        t.addProperty("createTime", date("yyyy-MM-dd HH:mm:ss"));
        t.addProperty("changeCoin", changeFen);
        t.addProperty("title", title);
        a.transactions.add(t);
    }

    private JsonObject updateHistory(Account a, Map<String, List<String>> q, java.util.function.Consumer<JsonObject> change) {
        String id = first(q, "id", "");
        synchronized (a) {
            for (JsonObject h : a.history) {
                if (h.get("id").getAsString().equals(id)) {
                    change.accept(h);
                    return ok(null);
                }
            }
        }
        return fail("记录不存在");
    }

    private JsonObject updateChat(Account a, long chatId, java.util.function.Consumer<JsonObject> change) {
        synchronized (a) {
            for (List<JsonObject> list : a.chats.values()) {
                for (JsonObject c : list) {
                    if (c.get("id").getAsLong() == chatId) {
                        change.accept(c);
                        return ok(null);
                    }
                }
            }
        }
        return fail("消息不存在");
    }

    // ========================== pages and files ==========================

    private void servePage(HttpExchange ex, String path) throws IOException {
        String title = path.startsWith("h5") ? "广场" : path.substring("mobile-app/".length()).replace(".html", "");
        String body = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>本页由本机服务提供。</p>"
                + (path.startsWith("h5")
                ? "<ul><li><a href=\"#/detail/1\">话题详情</a></li>"
                + "<li><button onclick=\"window.BralaRoNative &amp;&amp; BralaRoNative.toLoginEvent()\">登录</button></li></ul>"
                : "")
                + "</body></html>";
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, 200, body);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A small PNG of one colour, for banners. */
    private static byte[] solidPng(int argb) {
        int w = 70, h = 42;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(argb >> 16 & 0xff);
                raw.write(argb >> 8 & 0xff);
                raw.write(argb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ========================== plumbing ==========================

    private static final class Part {
        String name, fileName;
        byte[] data;
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            p.name = name.find() ? name.group(1) : "";
            p.fileName = file.find() ? file.group(1) : null;
            p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private List<JsonObject> page(List<JsonObject> list, Map<String, List<String>> q, int defaultSize) {
        int page = Math.max(1, Integer.parseInt(first(q, "page", "1")));
        int size = Math.max(1, Integer.parseInt(first(q, "pageSize", String.valueOf(defaultSize))));
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject ok(Object message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", 1);
        if (message instanceof JsonElement) r.add("message", (JsonElement) message);
        else if (message instanceof String) r.addProperty("message", (String) message);
        else if (message != null) r.add("message", gson.toJsonTree(message));
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", 0);
        r.addProperty("message", message);
        return r;
    }

    private static JsonElement json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }

    private static String first(Map<String, List<String>> q, String key, String fallback) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? fallback : v.get(0);
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private String base(Headers headers) {
        return "http://127.0.0.1:" + port() + "/";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String date(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private void log(HttpExchange ex, String path) {
        StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ').append(path);
        for (String h : new String[]{"token", "phone", "mchId", "platform", "version", "channel", "traceId"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) line.append(' ').append(h).append('=').append(v);
        }
        accessLog.add(line.toString());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (ex.getResponseHeaders().getFirst("Content-Type") == null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
