// Stand-in for the app shell's back ends: the study home (/home/home, the daily thumbs-up
// /home/Daily, the sprint-tab flag /home/live), the listening and reading progress (/cetprocess)
// and the live course list (/course/course). Seed content is in stubdata/shell/ (exam dates,
// daily quotes, courses, whose lessons are the course back end's, FrameworkRoutes);
// thumbs-ups and the practice progress from the records uploaded to /collect are kept here, the
// courses bought are the user's completed orders (PersonRoutes), and every answer is computed
// from them and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.core.config.CetServerAddresses;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class ShellRoutes implements StubServer.Routes {

    private static ShellRoutes installed;

    /** uid -> question_type -> that category's progress, from the practice records uploaded. */
    private final Map<String, Map<String, JSONObject>> practice = new ConcurrentHashMap<>();
    /** uid -> question_type -> the groups done. */
    private final Map<String, Map<String, Set<Integer>>> practiceGroups = new ConcurrentHashMap<>();
    /** Per user, when the practice progress last changed (seconds). */
    private final Map<String, Long> practiceTime = new ConcurrentHashMap<>();
    /** "uid:day" of each thumbs-up given, and the count per day's quote. */
    private final Set<String> thumbs = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> praise = new ConcurrentHashMap<>();

    private JSONObject home;
    private JSONObject courses;

    public static ShellRoutes installed() {
        return installed;
    }

    @Override
    public void install(StubServer server) {
        installed = this;
        home = JSON.parseObject(StubServer.seed("shell/home.json"));
        courses = JSON.parseObject(StubServer.seed("shell/courses.json"));
        server.on("/home/home", r -> homeInfo(today()));
        server.on("/home/Daily", PersonRoutes.session(this::thumbsUp));
        server.on("/home/live", r -> liveFlag());
        server.on("/cetprocess", PersonRoutes.session(this::cetProcess));
        server.on("/course/course", PersonRoutes.session(this::courseList));
        CetServerAddresses.cetApiHost = server.host();
        CetServerAddresses.dataApiHost = server.host();
        // the live list enters its lessons on the course host
        ServerInterfaceDefinition.API_COURSE_BASE = server.url();
    }

    /** A practice record a user uploaded: one group done in a category, and the position reached. */
    public void recordPractice(String uid, String questionType, int position, int groupNo) {
        Set<Integer> done = practiceGroups.computeIfAbsent(uid, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(questionType, k -> ConcurrentHashMap.newKeySet());
        done.add(groupNo);
        JSONObject p = new JSONObject(true);
        p.put("question_type", questionType);
        p.put("finish_num", done.size());
        p.put("position", position);
        p.put("group_no", groupNo);
        practice.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(questionType, p);
        practiceTime.put(uid, System.currentTimeMillis() / 1000);
    }

    /** The exams' dates (yyyy-MM-dd), soonest first. */
    JSONArray examDates() {
        return home.getJSONArray("exam_dates");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The day's quote (quotes rotate by day), its praise count, and the days to the next exam. */
    private JSONObject homeInfo(String day) throws Exception {
        JSONArray quotes = home.getJSONArray("daily_messages");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(day);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        JSONObject message = new JSONObject(true);
        message.put("message", quotes.getString(calendar.get(Calendar.DAY_OF_YEAR) % quotes.size()));
        message.put("praise_num", String.valueOf(praise.getOrDefault(day, 0)));

        JSONObject limit = new JSONObject(true);
        for (Object exam : examDates()) {
            Date examDate = format.parse((String) exam);
            if (!examDate.before(date)) {
                limit.put("days", String.valueOf(TimeUnit.MILLISECONDS.toDays(examDate.getTime() - date.getTime())));
                limit.put("time", exam);
                break;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("daily_message", message);
        data.put("limit_time", limit);
        JSONObject reply = StubServer.ok(data);
        reply.put("is_success", "1");
        return reply;
    }

    /** One thumbs-up a user a day for the day's quote; a second one is refused. */
    private Object thumbsUp(StubServer.Request r) {
        String uid = PersonRoutes.uid(r);
        if ("0".equals(uid)) {
            JSONObject reply = StubServer.fail(401, "请先登录");
            reply.put("is_login", false);
            return reply;
        }
        String day = today();
        if (!thumbs.add(uid + ":" + day)) {
            return StubServer.fail(400, "今天已经点过赞了");
        }
        praise.merge(day, 1, Integer::sum);
        return StubServer.ok(null);
    }

    /** The sprint tab shows while there are sprint courses; data is itself JSON text. */
    private JSONObject liveFlag() {
        JSONObject flag = new JSONObject(true);
        boolean any = false;
        String sprintType = courses.getJSONArray("type").getJSONObject(0).getString("type_id");
        for (Object o : courses.getJSONArray("course")) {
            any |= sprintType.equals(((JSONObject) o).getString("type_id"));
        }
        flag.put("is_show", any ? "1" : "0");
        return StubServer.ok(flag.toJSONString());
    }

    /** The user's practice progress in each category, and when it last changed. */
    private JSONObject cetProcess(StubServer.Request r) {
        String uid = PersonRoutes.uid(r);
        JSONObject reply = new JSONObject(true);
        if ("0".equals(uid)) {
            reply.put("status_code", 200);
            reply.put("is_success", "0");
            reply.put("msg", "请先登录");
            return reply;
        }
        JSONObject data = new JSONObject(true);
        data.put("last_upload_time", practiceTime.getOrDefault(uid, 0L));
        JSONArray cet = new JSONArray();
        cet.addAll(practice.getOrDefault(uid, new ConcurrentHashMap<>()).values());
        data.put("cet", cet);
        reply.put("status_code", 200);
        reply.put("is_success", "1");
        reply.put("data", data);
        return reply;
    }

    /** The course types, and the courses of type_id (the first type when empty), bought when the user completed an order of its goods. */
    private JSONObject courseList(StubServer.Request r) {
        String uid = PersonRoutes.uid(r);
        JSONArray types = courses.getJSONArray("type");
        String typeId = r.param("type_id");
        if (typeId == null || typeId.isEmpty()) {
            typeId = types.getJSONObject(0).getString("type_id");
        }
        JSONArray list = new JSONArray();
        for (Object o : courses.getJSONArray("course")) {
            JSONObject course = (JSONObject) o;
            if (typeId.equals(course.getString("type_id"))) {
                JSONObject c = course.clone();
                c.put("is_buy", PersonRoutes.installed().bought(uid, c.getString("goods_id")) ? "1" : "0");
                list.add(c);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("type", types);
        data.put("course", list);
        return StubServer.ok(data);
    }
}
