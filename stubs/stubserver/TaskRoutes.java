// Stand-in for the task system's question and report calls (adaptive learning and CET APIs): a
// group test's report (/cet/testreport) and one question with the user's answer for its
// explanation (/cet/question), the ability report (/user/stats), the practice answers the
// question groups send (/reading/question, /listening/question, /learning/tryagain), and the
// groups' pictures (/tasks/img/). Questions
// come from the task seeds in stubdata/tasks/ (TaskPlanRoutes serves the same files); the answers
// to single questions are the ones TaskPlanRoutes keeps, the practice groups' are kept here, and
// every answer is checked against the seed's options and keys. stubdata/tasks/abilities.json
// names which question types make up each ability and the report's levels.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.core.config.CetServerAddresses;
import com.velvora.utils.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskRoutes implements StubServer.Routes {

    private static TaskRoutes installed;

    /** uid -> group question_id -> the last answers sent for that group (one SubmitGroupInfo) */
    private final Map<String, Map<String, JSONObject>> practice = new ConcurrentHashMap<>();
    private JSONObject abilities;
    private StubServer server;

    /** The routes the running server answers with. */
    public static TaskRoutes installed() {
        return installed;
    }

    /** The practice answers a user sent, by group question_id. */
    public Map<String, JSONObject> practice(String uid) {
        return new LinkedHashMap<>(practiceOf(uid));
    }

    @Override
    public void install(StubServer server) {
        installed = this;
        this.server = server;
        abilities = JSON.parseObject(StubServer.seed("tasks/abilities.json"));

        server.on("/cet/testreport", r -> testReport(PersonRoutes.uid(r), r.param("task_group_id")));
        server.on("/cet/question", r -> question(PersonRoutes.uid(r), r.param("task_id"), r.param("question_id")));
        server.on("/user/stats", r -> stats(PersonRoutes.uid(r)));
        server.on("/reading/question", r -> practiceAnswers(PersonRoutes.uid(r), r.param("questions")));
        server.on("/listening/question", r -> practiceAnswers(PersonRoutes.uid(r), r.param("questions")));
        server.on("/learning/tryagain", r -> practiceAnswers(PersonRoutes.uid(r), r.param("questions")));
        server.onPrefix("/tasks/img/", r -> picture(r.path));

        // ApiClient puts "https://" in front of these hosts itself.
        ServerConfig.adaptiveLearningHost = server.host();
        CetServerAddresses.cetApiHost = server.host();
    }

    private Map<String, JSONObject> practiceOf(String uid) {
        return practice.computeIfAbsent(uid, k -> new ConcurrentHashMap<String, JSONObject>());
    }

    // ---- seeds ----

    /** A question group's picture (stubdata/tasks/img/). */
    private static StubServer.Response picture(String path) throws java.io.IOException {
        try (java.io.InputStream in = TaskRoutes.class.getResourceAsStream("/stubdata" + path)) {
            if (in == null || path.contains("..")) {
                return new StubServer.Response(404, "text/plain", ("no picture " + path).getBytes("UTF-8"));
            }
            return new StubServer.Response(200, "image/png", StubServer.readAll(in));
        }
    }

    private static JSONObject task(String taskId) {
        try {
            return JSON.parseObject(StubServer.seed("tasks/task_" + taskId + ".json"));
        } catch (IllegalArgumentException noSuchTask) {
            return null;
        }
    }

    /** The plan's task ids, in plan order; of one group when groupSpecId is given. */
    private static List<String> planTasks(String groupSpecId) {
        List<String> ids = new ArrayList<>();
        JSONArray units = JSON.parseObject(StubServer.seed("tasks/plan.json")).getJSONArray("units");
        for (int u = 0; u < units.size(); u++) {
            JSONArray groups = units.getJSONObject(u).getJSONArray("groups");
            for (int g = 0; g < groups.size(); g++) {
                JSONObject group = groups.getJSONObject(g);
                if (groupSpecId == null || groupSpecId.equals(group.getString("group_spec_id"))) {
                    for (Object id : group.getJSONArray("tasks")) {
                        ids.add(id.toString());
                    }
                }
            }
        }
        return ids;
    }

    // ---- checking answers ----

    private static boolean isRight(Object flag) {
        String s = String.valueOf(flag);
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /**
     * Checks the given answers against a question's description: the set of right options, or
     * one accepted key per blank in order. null when the description holds neither (options
     * without a right one, as the words of a sentence to mark, are no choice).
     */
    static Boolean grade(JSONObject desc, List<String> given) {
        if (desc == null) {
            return null;
        }
        JSONArray options = desc.getJSONArray("options");
        List<String> right = new ArrayList<>();
        for (int i = 0; options != null && i < options.size(); i++) {
            JSONObject option = options.getJSONObject(i);
            if (isRight(option.get("is_right"))) {
                right.add(option.getString("select_num"));
            }
        }
        JSONArray blanks = desc.getJSONArray("blanks");
        if (right.isEmpty() && (blanks == null || blanks.isEmpty())) {
            return null;
        }
        if (given == null || given.isEmpty()) {
            return false;
        }
        if (!right.isEmpty()) {
            if (right.size() != given.size()) {
                return false;
            }
            for (String answer : given) {
                boolean found = false;
                for (String r : right) {
                    found |= same(r, answer);
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
        if (blanks != null && !blanks.isEmpty()) {
            if (given.size() < blanks.size()) {
                return false;
            }
            for (int i = 0; i < blanks.size(); i++) {
                JSONArray keys = blanks.getJSONObject(i).getJSONArray("key");
                boolean found = false;
                for (int k = 0; keys != null && k < keys.size(); k++) {
                    found |= same(keys.getString(k), given.get(i));
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
        return null;
    }

    private static List<String> answerList(JSONObject data) {
        if (data == null) {
            return null;
        }
        Object answer = data.get("answer");
        if (answer instanceof JSONArray) {
            List<String> out = new ArrayList<>();
            for (Object a : (JSONArray) answer) {
                out.add(String.valueOf(a));
            }
            return out;
        }
        return answer == null || answer.toString().isEmpty() ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(answer.toString().split(",")));
    }

    /** One member of a group, answered in a practice submission: right, wrong, or null. */
    private static Boolean gradeMember(JSONObject member, JSONObject submitted) {
        if (submitted == null) {
            return null;
        }
        JSONArray questions = submitted.getJSONArray("questions");
        for (int i = 0; questions != null && i < questions.size(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (member.getString("question_id").equals(q.getString("question_id"))) {
                Boolean graded = grade(member.getJSONObject("question_desc"), answerList(q));
                return graded != null ? graded : isRight(q.getString("is_right"));
            }
        }
        return null;
    }

    /**
     * The result of one seed question for a user: TRUE, FALSE, or null when not answered. A group
     * is right when every member is; a question the seed can't check keeps the app's verdict.
     */
    private Boolean result(String uid, String taskId, JSONObject question) {
        String id = question.getString("question_id");
        JSONObject desc = question.getJSONObject("question_desc");
        JSONArray members = desc == null ? null : desc.getJSONArray("member_questions");
        if (members != null) {
            JSONObject submitted = practiceOf(uid).get(id);
            if (submitted == null) {
                return null;
            }
            for (int i = 0; i < members.size(); i++) {
                if (!Boolean.TRUE.equals(gradeMember(members.getJSONObject(i), submitted))) {
                    return false;
                }
            }
            return true;
        }
        TaskPlanRoutes plan = TaskPlanRoutes.installed();
        JSONObject data = plan == null ? null : plan.answers(uid, taskId).get(id);
        if (data == null) {
            return null;
        }
        return verdict(desc, data);
    }

    /** One answer (question_data) checked against its question's description; what the seed can't check keeps the app's verdict. */
    static boolean verdict(JSONObject desc, JSONObject data) {
        Boolean graded = grade(desc, answerList(data));
        if (graded != null) {
            return graded;
        }
        return !"false".equals(data.getString("is_right")) && !"2".equals(data.getString("question_status"));
    }

    // ---- /cet/testreport, /cet/question ----

    /** Each question of the group's tasks, numbered from 1, as RIGHT, WRONG or NONE. */
    private JSONObject testReport(String uid, String groupSpecId) {
        List<String> taskIds = planTasks(groupSpecId);
        if (groupSpecId == null || taskIds.isEmpty()) {
            return StubServer.fail(404, "no group " + groupSpecId);
        }
        JSONArray instances = new JSONArray();
        int right = 0;
        for (String taskId : taskIds) {
            JSONObject seed = task(taskId);
            JSONArray questions = seed == null ? null : seed.getJSONArray("questions");
            for (int i = 0; questions != null && i < questions.size(); i++) {
                JSONObject question = questions.getJSONObject(i);
                Boolean result = result(uid, taskId, question);
                JSONObject instance = new JSONObject(true);
                instance.put("task_id", taskId);
                instance.put("question_id", question.getString("question_id"));
                instance.put("question_num", String.valueOf(instances.size() + 1));
                instance.put("answer_result", result == null ? "NONE" : result ? "RIGHT" : "WRONG");
                instances.add(instance);
                if (Boolean.TRUE.equals(result)) {
                    right++;
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("correct_rate", instances.isEmpty() ? 0 : (double) right / instances.size());
        data.put("question_instances", instances);
        return StubServer.ok(data);
    }

    /**
     * The task's details holding only the one question, with the user's answer as question_data
     * (answer_result "true" or "false" when it can be checked); a group's members carry theirs.
     */
    private JSONObject question(String uid, String taskId, String questionId) {
        JSONObject details = taskId == null ? null : task(taskId);
        JSONObject question = null;
        JSONArray questions = details == null ? null : details.getJSONArray("questions");
        for (int i = 0; questions != null && i < questions.size(); i++) {
            if (questions.getJSONObject(i).getString("question_id").equals(questionId)) {
                question = questions.getJSONObject(i);
            }
        }
        if (question == null) {
            return StubServer.fail(404, "no question " + questionId + " in task " + taskId);
        }
        TaskPlanRoutes plan = TaskPlanRoutes.installed();
        JSONObject given = plan == null ? null : plan.answers(uid, taskId).get(questionId);
        JSONObject data = given == null ? new JSONObject(true) : given.clone();
        Boolean result = result(uid, taskId, question);
        data.put("question_status", result == null ? "0" : "1");
        if (result != null) {
            data.put("answer_result", result.toString());
        }
        question.put("question_data", data);
        JSONArray pictures = question.getJSONObject("question_desc").getJSONArray("group_img");
        for (int i = 0; pictures != null && i < pictures.size(); i++) {
            pictures.set(i, server.url() + "/" + pictures.getString(i));
        }
        JSONArray members = question.getJSONObject("question_desc").getJSONArray("member_questions");
        JSONObject submitted = practiceOf(uid).get(questionId);
        for (int i = 0; members != null && i < members.size(); i++) {
            JSONObject member = members.getJSONObject(i);
            Boolean memberResult = gradeMember(member, submitted);
            JSONObject memberData = new JSONObject(true);
            memberData.put("answer", memberResult == null ? new JSONArray() : answerOf(member, submitted));
            memberData.put("question_status", memberResult == null ? "0" : "1");
            if (memberResult != null) {
                memberData.put("answer_result", memberResult.toString());
            }
            member.put("question_data", memberData);
        }
        question.put("task_id", taskId);
        question.put("uid", uid);
        question.put("question_set_id", taskId);
        JSONArray only = new JSONArray();
        only.add(question);
        details.put("questions", only);
        details.put("task_id", taskId);
        details.put("uid", uid);
        details.put("question_set_id", taskId);
        return StubServer.ok(details);
    }

    private static List<String> answerOf(JSONObject member, JSONObject submitted) {
        JSONArray questions = submitted.getJSONArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            if (member.getString("question_id").equals(questions.getJSONObject(i).getString("question_id"))) {
                return answerList(questions.getJSONObject(i));
            }
        }
        return new ArrayList<>();
    }

    // ---- practice answers ----

    /** Keeps each group's answers (a JSON list of {g_id, questions}); replies how many are right. */
    private JSONObject practiceAnswers(String uid, String questions) {
        JSONArray groups = questions == null ? null : JSON.parseArray(questions);
        if (groups == null) {
            return StubServer.fail(400, "no questions");
        }
        int total = 0;
        int right = 0;
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getString("g_id") == null) {
                continue;
            }
            practiceOf(uid).put(group.getString("g_id"), group);
            JSONArray answered = group.getJSONArray("questions");
            for (int j = 0; answered != null && j < answered.size(); j++) {
                total++;
                if (isRight(answered.getJSONObject(j).getString("is_right"))) {
                    right++;
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", total);
        data.put("right", right);
        return StubServer.ok(data);
    }

    // ---- /user/stats ----

    /** The listening and the reading report, each from the user's answers of that kind. */
    private JSONObject stats(String uid) {
        JSONObject data = new JSONObject(true);
        data.put("listening_data", kindStats(uid, "listening", "LISTEN"));
        data.put("reading_data", kindStats(uid, "reading", "READ"));
        return StubServer.ok(data);
    }

    private JSONObject kindStats(String uid, String kind, String taskTypePrefix) {
        JSONObject abilityTypes = abilities.getJSONObject(kind).getJSONObject("abilities");
        Map<String, int[]> tally = new LinkedHashMap<>();
        for (String ability : abilityTypes.keySet()) {
            tally.put(ability, new int[2]);
        }
        int answered = 0;
        int right = 0;
        for (String taskId : planTasks(null)) {
            JSONObject seed = task(taskId);
            if (seed == null || !seed.getString("task_type").startsWith(taskTypePrefix)) {
                continue;
            }
            JSONArray questions = seed.getJSONArray("questions");
            for (int i = 0; questions != null && i < questions.size(); i++) {
                JSONObject question = questions.getJSONObject(i);
                // a group counts each of its members' answers, as the report scores the answers given
                JSONObject desc = question.getJSONObject("question_desc");
                JSONArray members = desc == null ? null : desc.getJSONArray("member_questions");
                JSONObject submitted = practiceOf(uid).get(question.getString("question_id"));
                List<JSONObject> counted = members == null ? Arrays.asList(question) : members.toJavaList(JSONObject.class);
                for (JSONObject one : counted) {
                    Boolean result = members == null ? result(uid, taskId, one) : gradeMember(one, submitted);
                    if (result == null) {
                        continue;
                    }
                    answered++;
                    right += result ? 1 : 0;
                    for (Map.Entry<String, int[]> e : tally.entrySet()) {
                        if (abilityTypes.getJSONArray(e.getKey()).contains(one.getString("question_type"))) {
                            e.getValue()[0]++;
                            e.getValue()[1] += result ? 1 : 0;
                        }
                    }
                }
            }
        }
        JSONArray reports = new JSONArray();
        if (answered > 0) {
            int percent = Math.round(100f * right / answered);
            JSONObject ability = new JSONObject(true);
            for (Map.Entry<String, int[]> e : tally.entrySet()) {
                int[] t = e.getValue();
                ability.put(e.getKey(), String.valueOf(t[0] == 0 ? 0 : Math.round(100f * t[1] / t[0])));
            }
            JSONObject level = null;
            for (Object l : abilities.getJSONArray("levels")) {
                if (percent >= ((JSONObject) l).getIntValue("from")) {
                    level = (JSONObject) l;
                }
            }
            double score = abilities.getDoubleValue("score_max") * right / answered;
            JSONObject range = new JSONObject(true);
            range.put("start", String.valueOf((int) Math.floor(score * 0.9)));
            range.put("end", String.valueOf((int) Math.ceil(Math.min(abilities.getDoubleValue("score_max"), score * 1.1))));
            JSONObject report = new JSONObject(true);
            report.put("ability", ability);
            report.put("level", level.getString("level"));
            report.put("level_reviews", level.getString("reviews"));
            report.put("score", String.valueOf(Math.round(score)));
            report.put("score_range", range);
            report.put("title", "listening".equals(kind) ? "听力" : "阅读");
            reports.add(report);
        }
        JSONObject info = new JSONObject(true);
        info.put("test_reports", reports);
        return info;
    }
}
