// Stand-in for the course back end of the courses and live lessons part (com.velvora.framework):
// lessons and their slides (/ppt/*), entering a lesson and the purchase check (/class/buy,
// /lesson/enter, /class/adpopup), the device check (/lesson/auth), likes, events and the live
// stream (/lesson/*), the chat account (/user/lesson), in-class quizzes and homework
// (/question/*), coupons (/Coupon/*), lesson monitoring (/monitoring), the course home bundle
// update (/rn/*), and the files those answers link to (slide resources, teacher audio). Seed
// content is in stubdata/framework/; what users do (entries, devices, likes, answers, coupons,
// monitoring records) is kept here and every answer is computed from it.
// The live lesson's push server is the STOMP stand-in's broker (b.a.a.d), opened for this host:
// teacherEvent() is the teacher's console, it adds an event to the lesson and pushes it.
// Nobody has bought a paid lesson: billing isn't rebuilt, so only a test adds to buyers.
// Orders (/order/order) are answered by PersonRoutes, the chat sender profile (/user/user) by
// the user API's routes (LoginRoutes), which also sign the sync client in and hold the canvas
// the teacher's pen draws on.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.framework.config.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FrameworkRoutes implements StubServer.Routes {

    /** Version of the course home package in stubdata/framework/bundle (a date). */
    static final int BUNDLE_TIMESTAMP = 20240601;
    static final String BUNDLE_PACKAGE = "course_home";

    private static FrameworkRoutes installed;

    /** "uid:goods_id" of paid goods: empty, the stand-in never completes a payment. */
    public final Set<String> buyers = ConcurrentHashMap.newKeySet();

    private final Map<String, JSONObject> lessons = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> goods = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> liveEvents = new ConcurrentHashMap<>();
    private final Map<String, Long> liveStart = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> present = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> likes = new ConcurrentHashMap<>();
    /** "lesson|question|uid" -> choice */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> coupons = new ConcurrentHashMap<>();
    private final Map<String, String> couponOwner = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> monitoring = new ConcurrentHashMap<>();

    private StubServer server;
    private JSONObject questions;
    private JSONObject homework;

    /** The routes the running server answers with. */
    public static FrameworkRoutes installed() {
        return installed;
    }

    @Override
    public void install(StubServer server) {
        installed = this;
        this.server = server;
        long now = System.currentTimeMillis();
        for (Object o : JSON.parseArray(StubServer.seed("framework/lessons.json"))) {
            JSONObject lesson = (JSONObject) o;
            String id = lesson.getString("lesson_id");
            lessons.put(id, lesson);
            List<JSONObject> events = new CopyOnWriteArrayList<>();
            for (Object e : lesson.getJSONArray("events")) {
                JSONObject event = (JSONObject) e;
                event.putIfAbsent("parameters", "");
                event.putIfAbsent("continue_time", "0");
                events.add(event);
            }
            liveEvents.put(id, events);
            // Backdates the start so the lesson is already running: with started_seconds_ago 120,
            // liveSeconds answers 120 at once, and every seeded event with happen_time up to 120
            // counts as past.
            liveStart.put(id, now - 1000L * lesson.getIntValue("started_seconds_ago"));
        }
        for (Object o : JSON.parseArray(StubServer.seed("framework/goods.json"))) {
            goods.put(((JSONObject) o).getString("goods_id"), (JSONObject) o);
        }
        for (Object o : JSON.parseArray(StubServer.seed("framework/coupons.json"))) {
            coupons.put(((JSONObject) o).getString("code"), (JSONObject) o);
        }
        questions = JSON.parseObject(StubServer.seed("framework/questions.json"));
        homework = JSON.parseObject(StubServer.seed("framework/homework.json"));

        server.on("/ppt/ppt", this::livePpt);
        server.on("/ppt/record", this::recordPpt);
        server.on("/lesson/event", this::lessonEvents);
        server.on("/lesson/push", r -> {
            JSONObject lesson = lesson(r);
            return lesson == null ? noLesson() : StubServer.ok(one("steam_resource",
                    "rtmp://" + server.host() + "/live/" + lesson.getString("lesson_id")));
        });
        server.on("/lesson/resource", this::resourceZip);
        server.on("/lesson/audio", this::audio);
        server.on("/lesson/praise", this::praise);
        server.on("/lesson/Praiseadd", this::like);
        server.on("/lesson/auth", this::deviceCheck);
        server.on("/lesson/dogparam", this::penCanvas);
        server.on("/user/lesson", this::chatAccount);
        server.on("/user/action", r -> {
            // Leaving removes the caller from the lesson's presence set, which praise counts.
            present.computeIfAbsent(String.valueOf(r.param("lesson_id")), k -> ConcurrentHashMap.newKeySet()).remove(user(r).uid);
            return StubServer.ok(null);
        });
        server.on("/class/buy", this::isBuy);
        server.on("/lesson/enter", this::enter);
        server.on("/class/adpopup", r -> {
            User u = user(r);
            JSONObject g = goods.get(String.valueOf(r.param("goods_id")));
            if (g == null) {
                return StubServer.fail(404, "商品不存在");
            }
            return StubServer.ok(one("is_popup", u.loggedIn() && owns(u.uid, g) ? 0 : 1));
        });
        server.on("/question/desc", this::questionDetail);
        server.on("/question/newanswer", this::submitAnswer);
        server.on("/question/question", this::homework);
        server.on("/Coupon/user", this::myCoupons);
        server.on("/Coupon/use", this::redeem);
        server.on("/Coupon/Agreement", r -> {
            JSONObject reply = StubServer.ok(one("content", JSON.parseArray(StubServer.seed("framework/coupon_agreement.json"))));
            reply.put("status_code", "200");
            return reply;
        });
        server.on("/monitoring", this::monitor);
        server.on("/rn/update/", this::bundleUpdate);
        server.on("/rn/package/" + BUNDLE_PACKAGE + ".zip", r -> new StubServer.Response(200, "application/zip", bundlePackage()));

        ApiConfig.baseUrl = server.url();
        ApiConfig.courseBase = server.url();
        ApiConfig.socketUrl = "ws://" + server.host() + "/course/sockjs/";
        ApiConfig.COURSE_UPDATE_URL = server.url() + "/rn/update";
        b.a.a.d.open(server.host());
    }

    // ---------------------------------------------------------------- the teacher's console

    /**
     * The teacher acts in a live lesson now: the event is kept and pushed to the lesson's topic.
     * For "course_ads" (recommend a course) the parameters are a goods id, sent on as its goods.
     */
    public JSONObject teacherEvent(String lessonId, String eventCode, String page, String parameters) {
        JSONObject event = new JSONObject(true);
        event.put("event_code", eventCode);
        event.put("page", page);
        event.put("parameters", parameters == null ? "" : parameters);
        // Stamped with the current live second, so currentPageEvents already counts it as past.
        event.put("happen_time", liveSeconds(lessonId));
        event.put("continue_time", "0");
        if ("course_ads".equals(eventCode)) {
            event.put("transmit_params", goods.get(parameters).toJSONString());
        }
        liveEvents.get(lessonId).add(event);
        b.a.a.d.publish("/topic/" + lessonId, event.toJSONString());
        return event;
    }

    /** A user's answer to a question of a lesson, or null. */
    public String answer(String lessonId, String questionId, String uid) {
        return answers.get(lessonId + "|" + questionId + "|" + uid);
    }

    /** Likes a lesson got. */
    public int likes(String lessonId) {
        return likes.computeIfAbsent(lessonId, k -> new AtomicInteger()).get();
    }

    /** The users in a lesson now. */
    public Set<String> present(String lessonId) {
        // An unknown lesson gives a fresh empty set that is not stored.
        return present.getOrDefault(lessonId, ConcurrentHashMap.newKeySet());
    }

    /** Goods by goods_id, or null. */
    JSONObject goods(String id) {
        return goods.get(id);
    }

    /** The monitoring records a user sent. */
    public List<JSONObject> monitoring(String uid) {
        return new ArrayList<>(monitoring.getOrDefault(uid, new ArrayList<JSONObject>()));
    }

    // ---------------------------------------------------------------- users and lessons

    /** The caller, from the "parameters" header the app sends with each request. */
    static final class User {
        final String uid;
        final String deviceId;

        User(String uid, String deviceId) {
            this.uid = uid;
            this.deviceId = deviceId;
        }

        boolean loggedIn() {
            // A uid of "0", an empty uid or a missing one counts as signed out.
            return uid != null && !uid.isEmpty() && !"0".equals(uid);
        }
    }

    static User user(StubServer.Request r) {
        // A missing or unparsable header gives a User with a null uid and device, which every
        // login check rejects.
        try {
            JSONObject p = JSON.parseObject(r.header("parameters"));
            return new User(p.getString("uid"), p.getString("device_id"));
        } catch (Exception e) {
            return new User(null, null);
        }
    }

    private static JSONObject notLoggedIn() {
        JSONObject reply = StubServer.fail(401, "请先登录");
        reply.put("is_login", false);
        return reply;
    }

    private JSONObject lesson(StubServer.Request r) {
        return lessons.get(String.valueOf(r.param("lesson_id")));
    }

    private static JSONObject noLesson() {
        return StubServer.fail(404, "课程不存在");
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private boolean owns(String uid, JSONObject g) {
        // Free goods need the price string to be exactly "0"; anything else needs a "uid:goods_id"
        // entry in buyers.
        return "0".equals(g.getString("goods_current_price")) || buyers.contains(uid + ":" + g.getString("goods_id"));
    }

    private boolean ownsLesson(String uid, JSONObject lesson) {
        return owns(uid, goods.get(lesson.getString("goods_id")));
    }

    private int liveSeconds(String lessonId) {
        return (int) ((System.currentTimeMillis() - liveStart.get(lessonId)) / 1000);
    }

    private JSONArray slides(JSONObject lesson, String uid) {
        JSONArray out = new JSONArray();
        for (Object o : lesson.getJSONArray("slides")) {
            JSONObject slide = (JSONObject) o;
            JSONObject ppt = new JSONObject(true);
            ppt.put("body", slide.getString("body"));
            String questionId = slide.getString("question");
            if (questionId != null) {
                ppt.put("question", question(lesson.getString("lesson_id"), questionId, uid));
            }
            out.add(ppt);
        }
        return out;
    }

    private JSONObject header(JSONObject lesson, JSONObject into) {
        for (String key : new String[]{"course_name", "course_num", "teacher_id", "teacher_name"}) {
            into.put(key, lesson.getString(key));
        }
        into.put("teacher_img", server.url() + "/static/teacher/" + lesson.getString("teacher_id") + ".png");
        into.put("background_url", "");
        into.put("resource", lesson.getJSONArray("resource").isEmpty() ? ""
                : server.url() + "/lesson/resource?lesson_id=" + lesson.getString("lesson_id"));
        return into;
    }

    /** The event as the live room lists it: its fields, and the same as JSON in content. */
    private static JSONObject listed(JSONObject event) {
        JSONObject e = new JSONObject(true);
        e.putAll(event);
        e.put("content", event.toJSONString());
        return e;
    }

    /** The live events up to now from the last page change on: what a late joiner replays. */
    private JSONArray currentPageEvents(String lessonId) {
        int now = liveSeconds(lessonId);
        List<JSONObject> past = new ArrayList<>();
        for (JSONObject e : liveEvents.get(lessonId)) {
            if (e.getIntValue("happen_time") <= now) {
                past.add(e);
            }
        }
        // Example at now 60, with begin at 0, next at 30, a drawing at 40 and next at 90: the last
        // is still future, the start moves to next at 30, and next plus the drawing are returned.
        int from = 0;
        for (int i = 0; i < past.size(); i++) {
            String code = past.get(i).getString("event_code");
            if ("course_live_begin".equals(code) || "course_live_prev".equals(code) || "course_live_next".equals(code)) {
                from = i;
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : past.subList(from, past.size())) {
            out.add(listed(e));
        }
        return out;
    }

    private Object livePpt(StubServer.Request r) {
        User u = user(r);
        JSONObject lesson = lesson(r);
        if (lesson == null || !"live".equals(lesson.getString("lesson_type"))) {
            return noLesson();
        }
        String id = lesson.getString("lesson_id");
        JSONObject data = header(lesson, new JSONObject(true));
        data.put("ppt", slides(lesson, u.uid));
        data.put("event", currentPageEvents(id));
        data.put("now_time", String.valueOf(liveSeconds(id)));
        data.put("user_signature", "teacher-" + lesson.getString("teacher_id"));
        return StubServer.ok(data);
    }

    private Object lessonEvents(StubServer.Request r) {
        JSONObject lesson = lesson(r);
        if (lesson == null || !"live".equals(lesson.getString("lesson_type"))) {
            return noLesson();
        }
        String id = lesson.getString("lesson_id");
        JSONObject data = new JSONObject(true);
        data.put("event", currentPageEvents(id));
        data.put("now_time", String.valueOf(liveSeconds(id)));
        return StubServer.ok(data);
    }

    private Object recordPpt(StubServer.Request r) {
        User u = user(r);
        JSONObject lesson = lesson(r);
        // Recorded lessons must be asked for with their own lesson_type.
        if (lesson == null || !lesson.getString("lesson_type").equals(r.param("lesson_type"))) {
            return noLesson();
        }
        String id = lesson.getString("lesson_id");
        JSONObject data = header(lesson, new JSONObject(true));
        data.put("ppt", slides(lesson, u.uid));
        JSONArray events = new JSONArray();
        events.addAll(lesson.getJSONArray("events"));
        data.put("event", events);
        data.put("cursor_events", lesson.getJSONArray("cursor_events"));
        JSONArray audio = new JSONArray();
        audio.add(server.url() + "/lesson/audio?lesson_id=" + id);
        data.put("push_url", audio);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- files of a lesson

    private Object resourceZip(StubServer.Request r) throws IOException {
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Object name : lesson.getJSONArray("resource")) {
                zip.putNextEntry(new ZipEntry(name.toString()));
                // Wave entries get one second of generated silence instead of a seed file.
                zip.write(name.toString().endsWith(".wav") ? StubServer.silence(1) : StubServer.seedBytes("framework/resource/" + name));
                zip.closeEntry();
            }
        }
        return new StubServer.Response(200, "application/zip", bytes.toByteArray());
    }

    /** The teacher's recording of a lesson: silence as long as the lesson's audio_seconds. */
    private Object audio(StubServer.Request r) {
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        // Never shorter than one second, even for a missing or zero audio_seconds.
        return new StubServer.Response(200, "audio/wav", StubServer.silence(Math.max(1, lesson.getIntValue("audio_seconds"))));
    }

    // ---------------------------------------------------------------- entering a lesson

    private Object isBuy(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        JSONObject g = goods.get(lesson.getString("goods_id"));
        JSONObject data = new JSONObject(true);
        data.put("is_buy", owns(u.uid, g) ? 1 : 0);
        data.put("goods_id", g.getString("goods_id"));
        data.put("expiry_day", g.getIntValue("expiry_day"));
        return StubServer.ok(data);
    }

    private Object enter(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        JSONObject data = new JSONObject(true);
        if (!ownsLesson(u.uid, lesson)) {
            data.put("enter_code", "unbuy");
            data.put("enter_msg", "购买《" + goods.get(lesson.getString("goods_id")).getString("goods_name") + "》后才能进入课堂");
        } else {
            data.put("enter_code", "enter");
            data.put("enter_msg", "");
        }
        return StubServer.ok(data);
    }

    /** POST: the caller enters the lesson on its device. GET: the device the user entered on last. */
    private Object deviceCheck(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        if ("POST".equals(r.method)) {
            JSONObject lesson = lesson(r);
            if (lesson == null) {
                return noLesson();
            }
            if (!ownsLesson(u.uid, lesson)) {
                return StubServer.fail(403, "未购买课程");
            }
            // A missing device id is stored as the text "null".
            devices.put(u.uid, String.valueOf(u.deviceId));
            present.computeIfAbsent(lesson.getString("lesson_id"), k -> ConcurrentHashMap.newKeySet()).add(u.uid);
            return StubServer.ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("device_id", devices.getOrDefault(u.uid, ""));
        data.put("uid", u.uid);
        return StubServer.ok(data);
    }

    private Object chatAccount(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        JSONObject user = new JSONObject(true);
        user.put("identifier", u.uid);
        // Derived from the uid alone, as the hex hashCode of "im:" plus the uid.
        user.put("signature", Integer.toHexString(("im:" + u.uid).hashCode()));
        JSONObject data = new JSONObject(true);
        data.put("user", user);
        data.put("lesson", one("group_id", "lesson-" + lesson.getString("lesson_id")));
        data.put("msg_type", 0);
        return StubServer.ok(data);
    }

    /**
     * The sign-in token of the sync client (signed as the auth server of LoginRoutes checks it)
     * and the node of the shared canvas the teacher's pen draws on.
     */
    private Object penCanvas(StubServer.Request r) {
        User u = user(r);
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        // The user_id parameter must name the header's uid, else the caller is told to sign in.
        if (!u.loggedIn() || !u.uid.equals(r.param("user_id"))) {
            return notLoggedIn();
        }
        JSONObject data = new JSONObject(true);
        data.put("token", LoginRoutes.customToken(u.uid, 3600 * 1000L));
        data.put("source_url", server.url());
        data.put("cursor_node", "lessons/" + lesson.getString("lesson_id") + "/cursor");
        return StubServer.ok(data);
    }

    private Object praise(StubServer.Request r) {
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        String id = lesson.getString("lesson_id");
        JSONObject data = new JSONObject(true);
        data.put("praise", likes.computeIfAbsent(id, k -> new AtomicInteger()).get());
        data.put("outnumber", present(id).size() + "人在听课");
        return StubServer.ok(data);
    }

    private Object like(StubServer.Request r) {
        if (!user(r).loggedIn()) {
            return notLoggedIn();
        }
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        JSONObject data = new JSONObject(true);
        data.put("praise", likes.computeIfAbsent(lesson.getString("lesson_id"), k -> new AtomicInteger()).incrementAndGet());
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- quizzes and homework

    /** A slide question with the caller's answer (my_check) and how many picked each option. */
    private JSONObject question(String lessonId, String questionId, String uid) {
        JSONObject q = questions.getJSONObject(questionId);
        if (q == null) {
            return null;
        }
        JSONObject out = new JSONObject(true);
        out.putAll(q);
        out.put("question_id", questionId);
        out.put("my_check", answers.getOrDefault(lessonId + "|" + questionId + "|" + uid, ""));
        out.put("options", counted(lessonId, questionId, q.getJSONArray("options")));
        return out;
    }

    private JSONArray counted(String lessonId, String questionId, JSONArray options) {
        JSONArray out = new JSONArray();
        String prefix = lessonId + "|" + questionId + "|";
        for (Object o : options) {
            JSONObject option = new JSONObject(true);
            option.putAll((JSONObject) o);
            int n = 0;
            for (Map.Entry<String, String> a : answers.entrySet()) {
                // Counts each stored answer that contains this option; answers "A" and "A,C" give
                // A 2 and C 1.
                if (a.getKey().startsWith(prefix) && a.getValue().contains(option.getString("select_num"))) {
                    n++;
                }
            }
            option.put("number", n);
            out.add(option);
        }
        return out;
    }

    /** status "1" once the caller answered (with the statistics), "0" before. */
    private Object questionDetail(StubServer.Request r) {
        User u = user(r);
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        JSONObject q = question(lesson.getString("lesson_id"), String.valueOf(r.param("question_id")), u.uid);
        if (q == null) {
            return StubServer.fail(404, "题目不存在");
        }
        q.put("status", q.getString("my_check").isEmpty() ? "0" : "1");
        return StubServer.ok(q);
    }

    private JSONArray homeworkOf(String lessonId) {
        JSONArray list = homework.getJSONArray(lessonId);
        return list == null ? new JSONArray() : list;
    }

    /** The options of a question of a lesson: a slide question or a homework question. */
    private JSONArray optionsOf(String lessonId, String questionId) {
        JSONObject q = questions.getJSONObject(questionId);
        if (q != null) {
            return q.getJSONArray("options");
        }
        for (Object o : homeworkOf(lessonId)) {
            if (questionId.equals(((JSONObject) o).getString("question_id"))) {
                return ((JSONObject) o).getJSONArray("options");
            }
        }
        return null;
    }

    /** type 1: an in-class answer, type 2: homework. choice: one select_num, or several joined by ",". */
    private Object submitAnswer(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        String lessonId = String.valueOf(r.param("lesson_id"));
        String questionId = String.valueOf(r.param("question_id"));
        String choice = r.param("choice");
        if (!lessons.containsKey(lessonId)) {
            return noLesson();
        }
        JSONArray options = optionsOf(lessonId, questionId);
        if (options == null) {
            return StubServer.fail(404, "题目不存在");
        }
        if (!"1".equals(r.param("type")) && !"2".equals(r.param("type"))) {
            return StubServer.fail(400, "题型错误");
        }
        if (choice == null || choice.isEmpty()) {
            return StubServer.fail(400, "请选择答案");
        }
        // Each comma-separated part must be a known select_num, so "A,,B" fails on the empty part.
        for (String picked : choice.split(",")) {
            boolean known = false;
            for (Object o : options) {
                known |= picked.equals(((JSONObject) o).getString("select_num"));
            }
            if (!known) {
                return StubServer.fail(400, "没有选项" + picked);
            }
        }
        String key = lessonId + "|" + questionId + "|" + u.uid;
        // The first answer is final: a later one, even with a different choice, gets 409 and is
        // not stored.
        if (answers.putIfAbsent(key, choice) != null) {
            return StubServer.fail(409, "已经作答");
        }
        return StubServer.ok(null);
    }

    /** A lesson's homework, for those who own it. */
    private Object homework(StubServer.Request r) {
        User u = user(r);
        JSONObject lesson = lesson(r);
        if (lesson == null) {
            return noLesson();
        }
        if (!ownsLesson(u.uid, lesson)) {
            return StubServer.fail(403, "未购买课程");
        }
        String id = lesson.getString("lesson_id");
        JSONArray out = new JSONArray();
        for (Object o : homeworkOf(id)) {
            JSONObject q = new JSONObject(true);
            q.putAll((JSONObject) o);
            String voice = q.getString("question_voice");
            if (voice != null && voice.startsWith("/")) {
                q.put("question_voice", server.url() + voice);
            }
            String mine = answers.getOrDefault(id + "|" + q.getString("question_id") + "|" + u.uid, "");
            q.put("my_check", mine);
            q.put("status", mine.isEmpty() ? "0" : "1");
            out.add(q);
        }
        return StubServer.ok(out);
    }

    // ---------------------------------------------------------------- coupons

    private static JSONObject coupon(JSONObject seed) {
        JSONObject c = new JSONObject(true);
        c.put("coupon_id", seed.getString("code"));
        for (String key : new String[]{"coupon_value", "coupon_need", "coupon_condition", "coupon_time"}) {
            c.put(key, seed.getString(key));
        }
        return c;
    }

    private Object myCoupons(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        JSONArray mine = new JSONArray();
        for (Map.Entry<String, String> owner : couponOwner.entrySet()) {
            if (owner.getValue().equals(u.uid)) {
                mine.add(coupon(coupons.get(owner.getKey())));
            }
        }
        JSONObject reply = StubServer.ok(mine);
        reply.put("status_code", "200");
        return reply;
    }

    /** A code gives its coupon once, to the first user who redeems it. */
    private Object redeem(StubServer.Request r) {
        User u = user(r);
        if (!u.loggedIn()) {
            return notLoggedIn();
        }
        // Codes match after trimming and upper-casing, so " ab12 " redeems AB12.
        String code = String.valueOf(r.param("code")).trim().toUpperCase();
        JSONObject seed = coupons.get(code);
        if (seed == null) {
            return StubServer.fail(404, "兑换码无效");
        }
        // putIfAbsent makes the claim atomic, so of two users redeeming the same code at once only
        // one gets it.
        String owner = couponOwner.putIfAbsent(code, u.uid);
        if (owner != null) {
            return StubServer.fail(409, owner.equals(u.uid) ? "你已领取过该优惠券" : "兑换码已被使用");
        }
        JSONObject reply = StubServer.ok(coupon(seed));
        reply.put("status_code", "200");
        return reply;
    }

    // ---------------------------------------------------------------- monitoring, bundle update

    private Object monitor(StubServer.Request r) {
        JSONObject data;
        try {
            data = JSON.parseObject(r.param("data"));
        } catch (Exception e) {
            return StubServer.fail(400, "数据格式错误");
        }
        if (data == null || data.getJSONArray("monitoring_record") == null) {
            return StubServer.fail(400, "数据格式错误");
        }
        // A caller without a uid files its records under "null".
        List<JSONObject> records = monitoring.computeIfAbsent(String.valueOf(user(r).uid), k -> new CopyOnWriteArrayList<>());
        for (Object o : data.getJSONArray("monitoring_record")) {
            records.add((JSONObject) o);
        }
        return StubServer.ok(null);
    }

    /** status 1 with the package when it is newer than the caller's timestamp, else status 0. */
    private Object bundleUpdate(StubServer.Request r) throws Exception {
        JSONObject reply = new JSONObject(true);
        int have;
        try {
            // A missing or non-numeric timestamp counts as 0, so it is offered the package
            // whenever module is class.
            have = Integer.parseInt(String.valueOf(r.param("timestamp")));
        } catch (NumberFormatException e) {
            have = 0;
        }
        if ("class".equals(r.param("module")) && have < BUNDLE_TIMESTAMP) {
            reply.put("status", 1);
            reply.put("timestamp", BUNDLE_TIMESTAMP);
            reply.put("url", server.url() + "/rn/package/" + BUNDLE_PACKAGE + ".zip");
            StringBuilder md5 = new StringBuilder();
            // Lowercase hex, two digits per byte.
            for (byte b : MessageDigest.getInstance("MD5").digest(bundlePackage())) {
                md5.append(String.format("%02x", b & 0xff));
            }
            reply.put("checksum", md5.toString());
            reply.put("msg", "有新版本");
        } else {
            reply.put("status", 0);
            reply.put("msg", "已是最新版本");
        }
        return reply;
    }

    private static byte[] bundlePackage() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(BUNDLE_PACKAGE + "/index.android.bundle");
            // A fixed entry time keeps the package bytes the same on every call, so the MD5 sent
            // by bundleUpdate matches the later download.
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(StubServer.seedBytes("framework/bundle/index.android.bundle"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
