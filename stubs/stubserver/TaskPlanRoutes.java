// Stand-in for the study-plan back end of the task system (adaptive learning API, /cet/*): the
// plan's units, groups and tasks with each user's progress (/cet/status), a task's questions with
// the answers already given (/cet/questions, refused for a task the user can't use), answers
// (/cet/answer, /cet/answergroup, graded against the seed's keys as TaskRoutes grades them; the
// last question answered finishes a task), task completion (/cet/complete), the playable URL of a
// task's audio (/cet/file, served as silence), and the message pull that tells of finished tasks
// (/message/message). The plan and the tasks are seed files in stubdata/tasks/ (plan.json,
// task_<task_spec_id>.json); what users answer and finish is kept here and every answer is
// computed from it.
// Only the free unit is usable unless the user bought the plan: the purchase state is
// PersonRoutes' buyers, which the stand-in never fills (billing isn't rebuilt).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.module_tasksystem.common.MessageLoader;
import com.velvora.utils.ServerConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskPlanRoutes implements StubServer.Routes {

    private static TaskPlanRoutes installed;

    private final Map<String, Progress> users = new ConcurrentHashMap<>();
    private JSONObject plan;
    private StubServer server;

    /** What one user has done. */
    static final class Progress {
        /** task_spec_id -> seconds spent */
        final Map<String, Integer> completed = new LinkedHashMap<>();
        /** task_spec_id -> question_id -> the submitted question_data */
        final Map<String, Map<String, JSONObject>> answers = new LinkedHashMap<>();
        /** task_spec_id -> member question_id -> the member's answer sent with its group */
        final Map<String, Map<String, JSONObject>> groupAnswers = new LinkedHashMap<>();
        /** Messages not pulled yet. */
        final List<JSONObject> messages = new ArrayList<>();
    }

    /** The routes the running server answers with. */
    public static TaskPlanRoutes installed() {
        return installed;
    }

    /** Seconds a user spent on each finished task, in finishing order. */
    public Map<String, Integer> completed(String uid) {
        synchronized (progress(uid)) {
            return new LinkedHashMap<>(progress(uid).completed);
        }
    }

    /** The question_data a user submitted for one task, by question_id. */
    public Map<String, JSONObject> answers(String uid, String taskId) {
        synchronized (progress(uid)) {
            Map<String, JSONObject> given = progress(uid).answers.get(taskId);
            return given == null ? new LinkedHashMap<String, JSONObject>() : new LinkedHashMap<>(given);
        }
    }

    @Override
    public void install(StubServer server) {
        installed = this;
        this.server = server;
        plan = JSON.parseObject(StubServer.seed("tasks/plan.json"));

        server.on("/cet/status", r -> status(PersonRoutes.uid(r), r.param("page")));
        server.on("/cet/questions", r -> questions(PersonRoutes.uid(r), r.param("task_spec_id")));
        server.on("/cet/answer", r -> answer(PersonRoutes.uid(r), JSON.parseObject(r.param("data")), false));
        server.on("/cet/answergroup", r -> answer(PersonRoutes.uid(r), JSON.parseObject(r.param("data")), true));
        server.on("/cet/complete", r -> complete(PersonRoutes.uid(r), JSON.parseObject(r.param("data"))));
        server.on("/cet/file", r -> StubServer.ok(fileUrl(r.param("path"))));
        server.on("/message/message", r -> messages(PersonRoutes.uid(r)));
        server.onPrefix("/tasks/audio/", r -> new StubServer.Response(200, "audio/wav", StubServer.silence(1)));

        // ApiClient puts "https://" in front of these hosts itself.
        ServerConfig.adaptiveLearningHost = server.host();
        MessageLoader.baseUrl = server.host();
    }

    private Progress progress(String uid) {
        return users.computeIfAbsent(uid, k -> new Progress());
    }

    private static boolean bought(String uid) {
        PersonRoutes person = PersonRoutes.installed();
        return person != null && person.buyers.contains(uid);
    }

    /** Whether the user may do the task: it is in a free unit, or the plan is bought. */
    private boolean usable(String uid, String taskId) {
        JSONArray units = plan.getJSONArray("units");
        for (int u = 0; u < units.size(); u++) {
            for (Object group : units.getJSONObject(u).getJSONArray("groups")) {
                if (((JSONObject) group).getJSONArray("tasks").contains(taskId)) {
                    return units.getJSONObject(u).getBooleanValue("free") || bought(uid);
                }
            }
        }
        return bought(uid);
    }

    /**
     * A seed question's result for the user: TRUE, FALSE, or null while it is unanswered. A group
     * answered through /cet/answergroup is right when each of its members is.
     */
    private static Boolean result(Progress p, String taskId, JSONObject question) {
        JSONObject desc = question.getJSONObject("question_desc");
        Map<String, JSONObject> given = p.answers.get(taskId);
        JSONObject data = given == null ? null : given.get(question.getString("question_id"));
        if (data != null) {
            return TaskRoutes.verdict(desc, data);
        }
        JSONArray members = desc == null ? null : desc.getJSONArray("member_questions");
        Map<String, JSONObject> memberAnswers = p.groupAnswers.get(taskId);
        if (members == null || members.isEmpty() || memberAnswers == null) {
            return null;
        }
        boolean right = true;
        for (int i = 0; i < members.size(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject answer = memberAnswers.get(member.getString("question_id"));
            if (answer == null) {
                return null;
            }
            right &= TaskRoutes.verdict(member.getJSONObject("question_desc"), answer);
        }
        return right;
    }

    private JSONObject task(String taskId) {
        try {
            return JSON.parseObject(StubServer.seed("tasks/task_" + taskId + ".json"));
        } catch (IllegalArgumentException noSuchTask) {
            return null;
        }
    }

    // ---- /cet/status ----

    /** A task of the plan with its place: unit, group, and index in the group. */
    static final class Place {
        final int unit;
        final int group;
        final int index;
        final String taskId;

        Place(int unit, int group, int index, String taskId) {
            this.unit = unit;
            this.group = group;
            this.index = index;
            this.taskId = taskId;
        }
    }

    private List<Place> places() {
        List<Place> out = new ArrayList<>();
        JSONArray units = plan.getJSONArray("units");
        for (int u = 0; u < units.size(); u++) {
            JSONArray groups = units.getJSONObject(u).getJSONArray("groups");
            for (int g = 0; g < groups.size(); g++) {
                JSONArray tasks = groups.getJSONObject(g).getJSONArray("tasks");
                for (int t = 0; t < tasks.size(); t++) {
                    out.add(new Place(u, g, t, tasks.getString(t)));
                }
            }
        }
        return out;
    }

    /**
     * The plan as the user stands in it, one unit a page: tasks before the first unfinished one
     * are DONE, that one is DOING and the rest of its group TODO; later groups are LOCKED. Tasks
     * of a unit that isn't free are usable only after a purchase. Without page, the page of the
     * DOING task.
     */
    private JSONObject status(String uid, String page) {
        Progress p = progress(uid);
        boolean bought = bought(uid);
        List<Place> places = places();
        Place doing = null;
        synchronized (p) {
            for (Place place : places) {
                if (!p.completed.containsKey(place.taskId)) {
                    doing = place;
                    break;
                }
            }
        }
        JSONArray units = plan.getJSONArray("units");
        int doingUnit = doing == null ? units.size() - 1 : doing.unit;
        int pageNum = page == null || page.isEmpty() ? doingUnit + 1 : Integer.parseInt(page.trim());
        if (pageNum < 1 || pageNum > units.size()) {
            return StubServer.fail(404, "no page " + pageNum);
        }

        int totalGroups = 0;
        int completedGroups = 0;
        int usableGroups = 0;
        int usablePages = 0;
        JSONArray pageUnits = new JSONArray();
        for (int u = 0; u < units.size(); u++) {
            JSONObject seedUnit = units.getJSONObject(u);
            boolean usable = seedUnit.getBooleanValue("free") || bought;
            if (usable) {
                usablePages = u + 1;
            }
            JSONObject unit = new JSONObject(true);
            for (String key : new String[]{"unit_type", "unit_title", "unit_desc", "unit_name"}) {
                unit.put(key, seedUnit.getString(key));
            }
            JSONArray groups = new JSONArray();
            JSONArray seedGroups = seedUnit.getJSONArray("groups");
            for (int g = 0; g < seedGroups.size(); g++) {
                JSONObject group = group(p, seedGroups.getJSONObject(g), u, g, doing, usable);
                groups.add(group);
                totalGroups++;
                if (usable) {
                    usableGroups++;
                }
                if ("DONE".equals(group.getString("status"))) {
                    completedGroups++;
                }
            }
            unit.put("groups", groups);
            if (u == pageNum - 1) {
                pageUnits.add(unit);
            }
        }

        JSONObject canDo = new JSONObject(true);
        canDo.put("can_do_page", doingUnit + 1);
        canDo.put("unit_of_page_index", 0);
        canDo.put("group_of_unit_index", doing == null ? 0 : doing.group);
        JSONObject taskData = new JSONObject(true);
        taskData.put("page_size", 1);
        taskData.put("page_num", pageNum);
        taskData.put("total_page_num", units.size());
        taskData.put("total_groups", totalGroups);
        taskData.put("completed_groups", completedGroups);
        taskData.put("unit_index", doingUnit);
        taskData.put("group_index", doing == null ? 0 : doing.group);
        taskData.put("task_index", doing == null ? 0 : doing.index);
        taskData.put("current_doing_page", doingUnit + 1);
        taskData.put("total_usable_page_num", usablePages);
        taskData.put("total_usable_groups", usableGroups);
        taskData.put("can_do_page", canDo);
        taskData.put("countdown", daysToExam());

        JSONObject data = new JSONObject(true);
        data.put("task_data", taskData);
        data.put("is_fine", bought ? 1 : 0);
        data.put("units", pageUnits);
        return StubServer.ok(data);
    }

    private JSONObject group(Progress p, JSONObject seedGroup, int u, int g, Place doing, boolean usable) {
        JSONObject group = new JSONObject(true);
        for (String key : new String[]{"group_type", "group_spec_id", "group_title", "group_desc", "group_name",
                "need_time_in_min"}) {
            group.put(key, seedGroup.getString(key));
        }
        JSONArray taskIds = seedGroup.getJSONArray("tasks");
        JSONArray tasks = new JSONArray();
        int completedTasks = 0;
        int totalQuestions = 0;
        int completedQuestions = 0;
        int right = 0;
        int taskIndex = 0;
        synchronized (p) {
            for (int t = 0; t < taskIds.size(); t++) {
                String id = taskIds.getString(t);
                JSONObject seed = task(id);
                String status;
                if (p.completed.containsKey(id)) {
                    status = "DONE";
                    completedTasks++;
                } else if (doing != null && doing.unit == u && doing.group == g) {
                    status = doing.taskId.equals(id) ? "DOING" : "TODO";
                    if (doing.taskId.equals(id)) {
                        taskIndex = t;
                    }
                } else {
                    status = "LOCKED";
                }
                JSONObject task = new JSONObject(true);
                task.put("task_spec_id", id);
                task.put("task_type", seed.getString("task_type"));
                task.put("need_time_in_min", seed.getString("need_time_in_min"));
                task.put("task_desc", seed.getString("task_desc"));
                task.put("is_usable", usable ? 1 : 0);
                task.put("status", status);
                task.put("task_name", seed.getString("task_name"));
                task.put("task_icon_url", server.url() + "/static/task_" + seed.getString("task_type").toLowerCase() + ".png");
                task.put("task_doing_icon_url", server.url() + "/static/task_" + seed.getString("task_type").toLowerCase() + "_doing.png");
                tasks.add(task);

                JSONArray questions = seed.getJSONArray("questions");
                for (int q = 0; questions != null && q < questions.size(); q++) {
                    Boolean result = result(p, id, questions.getJSONObject(q));
                    totalQuestions++;
                    completedQuestions += result == null ? 0 : 1;
                    right += Boolean.TRUE.equals(result) ? 1 : 0;
                }
            }
        }
        String status;
        if (completedTasks == taskIds.size()) {
            status = "DONE";
        } else if (doing != null && doing.unit == u && doing.group == g) {
            status = completedTasks == 0 ? "TODO" : "DOING";
        } else {
            status = "LOCKED";
        }
        group.put("status", status);
        group.put("completed_tasks", completedTasks);
        group.put("total_tasks", taskIds.size());
        group.put("completed_questions", completedQuestions);
        group.put("total_questions", totalQuestions);
        group.put("task_index", taskIndex);
        group.put("correct_rate", completedQuestions == 0 ? 0f : (float) right / completedQuestions);
        group.put("tasks", tasks);
        return group;
    }

    /** Days to the next exam date of the plan ("MM-dd" each year). */
    private int daysToExam() {
        Calendar today = Calendar.getInstance();
        int best = Integer.MAX_VALUE;
        for (Object date : plan.getJSONArray("exam_dates")) {
            String[] md = date.toString().split("-");
            for (int year = today.get(Calendar.YEAR); year <= today.get(Calendar.YEAR) + 1; year++) {
                Calendar exam = Calendar.getInstance();
                exam.set(year, Integer.parseInt(md[0]) - 1, Integer.parseInt(md[1]), 23, 59, 59);
                long days = (exam.getTimeInMillis() - today.getTimeInMillis()) / (24L * 3600 * 1000);
                if (exam.after(today) && days < best) {
                    best = (int) days;
                }
            }
        }
        return best;
    }

    // ---- /cet/questions ----

    /** The task's details with the user's answers as question_data (question_status "1" once answered). */
    private JSONObject questions(String uid, String taskId) {
        JSONObject details = task(taskId);
        if (details == null) {
            return StubServer.fail(404, "no task " + taskId);
        }
        if (!usable(uid, taskId)) {
            return StubServer.fail(403, "task " + taskId + " is not bought");
        }
        Progress p = progress(uid);
        details.put("task_id", taskId);
        details.put("uid", uid);
        details.put("question_set_id", taskId);
        linkAudio(details);
        JSONArray questions = details.getJSONArray("questions");
        if (questions != null) {
            synchronized (p) {
                Map<String, JSONObject> given = p.answers.get(taskId);
                for (int i = 0; i < questions.size(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    q.put("task_id", taskId);
                    q.put("uid", uid);
                    q.put("question_set_id", taskId);
                    JSONObject data = given == null ? null : given.get(q.getString("question_id"));
                    if (data == null) {
                        data = new JSONObject(true);
                        data.put("question_status", "0");
                    } else {
                        data = data.clone();
                        data.put("question_status", "1");
                    }
                    q.put("question_data", data);
                }
            }
        }
        return StubServer.ok(details);
    }

    // ---- answers and completion ----

    /**
     * Keeps an answer: one question's (/cet/answer, question_id), or a group's members, each under
     * its own question_id (/cet/answergroup, answers). The last question of a task answered
     * finishes it.
     */
    private JSONObject answer(String uid, JSONObject data, boolean group) {
        if (data == null || data.getString("task_id") == null) {
            return StubServer.fail(400, "no task_id");
        }
        String taskId = data.getString("task_id");
        JSONObject seed = task(taskId);
        JSONArray members = data.getJSONArray("answers");
        String id = group ? (members == null || members.isEmpty() ? null : members.getJSONObject(0).getString("question_id"))
                : data.getString("question_id");
        if (id == null || seed == null) {
            return StubServer.fail(400, "unknown task or question");
        }
        Progress p = progress(uid);
        boolean allAnswered = false;
        int seconds = 0;
        synchronized (p) {
            if (group) {
                for (int i = 0; i < members.size(); i++) {
                    JSONObject member = members.getJSONObject(i);
                    p.groupAnswers.computeIfAbsent(taskId, k -> new LinkedHashMap<>()).put(member.getString("question_id"), member);
                }
            } else {
                p.answers.computeIfAbsent(taskId, k -> new LinkedHashMap<>()).put(id, data);
            }
            JSONArray questions = seed.getJSONArray("questions");
            if (!p.completed.containsKey(taskId) && questions != null) {
                allAnswered = true;
                for (int i = 0; i < questions.size(); i++) {
                    allAnswered &= result(p, taskId, questions.getJSONObject(i)) != null;
                }
                Map<String, JSONObject> given = p.answers.get(taskId);
                for (JSONObject a : given == null ? new ArrayList<JSONObject>() : given.values()) {
                    seconds += a.getIntValue("duration_in_sec");
                }
            }
        }
        if (allAnswered) {
            // the last question answered finishes a question task
            JSONObject done = new JSONObject(true);
            done.put("task_id", taskId);
            done.put("duration_in_sec", seconds);
            complete(uid, done);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("task_id", taskId);
        reply.put("question_id", id);
        return StubServer.ok(reply);
    }

    /**
     * Finishes a task (again: its time is updated): the next one of the plan becomes DOING, and
     * the first time a message for the pull tells of it (learning_type 1 reading, 2 listening; 3
     * and 4 when some answer was wrong).
     */
    private JSONObject complete(String uid, JSONObject data) {
        if (data == null || data.getString("task_id") == null) {
            return StubServer.fail(400, "no task_id");
        }
        String taskId = data.getString("task_id");
        JSONObject seed = task(taskId);
        if (seed == null) {
            return StubServer.fail(404, "no task " + taskId);
        }
        int seconds = data.getIntValue("duration_in_sec");
        Progress p = progress(uid);
        boolean wrong = false;
        synchronized (p) {
            boolean first = !p.completed.containsKey(taskId);
            p.completed.put(taskId, seconds);
            JSONArray questions = seed.getJSONArray("questions");
            for (int i = 0; questions != null && i < questions.size(); i++) {
                wrong |= Boolean.FALSE.equals(result(p, taskId, questions.getJSONObject(i)));
            }
            String type = seed.getString("task_type");
            String learning = type.startsWith("LISTENING") ? (wrong ? "4" : "2") : type.startsWith("READING") ? (wrong ? "3" : "1") : null;
            if (learning != null && first) {
                JSONObject parameters = new JSONObject(true);
                parameters.put("learning_type", learning);
                JSONObject message = new JSONObject(true);
                message.put("event_code", "TASK_COMPLETE");
                message.put("create_time_format", String.format("%tF %<tT", Calendar.getInstance()));
                message.put("parameters", parameters);
                p.messages.add(message);
            }
        }
        String next = null;
        List<Place> places = places();
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).taskId.equals(taskId) && i + 1 < places.size()) {
                next = places.get(i + 1).taskId;
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("task_id", taskId);
        reply.put("status", "DONE");
        reply.put("next_task_id", next == null ? "" : next);
        return StubServer.ok(reply);
    }

    private JSONObject messages(String uid) {
        Progress p = progress(uid);
        JSONObject reply = new JSONObject(true);
        synchronized (p) {
            reply.put("is_success", "1");
            reply.put("msg", "");
            reply.put("data", new ArrayList<>(p.messages));
            p.messages.clear();
        }
        return reply;
    }

    /** Audio and picture paths of the seed (question_voice, audio, group_img) become URLs of this server. */
    private void linkAudio(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (("question_voice".equals(e.getKey()) || "audio".equals(e.getKey())) && e.getValue() instanceof String
                        && !((String) e.getValue()).isEmpty()) {
                    e.setValue(fileUrl((String) e.getValue()));
                } else if ("group_img".equals(e.getKey()) && e.getValue() instanceof JSONArray) {
                    JSONArray images = (JSONArray) e.getValue();
                    for (int i = 0; i < images.size(); i++) {
                        images.set(i, fileUrl(images.getString(i)));
                    }
                } else {
                    linkAudio(e.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object item : (JSONArray) node) {
                linkAudio(item);
            }
        }
    }

    private String fileUrl(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("http") ? path : server.url() + "/" + path.replaceFirst("^/+", "");
    }
}
