// Stand-in for the app's back ends of the personal centre, the purchase plan and the offline data
// service: user status and plan goods (/instance/*), the financial aid (/grant/*), the update offer
// (/activities/activities), feedback, avatar upload and logout (/user/*), orders and their pay
// signs (/order/*), record upload and data sync (/collect, /Wordprocess, /sync), the online
// dictionary the sync looks words up in (/api/dictionary.php), and the static images and update
// package those answers link to. Seed content is in stubdata/person/; what users send (orders,
// info forms, withdrawals, records) is kept here and every answer is computed from it; the
// practice records go on to ShellRoutes' /cetprocess. An order of free goods is completed at once;
// paid ones are never completed here (billing isn't rebuilt), so userstatus answers is_buy 0 unless
// a test adds the uid to buyers. A request whose login key names a session that has ended (the
// user logged out with it, LoginRoutes) is answered is_login false.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.core.config.CetServerAddresses;
import com.velvora.easyofflinelib.config.ServerUrls;
import com.velvora.easyofflinelib.service.CompressUtil;
import com.velvora.easyofflinelib.util.NewWordXmlPullParser;
import com.velvora.paythem.config.PayConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PersonRoutes implements StubServer.Routes {

    private static PersonRoutes installed;

    /** Users who bought the plan: empty, the stand-in never completes a payment. */
    public final Set<String> buyers = ConcurrentHashMap.newKeySet();

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private StubServer server;
    private JSONArray goods;
    private JSONObject dictionary;

    /** The routes the running server answers with. */
    public static PersonRoutes installed() {
        return installed;
    }

    /** What one user has sent. */
    static final class Account {
        JSONObject info;
        final List<JSONObject> receives = new ArrayList<>();
        final List<JSONObject> feedback = new ArrayList<>();
        byte[] avatar;
        final Map<String, JSONObject> groups = new LinkedHashMap<>();
        final Map<String, JSONObject> vocabulary = new LinkedHashMap<>();
        final Set<Integer> wrongQuestions = new LinkedHashSet<>();
        final List<JSONObject> behaviors = new ArrayList<>();
        final List<JSONObject> exceptions = new ArrayList<>();
        long lastUpload;
    }

    /** The feedback a user sent, oldest first. */
    public List<JSONObject> feedback(String uid) {
        return new ArrayList<>(account(uid).feedback);
    }

    /** Whether a user has uploaded an avatar. */
    public boolean hasAvatar(String uid) {
        return account(uid).avatar != null;
    }

    /** The behaviour records /collect received from a user. */
    public List<JSONObject> behaviors(String uid) {
        return new ArrayList<>(account(uid).behaviors);
    }

    /** The word groups the server holds for a user, merged from the uploaded records. */
    public List<JSONObject> groups(String uid) {
        return new ArrayList<>(account(uid).groups.values());
    }

    @Override
    public void install(final StubServer server) {
        installed = this;
        this.server = server;
        goods = JSON.parseArray(StubServer.seed("person/goods.json"));
        dictionary = JSON.parseObject(StubServer.seed("person/dictionary.json"));

        server.on("/instance/userstatus", session(r -> StubServer.ok(userStatus(uid(r)))));
        server.on("/instance/introduction", r -> {
            JSONObject intro = JSON.parseObject(StubServer.seed("person/introduction.json"));
            for (String key : intro.keySet()) {
                intro.put(key, server.url() + intro.getString(key));
            }
            return StubServer.ok(intro);
        });
        server.on("/instance/goods", session(r -> StubServer.ok(goodsFor(uid(r)))));
        server.on("/instance/agreementdetail", r -> StubServer.ok(StubServer.seed("person/agreement.html")));
        server.on("/instance/policy", session(r -> StubServer.ok(policy(uid(r)))));
        server.on("/instance/userinfo", session(this::userInfo));

        server.on("/grant/introduction", r -> StubServer.ok(StubServer.seed("person/grant_introduction.html")));
        server.on("/grant/money", session(r -> StubServer.ok(money(uid(r)))));
        server.on("/grant/rewardlog", session(r -> StubServer.ok(rewards(uid(r)))));
        server.on("/grant/notice", r -> StubServer.ok(JSON.parseObject(StubServer.seed("person/notice.json"))));
        server.on("/grant/receive", session(this::receive));
        server.on("/grant/receivelog", session(r -> StubServer.ok(new ArrayList<>(account(uid(r)).receives))));
        server.on("/grant/qrcode", r -> new StubServer.Response(200, "image/png", StubServer.seedBytes("person/placeholder.png")));

        server.on("/activities/activities", r -> StubServer.ok(updateOffer(r)));
        server.onPrefix("/app/", r -> new StubServer.Response(200, "application/vnd.android.package-archive",
                updatePackage(r.path)));
        server.onPrefix("/static/", r -> new StubServer.Response(200, "image/png", StubServer.seedBytes("person/placeholder.png")));

        server.on("/user/feedback", session(this::feedback));
        server.on("/user/image", session(this::avatar));
        server.on("/user/logout", r -> {
            LoginRoutes.installed().endSession(field(r, "login_key"));
            return StubServer.ok(null);
        });

        server.on("/order/order", session(this::order));
        server.on("/order/pay", session(this::paySign));

        server.on("/collect", this::collect);
        server.on("/Wordprocess", session(this::wordProcess));
        server.on("/sync", this::sync);
        server.on("/api/dictionary.php", r -> dictionaryXml(r.param("w")));

        CetServerAddresses.cetApiHost = server.host();
        CetServerAddresses.userApiHost = server.host();
        PayConfig.serverUrl = server.url();
        // the scheme stays the app's own
        ServerUrls.serverUrl = ServerUrls.serverUrl.replaceFirst("//.*", "//" + server.host());
        NewWordXmlPullParser.BASE_URL = server.url() + "/api/dictionary.php?";
    }

    // ---- who is asking ----

    /** The uid from the Cookie (uid=...;) or from the "parameters" header's JSON. */
    static String uid(StubServer.Request r) {
        String uid = field(r, "uid");
        return uid == null ? "0" : uid;
    }

    /** A field of the Cookie (name=...;), or else a non-empty one of the "parameters" header's JSON, or null. */
    private static String field(StubServer.Request r, String name) {
        String cookie = r.header("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith(name + "=")) {
                    return part.substring(name.length() + 1);
                }
            }
        }
        String parameters = r.header("parameters");
        if (parameters != null) {
            try {
                String value = JSON.parseObject(parameters).getString(name);
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            } catch (RuntimeException notJson) {
                // no such field there
            }
        }
        return null;
    }

    /** The handler's answer, or is_login false to a user whose login key names a session that has ended. */
    static StubServer.Handler session(StubServer.Handler handler) {
        return r -> loggedIn(uid(r)) && LoginRoutes.installed().ended(field(r, "login_key")) ? notLoggedIn() : handler.handle(r);
    }

    private Account account(String uid) {
        return accounts.computeIfAbsent(uid, k -> new Account());
    }

    private static boolean loggedIn(String uid) {
        return !"0".equals(uid);
    }

    private static JSONObject notLoggedIn() {
        JSONObject reply = StubServer.fail(401, "请先登录");
        reply.put("is_login", false);
        return reply;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- plan ----

    private JSONObject userStatus(String uid) {
        Account a = account(uid);
        JSONObject status = new JSONObject(true);
        status.put("is_buy", buyers.contains(uid) ? 1 : 0);
        status.put("is_fill", a.info != null ? 1 : 0);
        status.put("is_expire", 0);
        status.put("today_withdrawed", withdrawnToday(a) ? 1 : 0);
        status.put("alert_message", "");
        status.put("deadline_time", "");
        return status;
    }

    private JSONArray goodsFor(String uid) {
        JSONArray list = new JSONArray();
        for (Object o : goods) {
            JSONObject g = withExam((JSONObject) o);
            g.put("is_buy", buyers.contains(uid) ? "1" : "0");
            list.add(g);
        }
        return list;
    }

    /** A copy of plan goods with its exam_time: the next exam from today (shell/home.json's dates) in its exam_month. */
    private JSONObject withExam(JSONObject plan) {
        JSONObject g = plan.clone();
        String today = today();
        for (Object o : ShellRoutes.installed().examDates()) {
            String exam = (String) o;
            if (exam.compareTo(today) >= 0 && exam.substring(5, 7).equals(g.getString("exam_month"))) {
                g.put("exam_time", exam.substring(0, 4) + "年" + Integer.parseInt(exam.substring(5, 7)) + "月");
                break;
            }
        }
        return g;
    }

    private JSONObject goodsById(String id) {
        for (Object o : goods) {
            if (((JSONObject) o).getString("goods_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Whether the user has a completed order of the goods. */
    boolean bought(String uid, String goodsId) {
        for (JSONObject order : orders.values()) {
            if (uid.equals(order.getString("uid")) && goodsId.equals(order.getString("goods_id"))
                    && "COMPLETED".equals(order.getString("order_status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A buyer with the info form filled in has one policy, for the first plan's exam: the plan's
     * goods and the insured's details in one object (my study goal reads it as the goods, the
     * policy list as a list of one). Anyone else has none.
     */
    private JSONObject policy(String uid) {
        Account a = account(uid);
        if (!buyers.contains(uid) || a.info == null) {
            return null;
        }
        JSONObject policy = withExam(goods.getJSONObject(0));
        policy.putAll(a.info);
        policy.put("insurance_number", "P" + String.format("%08d", Math.abs(uid.hashCode()) % 100000000));
        return policy;
    }

    private Object userInfo(StubServer.Request r) {
        String uid = uid(r);
        if (!loggedIn(uid)) {
            return notLoggedIn();
        }
        Account a = account(uid);
        if ("GET".equals(r.method)) {
            return StubServer.ok(a.info != null ? a.info : new JSONObject());
        }
        JSONObject info = new JSONObject(true);
        for (String key : new String[] {"insured_name", "insured_id_number", "insured_mobile", "university",
                "major", "entry_year"}) {
            String value = r.param(key);
            if (value == null || value.trim().isEmpty()) {
                return StubServer.fail(400, "请填写" + key);
            }
            info.put(key, value.trim());
        }
        if (!buyers.contains(uid)) {
            return StubServer.fail(403, "请先加入保过计划");
        }
        a.info = info;
        return StubServer.ok(null);
    }

    // ---- financial aid ----

    private JSONArray rewards(String uid) {
        JSONArray list = new JSONArray();
        if (buyers.contains(uid)) {
            for (Object o : JSON.parseArray(StubServer.seed("person/rewards.json"))) {
                JSONObject reward = (JSONObject) o;
                reward.put("reward_time", today());
                list.add(reward);
            }
        }
        return list;
    }

    private static int sum(List<JSONObject> items, String key, String state) {
        int total = 0;
        for (JSONObject item : items) {
            if (state == null || state.equals(item.getString("state"))) {
                total += item.getIntValue(key);
            }
        }
        return total;
    }

    private JSONObject money(String uid) {
        Account a = account(uid);
        int have = 0;
        for (Object o : rewards(uid)) {
            have += ((JSONObject) o).getIntValue("reward_money");
        }
        int received = sum(a.receives, "receive_money", "SUCCESS");
        int processing = sum(a.receives, "receive_money", "HANDLING");
        JSONObject money = new JSONObject(true);
        money.put("have_money", String.valueOf(have));
        money.put("receive_money", String.valueOf(received));
        money.put("processing_money", String.valueOf(processing));
        money.put("not_receive_money", String.valueOf(have - received - processing));
        money.put("withdrawed_state", processing > 0 ? "HANDLING" : "SUCCESS");
        money.put("qr_code", buyers.contains(uid) ? server.url() + "/grant/qrcode?uid=" + uid : "");
        return money;
    }

    private static boolean withdrawnToday(Account a) {
        for (JSONObject item : a.receives) {
            if (item.getString("receive_time").startsWith(today())) {
                return true;
            }
        }
        return false;
    }

    /** A withdrawal to an Alipay account: a buyer with the form filled in, once a day, within the unclaimed amount. */
    private Object receive(StubServer.Request r) {
        String uid = uid(r);
        if (!loggedIn(uid)) {
            return notLoggedIn();
        }
        Account a = account(uid);
        String account = r.param("account");
        int amount;
        try {
            amount = Integer.parseInt(r.param("receive_money"));
        } catch (RuntimeException e) {
            return StubServer.fail(400, "提现金额无效");
        }
        if (!buyers.contains(uid) || a.info == null) {
            return StubServer.fail(403, "请先完善个人信息");
        }
        if (account == null || account.trim().isEmpty()) {
            return StubServer.fail(400, "请输入支付宝账号");
        }
        if (withdrawnToday(a)) {
            return StubServer.fail(409, "今日已提现");
        }
        if (amount <= 0 || amount > Integer.parseInt(money(uid).getString("not_receive_money"))) {
            return StubServer.fail(400, "提现金额超过可领取金额");
        }
        JSONObject item = new JSONObject(true);
        item.put("account", account.trim());
        item.put("receive_money", String.valueOf(amount));
        item.put("receive_time", now());
        item.put("state", "HANDLING");
        a.receives.add(item);
        return StubServer.ok(null);
    }

    // ---- update, feedback, avatar ----

    /** has_update is "1" when the caller's version name is older than the seed's. */
    private JSONObject updateOffer(StubServer.Request r) {
        JSONObject seed = JSON.parseObject(StubServer.seed("person/update.json"));
        String current = null;
        String parameters = r.header("parameters");
        if (parameters != null) {
            try {
                current = JSON.parseObject(parameters).getString("app_version");
            } catch (RuntimeException notJson) {
                // no version there
            }
        }
        JSONObject update = new JSONObject(true);
        boolean older = current != null && compareVersions(current, seed.getString("version_name")) < 0;
        update.put("has_update", older ? "1" : "0");
        update.put("is_force", seed.getString("is_force"));
        update.put("version_code", seed.getString("version_code"));
        update.put("content", seed.getString("content"));
        update.put("url", server.url() + "/app/cet4-" + seed.getString("version_name") + ".apk");
        JSONObject data = new JSONObject();
        data.put("update", update);
        return data;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The update package: a zip that names the version it stands for. */
    private static byte[] updatePackage(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README"));
            zip.write(("stand-in update package " + path.substring(path.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private Object feedback(StubServer.Request r) {
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.fail(400, "反馈内容不能为空");
        }
        JSONObject item = new JSONObject(true);
        item.put("content", content);
        item.put("contact", r.param("contact"));
        item.put("time", now());
        account(uid(r)).feedback.add(item);
        return StubServer.ok(null);
    }

    /** A multipart upload of the "image" part. */
    private Object avatar(StubServer.Request r) {
        String uid = uid(r);
        if (!loggedIn(uid)) {
            return notLoggedIn();
        }
        JSONObject data = new JSONObject(true);
        String type = r.header("Content-Type");
        byte[] image = type != null && type.startsWith("multipart/form-data") ? filePart(r.body, type) : null;
        if (image == null || image.length == 0) {
            data.put("status", "0");
            data.put("message", "没有收到图片");
        } else {
            account(uid).avatar = image;
            data.put("status", "1");
            data.put("message", "上传成功");
        }
        return StubServer.ok(data);
    }

    /** The bytes of the first part with a filename in a multipart body. */
    private static byte[] filePart(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    // ---- orders ----

    /** POST creates an order (CREATED, to be paid; free goods COMPLETED at once); GET ?order_id= tells its state. */
    private Object order(StubServer.Request r) {
        String uid = uid(r);
        if (!loggedIn(uid)) {
            return notLoggedIn();
        }
        if ("GET".equals(r.method)) {
            JSONObject order = orders.get(String.valueOf(r.param("order_id")));
            if (order == null || !uid.equals(order.getString("uid"))) {
                return StubServer.fail(404, "订单不存在");
            }
            return StubServer.ok(orderData(order));
        }
        String goodsId = r.param("goods_id");
        String price = r.param("goods_current_price");
        JSONObject plan = goodsById(goodsId);
        if (goodsId == null || price == null) {
            return StubServer.fail(400, "缺少商品");
        }
        if (plan != null && !plan.getString("goods_current_price").equals(price)) {
            return StubServer.fail(400, "价格已变化");
        }
        JSONObject order = new JSONObject(true);
        order.put("order_id", String.valueOf(System.currentTimeMillis()) + orders.size());
        order.put("uid", uid);
        order.put("goods_id", goodsId);
        order.put("order_pay_price", price);
        // free goods (free by the course goods' own price where it is one) is completed at once
        JSONObject course = FrameworkRoutes.installed().goods(goodsId);
        order.put("order_status", "0".equals(course != null ? course.getString("goods_current_price") : price)
                ? "COMPLETED" : "CREATED");
        orders.put(order.getString("order_id"), order);
        return StubServer.ok(orderData(order));
    }

    private static JSONObject orderData(JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("order_id", order.getString("order_id"));
        data.put("current_time", System.currentTimeMillis() / 1000);
        data.put("need_pay", "CREATED".equals(order.getString("order_status")) ? 1 : 0);
        data.put("order_status", order.getString("order_status"));
        data.put("order_pay_price", order.getString("order_pay_price"));
        return data;
    }

    /** The signed request the app hands to the payment SDK. */
    private Object paySign(StubServer.Request r) {
        JSONObject order = orders.get(String.valueOf(r.param("order_id")));
        if (order == null || !uid(r).equals(order.getString("uid"))) {
            return StubServer.fail(404, "订单不存在");
        }
        if (!"CREATED".equals(order.getString("order_status"))) {
            return StubServer.fail(409, "订单已支付");
        }
        String payType = r.param("pay_type");
        String orderInfo = "out_trade_no=" + order.getString("order_id") + "&total_fee=" + order.getString("order_pay_price");
        JSONObject data = new JSONObject(true);
        if ("WEIXINPAY".equals(payType)) {
            data.put("appid", "wx-stand-in");
            data.put("partnerid", "stand-in");
            data.put("prepayid", "prepay-" + order.getString("order_id"));
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("packages", "Sign=WXPay");
            data.put("sign", Integer.toHexString(orderInfo.hashCode()));
        } else if ("ALIPAY".equals(payType)) {
            data.put("partnerid", "stand-in");
            data.put("sign", orderInfo + "&sign=" + Integer.toHexString(orderInfo.hashCode()));
        } else {
            return StubServer.fail(400, "无效的pay_type");
        }
        return StubServer.ok(data);
    }

    // ---- records and sync ----

    /** The body is the app's LocalData JSON, deflated and XORed by CompressUtil. */
    private Object collect(StubServer.Request r) {
        JSONObject local = JSON.parseObject(new String(CompressUtil.inflate(CompressUtil.xorWithKey(r.body.clone())),
                StandardCharsets.UTF_8));
        JSONObject headers = local.getJSONObject("headers");
        String uid = headers != null && headers.getString("uid") != null ? headers.getString("uid") : uid(r);
        Account a = account(uid);
        synchronized (a) {
            JSONArray learning = local.getJSONArray("learning_record");
            if (learning != null) {
                for (Object o : learning) {
                    merge(uid, a, (JSONObject) o);
                }
            }
            addAll(a.behaviors, local.getJSONArray("behavior_record"));
            addAll(a.exceptions, local.getJSONArray("exception_record"));
            a.lastUpload = System.currentTimeMillis();
        }
        JSONObject reply = new JSONObject(true);
        reply.put("is_success", "1");
        reply.put("msg", "ok");
        return reply;
    }

    private static void addAll(List<JSONObject> to, JSONArray from) {
        if (from != null) {
            for (Object o : from) {
                to.add((JSONObject) o);
            }
        }
    }

    /** One learning record into the server's copy of the user's groups, vocabulary, wrong questions and practice. */
    private static void merge(String uid, Account a, JSONObject record) {
        String type = record.getString("type");
        JSONObject p = record.getJSONObject("parameters");
        if (p == null) {
            return;
        }
        if ("word_event".equals(type) && p.getString("wguid") != null) {
            JSONObject g = a.groups.get(p.getString("wguid"));
            if (g == null) {
                g = new JSONObject(true);
                g.put("wguid", p.getString("wguid"));
                g.put("create_time", record.getString("start_time"));
                g.put("review_date", day(record));
                a.groups.put(g.getString("wguid"), g);
            }
            JSONArray newWords = p.getJSONArray("new_words");
            Set<Integer> passed = new LinkedHashSet<>();
            JSONArray words = p.getJSONArray("words");
            if (words != null) {
                for (Object w : words) {
                    JSONObject word = (JSONObject) w;
                    if (word.getBooleanValue("is_passed")) {
                        passed.add(word.getInteger("wid"));
                    }
                }
            }
            boolean paused = p.getBooleanValue("is_pause");
            g.put("wtid", p.getInteger("wtid"));
            g.put("status", p.getInteger("status"));
            g.put("known_words", String.valueOf(p.getJSONArray("known_words")));
            g.put("new_words", String.valueOf(newWords));
            g.put("new_word_count", newWords == null ? 0 : newWords.size());
            g.put("timezone", p.getInteger("timezone"));
            g.put("temp_status", paused ? 1 : 2);
            g.put("temp_passed_words", JSON.toJSONString(paused ? passed : new LinkedHashSet<Integer>()));
            g.put("temp_passed_count", paused ? passed.size() : 0);
            g.put("is_expired", false);
        } else if (type != null && type.startsWith("vocabulary_") && p.getString("word") != null) {
            String word = p.getString("word").trim().toLowerCase();
            JSONObject v = a.vocabulary.get(word);
            if (v == null) {
                v = new JSONObject(true);
                v.put("word", word);
                v.put("practice_count", 0);
                v.put("right_count", 0);
                v.put("create_time", day(record));
                a.vocabulary.put(word, v);
            }
            v.put("is_deleted", "vocabulary_delete".equals(type));
            if ("vocabulary_progress".equals(type)) {
                v.put("practice_count", v.getIntValue("practice_count") + 1);
                if (p.getBooleanValue("is_right")) {
                    v.put("right_count", v.getIntValue("right_count") + 1);
                }
            }
            v.put("update_time", record.getString("finish_time"));
        } else if ("reading_error_category".equals(type) && p.getInteger("question_id") != null) {
            a.wrongQuestions.add(p.getInteger("question_id"));
        } else if (type != null && type.startsWith("cet_") && p.getInteger("group_no") != null) {
            ShellRoutes.installed().recordPractice(uid, type, p.getIntValue("position"), p.getIntValue("group_no"));
        }
    }

    /** The day a record was finished (or started), yyyy-MM-dd. */
    private static String day(JSONObject record) {
        String time = record.getString("finish_time") != null ? record.getString("finish_time") : record.getString("start_time");
        return time != null && time.length() >= 10 ? time.substring(0, 10) : today();
    }

    /** The user's progress in one word list, from the groups the server holds. */
    private Object wordProcess(StubServer.Request r) {
        String uid = uid(r);
        JSONObject reply = new JSONObject(true);
        if (!loggedIn(uid)) {
            reply.put("is_success", "0");
            reply.put("msg", "请先登录");
            return reply;
        }
        int wtid = Integer.parseInt(r.param("wtid") == null ? "1" : r.param("wtid"));
        Account a = account(uid);
        Set<Integer> complete = new LinkedHashSet<>();
        int newWords = 0;
        int knownWords = 0;
        int studying = 0;
        int groups = 0;
        synchronized (a) {
            for (JSONObject g : a.groups.values()) {
                if (g.getIntValue("wtid") != wtid) {
                    continue;
                }
                groups++;
                JSONArray known = JSON.parseArray(g.getString("known_words"));
                JSONArray fresh = JSON.parseArray(g.getString("new_words"));
                knownWords += known == null ? 0 : known.size();
                newWords += fresh == null ? 0 : fresh.size();
                addIds(complete, known);
                if (g.getIntValue("status") >= 7 && g.getIntValue("temp_status") == 2) {
                    addIds(complete, fresh);
                } else {
                    studying += fresh == null ? 0 : fresh.size();
                }
            }
        }
        JSONObject progress = new JSONObject(true);
        progress.put("wtid", wtid);
        progress.put("user_id", Integer.parseInt(uid));
        progress.put("word_new", newWords);
        progress.put("word_known", knownWords);
        progress.put("word_complete", complete.size());
        progress.put("word_studying", studying);
        progress.put("wgroups", groups);
        progress.put("days_studied", groups == 0 ? 0 : 1);
        progress.put("create_time", today());
        JSONObject completeWords = new JSONObject(true);
        completeWords.put("user_id", Integer.parseInt(uid));
        completeWords.put("word_count", complete.size());
        completeWords.put("word_list", JSON.toJSONString(complete));
        completeWords.put("create_time", today());
        JSONObject data = new JSONObject(true);
        data.put("uid", Integer.parseInt(uid));
        data.put("progress", progress);
        data.put("complete_words", completeWords);
        data.put("last_upload_time", a.lastUpload);
        reply.put("is_success", "1");
        reply.put("msg", "ok");
        reply.put("data", data.toJSONString());
        return reply;
    }

    private static void addIds(Set<Integer> to, JSONArray ids) {
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                to.add(ids.getInteger(i));
            }
        }
    }

    /** Everything the server holds for the user in one word list, encoded like /collect's body. */
    private Object sync(StubServer.Request r) {
        String uid = uid(r);
        JSONObject reply = new JSONObject(true);
        if (!loggedIn(uid)) {
            reply.put("status", 401);
            reply.put("message", "请先登录");
        } else {
            int wtid = Integer.parseInt(r.param("wtid") == null ? "1" : r.param("wtid"));
            Account a = account(uid);
            JSONObject data = new JSONObject(true);
            synchronized (a) {
                JSONArray groups = new JSONArray();
                for (JSONObject g : a.groups.values()) {
                    if (g.getIntValue("wtid") == wtid) {
                        groups.add(g.clone());
                    }
                }
                JSONObject word = new JSONObject();
                word.put("w_groups", groups);
                JSONArray errors = new JSONArray();
                for (Integer id : a.wrongQuestions) {
                    JSONObject e = new JSONObject();
                    e.put("question_id", id);
                    errors.add(e);
                }
                JSONObject vocabulary = new JSONObject(true);
                vocabulary.put("vocabulary_records", new ArrayList<>(a.vocabulary.values()));
                vocabulary.put("last_upload_time", a.lastUpload);
                data.put("uid", Integer.parseInt(uid));
                data.put("last_upload_time", a.lastUpload);
                data.put("word", word);
                data.put("answer_error_record", errors);
                data.put("vocabulary", vocabulary);
            }
            reply.put("status", 200);
            reply.put("message", "ok");
            reply.put("data", data);
        }
        byte[] json = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        return CompressUtil.xorWithKey(CompressUtil.deflate(json));
    }

    /** The dictionary's XML for one word: phonetics, meanings and example sentences. */
    private Object dictionaryXml(String word) {
        JSONObject entry = word == null ? null : dictionary.getJSONObject(word.toLowerCase());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dict>");
        xml.append("<key>").append(escape(word == null ? "" : word)).append("</key>");
        if (entry != null) {
            for (Object ps : entry.getJSONArray("ps")) {
                xml.append("<ps>").append(escape((String) ps)).append("</ps>");
            }
            for (Object m : entry.getJSONArray("means")) {
                JSONArray mean = (JSONArray) m;
                xml.append("<pos>").append(escape(mean.getString(0))).append("</pos>")
                        .append("<acceptation>").append(escape(mean.getString(1))).append("</acceptation>");
            }
            for (Object s : entry.getJSONArray("sents")) {
                JSONArray sent = (JSONArray) s;
                xml.append("<sent><orig>").append(escape(sent.getString(0))).append("</orig><trans>")
                        .append(escape(sent.getString(1))).append("</trans></sent>");
            }
        }
        xml.append("</dict>");
        return new StubServer.Response(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
