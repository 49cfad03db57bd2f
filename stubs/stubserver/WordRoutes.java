// Word study's calls on the stand-in server: the end of a study task (/tasks/complete, sent by
// the word screens in task mode). The word data itself lives in the app's own SQLite files, and
// the study records go up through /collect (PersonRoutes).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.easywordlib.model.TaskInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WordRoutes implements StubServer.Routes {

    private static WordRoutes installed;

    /** task id -> seconds spent, as the app reported them */
    private final Map<String, String> completed = new LinkedHashMap<>();

    public static WordRoutes installed() {
        return installed;
    }

    /** Seconds the app reported for a finished task, or null. */
    public synchronized String completedTime(String taskId) {
        return completed.get(taskId);
    }

    @Override
    public void install(StubServer server) {
        installed = this;
        server.on(TaskInterface.END_TASK, this::completeTask);
        TaskInterface.setTaskBaseUrl(server.url());
    }

    /** Form field data: {"task_id":..,"duration_in_sec":..}. */
    private synchronized Object completeTask(StubServer.Request request) {
        String data = request.param("data");
        JSONObject commit = data == null ? null : JSON.parseObject(data);
        if (commit == null || commit.getString("task_id") == null) {
            return StubServer.fail(400, "no task");
        }
        completed.put(commit.getString("task_id"), commit.getString("duration_in_sec"));
        JSONObject task = new JSONObject(true);
        task.put("task_id", commit.getString("task_id"));
        task.put("status", "DONE");
        return StubServer.ok(task);
    }
}
