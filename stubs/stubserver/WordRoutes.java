// Word study's calls on the stand-in server: the end of a study task (/tasks/complete, sent by the
// word screens in task mode) and the listening practice's audio. The practice data names its audio
// on the host audio.cet4.example; install() points that host at this server through the JVM's
// proxy setting, so the app's own URLs reach it. The word data itself lives in the app's SQLite
// files, and the study records go up through /collect (PersonRoutes).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.easywordlib.model.TaskInterface;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WordRoutes implements StubServer.Routes {

    /** The host the practice groups' audio URLs name. */
    public static final String AUDIO_HOST = "audio.cet4.example";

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
        server.onPrefix("/listen/", r -> new StubServer.Response(200, "audio/wav", StubServer.silence(1)));
        TaskInterface.setTaskBaseUrl(server.url());
        String host = server.host();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", Integer.parseInt(host.substring(host.indexOf(':') + 1))));
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return AUDIO_HOST.equals(uri.getHost()) ? Collections.singletonList(proxy) : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                previous.connectFailed(uri, address, e);
            }
        });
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
