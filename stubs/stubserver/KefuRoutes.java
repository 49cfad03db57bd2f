// Stand-in for the help desk the customer-service screens talk to, which can't be had: its HTTP
// API (/sdk/api/v2/..., the addresses of com.cyvelix.internet.NewSDKInterface) and its Socket.IO
// chat, served by netty-socketio on 127.0.0.1 (started on the first chat login). It keeps the
// users, their chat messages, the agents (who is free, who waits in the queue), ratings, push
// tokens, uploads and tickets; the help centre, agents, robot and custom fields are seed content
// in stubdata/kefu/desk.json. Tests play the agents through agentSays/agentSendsFile/
// askForRating/endChat/setAgentsOnline.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.velvora.kefulib.KeFuUtils;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the help desk's HTTP routes and its chat from in-memory state guarded by this instance's
 * lock. Each route under the API prefix passes through withUser, which checks the appid against
 * the seed, finds or creates the user by email or phone (from the query or a multipart body) and
 * then runs that route's handler; the file download under /sdk/files/ skips that check. The
 * Socket.IO server starts on a free local port the first time im/init asks for it, and a client
 * that connects with a user's token becomes that user's channel for pushed events and for the
 * actions of its "message" event. Agents come from the first agentsOnline entries of the seed; a
 * user who finds none free waits in the queue, and the lines they write meanwhile are flagged so
 * that take hands them to the agent who later picks them up. Unread counts rest on lastSeenId,
 * which moves up when the user is pushed messages, reads history, sends a line or leaves the chat.
 */
public final class KefuRoutes implements StubServer.Routes {

    private static KefuRoutes installed;

    private final JSONObject desk = JSON.parseObject(StubServer.seed("kefu/desk.json"));
    private StubServer server;
    private SocketIOServer chat;
    private int chatPort;

    /** Users by "email|phone". */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<JSONObject> tickets = new ArrayList<>();
    private final List<JSONObject> ratings = new ArrayList<>();
    private final List<User> queue = new ArrayList<>();
    /** Agent id -> the user they talk with (absent: free). */
    private final Map<Integer, User> talking = new LinkedHashMap<>();
    private int agentsOnline = Integer.MAX_VALUE;
    private int nextMessageId = 1;
    private int nextTicketId = 1;
    /** Whether the chat settings hand the user to the robot first. */
    public volatile boolean robotEnabled;
    /** How many of the next chat lines the desk leaves unanswered, as over a lost connection. */
    public volatile int unanswered;

    public static final class User {
        public final String key;
        public final int id;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public String name;
        public final List<JSONObject> messages = new ArrayList<>();
        public final List<String> pushTokens = new ArrayList<>();
        /** Id of the last message shown while the user was in the chat. */
        int lastSeenId;
        JSONObject agent;
        SocketIOClient client;

        User(String key, int id) {
            this.key = key;
            this.id = id;
        }
    }

    public static KefuRoutes get() {
        return installed;
    }

    @Override
    public void install(StubServer server) {
        this.server = server;
        installed = this;
        KeFuUtils.helpAddress = server.url();
        String api = "/sdk/api/v2/";
        server.on(api + "users/init", r -> withUser(r, u -> ok()));
        server.on(api + "im/init", r -> withUser(r, u -> {
            JSONObject reply = ok();
            reply.put("chat_url", "http://127.0.0.1:" + chatPort());
            reply.put("token", u.token);
            return reply;
        }));
        server.on(api + "push/save_token", r -> withUser(r, u -> {
            String token = r.param("device_token");
            if (token != null && !u.pushTokens.contains(token)) {
                u.pushTokens.add(token);
            }
            return ok();
        }));
        server.on(api + "push/delete_token", r -> withUser(r, u -> {
            u.pushTokens.remove(r.param("device_token"));
            return ok();
        }));
        server.on(api + "im/unread", r -> withUser(r, u -> {
            int after = Math.max(u.lastSeenId, parseInt(r.param("last_id")));
            int count = 0;
            for (JSONObject m : u.messages) {
                if ("agent".equals(m.getString("role")) && m.getIntValue("id") > after) {
                    count++;
                }
            }
            JSONObject reply = ok();
            reply.put("count", count);
            return reply;
        }));
        server.on(api + "im/upload", r -> withUser(r, u -> upload(r, "filename", false)));
        server.on(api + "attachments/upload", r -> withUser(r, u -> upload(r, "upload", true)));
        server.onPrefix("/sdk/files/", r -> {
            byte[] body = files.get(r.path.substring("/sdk/files/".length()));
            return body != null ? body : new StubServer.Response(404, "text/plain", new byte[0]);
        });
        server.on(api + "requests/custom_fields", r -> withUser(r, u -> {
            JSONObject reply = new JSONObject();
            reply.put("fields", desk.getJSONArray("custom_fields"));
            return reply;
        }));
        server.on(api + "requests/create", r -> withUser(r, u -> createTicket(u, r)));
        server.on(api + "requests", r -> withUser(r, u -> {
            JSONArray list = new JSONArray();
            for (int i = tickets.size() - 1; i >= 0; i--) {
                if (tickets.get(i).getIntValue("user") == u.id) {
                    list.add(summary(tickets.get(i)));
                }
            }
            return page(r, "requests", list);
        }));
        server.on(api + "requests/view", r -> withUser(r, u -> {
            JSONObject ticket = ticket(u, r.param("id"));
            if (ticket == null) {
                return error(404, "工单不存在");
            }
            JSONObject reply = page(r, "comments", ticket.getJSONArray("comments"));
            reply.put("request", summary(ticket));
            return reply;
        }));
        server.on(api + "requests/reply", r -> withUser(r, u -> {
            JSONObject ticket = ticket(u, r.param("id"));
            if (ticket == null) {
                return error(404, "工单不存在");
            }
            if (blank(r.param("content"))) {
                return error(400, "回复内容不能为空");
            }
            ticket.getJSONArray("comments").add(comment(u.name, r.param("content")));
            JSONObject reply = new JSONObject();
            reply.put("request", summary(ticket));
            return reply;
        }));
        server.on(api + "requests/fields", r -> withUser(r, u -> {
            JSONObject ticket = ticket(u, r.param("id"));
            if (ticket == null) {
                return error(404, "工单不存在");
            }
            JSONArray fields = new JSONArray();
            fields.add(field("标题", ticket.getString("title")));
            fields.add(field("状态", ticket.getString("status")));
            fields.add(field("创建时间", ticket.getString("created")));
            fields.add(field("附件", String.valueOf(ticket.getJSONArray("uploads").size())));
            JSONObject reply = new JSONObject();
            reply.put("fields", fields);
            return reply;
        }));
        server.on(api + "help/categories", r -> withUser(r, u -> page(r, "categories", titles(desk.getJSONArray("categories")))));
        server.on(api + "help/forums", r -> withUser(r, u -> {
            JSONArray forums = new JSONArray();
            for (JSONObject category : objects(desk.getJSONArray("categories"))) {
                if (r.param("category_id") == null || category.getString("id").equals(r.param("category_id"))) {
                    forums.addAll(titles(category.getJSONArray("forums")));
                }
            }
            return page(r, "forums", forums);
        }));
        server.on(api + "help/posts", r -> withUser(r, u -> {
            JSONArray posts = new JSONArray();
            for (JSONObject forum : forums()) {
                if (r.param("forum_id") == null || forum.getString("id").equals(r.param("forum_id"))) {
                    posts.addAll(titles(forum.getJSONArray("posts")));
                }
            }
            return page(r, "posts", posts);
        }));
        server.on(api + "help/search", r -> withUser(r, u -> {
            String query = r.param("query") == null ? "" : r.param("query").trim();
            JSONArray posts = new JSONArray();
            for (JSONObject forum : forums()) {
                for (JSONObject post : objects(forum.getJSONArray("posts"))) {
                    if (!query.isEmpty() && (post.getString("title").contains(query) || post.getString("content").contains(query))) {
                        posts.add(titles(new JSONArray(Arrays.<Object>asList(post))).get(0));
                    }
                }
            }
            return page(r, "posts", posts);
        }));
        server.on(api + "help/post", r -> withUser(r, u -> {
            for (JSONObject forum : forums()) {
                for (JSONObject post : objects(forum.getJSONArray("posts"))) {
                    if (post.getString("id").equals(r.param("id"))) {
                        JSONObject reply = new JSONObject();
                        reply.put("post", post);
                        return reply;
                    }
                }
            }
            return error(404, "文档不存在");
        }));
    }

    // ---- what tests read and what the agents do ----

    public synchronized User user(String emailOrPhone) {
        for (User u : users.values()) {
            if (Arrays.asList(u.key.split("\\|", -1)).contains(emailOrPhone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> ratings() {
        return new ArrayList<>(ratings);
    }

    public synchronized List<JSONObject> tickets() {
        return new ArrayList<>(tickets);
    }

    /** How many agents are at work (the first ones of the seed); 0 means none is online. */
    public synchronized void setAgentsOnline(int count) {
        agentsOnline = count;
        assignFromQueue();
    }

    /** The agent talking with the user writes to them. */
    public synchronized JSONObject agentSays(User user, String text) {
        JSONObject m = message(user, "chat.msg", text, null, "agent", null);
        push(user, value("messages", list(m)));
        return m;
    }

    /** The agent sends the user a file (a picture, a voice note or any other file). */
    public synchronized JSONObject agentSendsFile(User user, String name, byte[] body) {
        JSONObject m = message(user, "chat.upload", "", null, "agent", store(name, body));
        push(user, value("messages", list(m)));
        return m;
    }

    /** The agent asks the user to rate the chat. */
    public synchronized void askForRating(User user) {
        push(user, value("rating", new JSONObject()));
    }

    /** Back to the seed: no users, chats, tickets or ratings; all agents online, no robot. */
    public synchronized void reset() {
        users.clear();
        queue.clear();
        talking.clear();
        ratings.clear();
        tickets.clear();
        agentsOnline = Integer.MAX_VALUE;
        robotEnabled = false;
        unanswered = 0;
    }

    /** Another customer comes to the desk and an agent takes them. */
    public synchronized User otherCustomerChats() {
        User other = new User("other" + users.size() + "@example.com|", users.size() + 1);
        users.put(other.key, other);
        take(other, freeAgent(), new JSONArray());
        return other;
    }

    /** The agent ends the chat with the user and takes the next one waiting. */
    public synchronized void endChat(User user) {
        if (user.agent != null) {
            talking.remove(user.agent.getInteger("id"));
            user.agent = null;
        }
        assignFromQueue();
    }

    // ---- the chat ----

    private synchronized int chatPort() throws IOException {
        if (chat == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                chatPort = free.getLocalPort();
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(chatPort);
            chat = new SocketIOServer(config) {
                @Override
                protected void initGroups() {
                    // daemon threads, so a run ends when its tests do
                    setGroup("bossGroup", new NioEventLoopGroup(1, new DefaultThreadFactory("kefu-chat-boss", true)));
                    setGroup("workerGroup", new NioEventLoopGroup(2, new DefaultThreadFactory("kefu-chat", true)));
                }

                private void setGroup(String name, NioEventLoopGroup group) {
                    try {
                        java.lang.reflect.Field field = SocketIOServer.class.getDeclaredField(name);
                        field.setAccessible(true);
                        field.set(this, group);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
            chat.addConnectListener(client -> {
                synchronized (KefuRoutes.this) {
                    User u = byToken(client.getHandshakeData().getSingleUrlParam("token"));
                    if (u == null) {
                        client.disconnect();
                    } else {
                        u.client = client;
                    }
                }
            });
            chat.addDisconnectListener(client -> {
                synchronized (KefuRoutes.this) {
                    for (User u : users.values()) {
                        if (u.client == client) {
                            offline(u);
                        }
                    }
                }
            });
            chat.addEventListener("message", Object.class, this::onMessage);
            chat.start();
        }
        return chatPort;
    }

    private synchronized void onMessage(SocketIOClient client, Object data, AckRequest ack) {
        User u = null;
        for (User candidate : users.values()) {
            if (candidate.client == client) {
                u = candidate;
            }
        }
        JSONObject request = data instanceof String ? JSON.parseObject((String) data) : new JSONObject((Map<String, Object>) data);
        JSONObject params = request.getJSONObject("params") != null ? request.getJSONObject("params") : new JSONObject();
        if (u == null) {
            ack.sendAckData(error(401, "未登录"));
            return;
        }
        switch (request.getString("action")) {
            case "init": {
                JSONObject settings = desk.getJSONObject("settings").clone();
                JSONObject robot = settings.getJSONObject("robot").clone();
                robot.put("robot_enable", robotEnabled);
                robot.put("chatting", robotEnabled);
                settings.put("robot", robot);
                if (robotEnabled) {
                    settings.put("welcome_msg", robot.getString("welcome_msg"));
                }
                ack.sendAckData(null, settings);
                break;
            }
            case "history_msg": {
                JSONArray history = new JSONArray();
                List<JSONObject> all = new ArrayList<>(u.messages);
                if ("desc".equals(params.getString("order"))) {
                    java.util.Collections.reverse(all);
                }
                int num = params.getIntValue("num") > 0 ? params.getIntValue("num") : Integer.MAX_VALUE;
                for (JSONObject m : all) {
                    if (m.getIntValue("id") > params.getIntValue("from_id") && history.size() < num) {
                        history.add(m);
                    }
                }
                seen(u);
                JSONObject reply = new JSONObject();
                reply.put("history", history);
                ack.sendAckData(null, reply);
                break;
            }
            case "assign_agent":
                ack.sendAckData(null, assign(u));
                break;
            case "send_message": {
                if (unanswered > 0) {
                    unanswered--;
                    lose(ack);
                    break;
                }
                JSONObject upload = null;
                if ("chat.upload".equals(params.getString("type"))) {
                    upload = uploads.get(params.getString("upload_token"));
                    if (upload == null) {
                        ack.sendAckData(error(404, "附件不存在"));
                        break;
                    }
                }
                JSONObject m = message(u, params.getString("type"), params.getString("msg"), params.getString("v"), "end_user", upload);
                seen(u);
                JSONObject reply = new JSONObject();
                reply.put("message", m);
                ack.sendAckData(null, reply);
                break;
            }
            case "listen_offline_msg":
                offline(u);
                ack.sendAckData(null, new JSONObject());
                break;
            case "chat_rating": {
                JSONObject rating = new JSONObject(true);
                rating.put("user", u.id);
                rating.put("agent", u.agent == null ? 0 : u.agent.getIntValue("id"));
                rating.put("rating", params.getIntValue("rating"));
                ratings.add(rating);
                ack.sendAckData(null, rating);
                break;
            }
            case "ai_message":
                ack.sendAckData(null, answer(params.getString("msg")));
                break;
            case "cancel_queue":
                if (queue.remove(u)) {
                    ack.sendAckData(null, new JSONObject());
                    updateQueue();
                } else {
                    ack.sendAckData(error(400, "您不在排队中"));
                }
                break;
            default:
                ack.sendAckData(error(400, "unknown action"));
        }
    }

    /** The line is lost: no answer goes back (netty-socketio would otherwise answer with nothing). */
    private static void lose(AckRequest ack) {
        try {
            java.lang.reflect.Field sent = AckRequest.class.getDeclaredField("sended");
            sent.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) sent.get(ack)).set(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's agent: one free now (index 0), a place in the queue (index 1..), or none online. */
    private JSONObject assign(User u) {
        JSONObject reply = new JSONObject();
        if (u.agent == null && !queue.contains(u)) {
            JSONObject agent = freeAgent();
            if (agent != null) {
                take(u, agent, new JSONArray());
            } else if (Math.min(agentsOnline, desk.getJSONArray("agents").size()) == 0) {
                JSONObject none = new JSONObject();
                none.put("id", 0);
                push(u, value("agent", none));
                reply.put("index", -1);
                return reply;
            } else {
                queue.add(u);
            }
        }
        reply.put("index", queue.contains(u) ? queue.indexOf(u) + 1 : 0);
        return reply;
    }

    private JSONObject freeAgent() {
        List<JSONObject> agents = objects(desk.getJSONArray("agents"));
        for (int i = 0; i < Math.min(agentsOnline, agents.size()); i++) {
            if (!talking.containsKey(agents.get(i).getInteger("id"))) {
                return agents.get(i);
            }
        }
        return null;
    }

    /** The agent takes the user; with the user's messages written while waiting. */
    private void take(User u, JSONObject agent, JSONArray waiting) {
        u.agent = agent;
        talking.put(agent.getInteger("id"), u);
        JSONObject payload = value("agent", agent);
        if (!waiting.isEmpty()) {
            payload.getJSONObject("value").put("messages", waiting);
        }
        push(u, payload);
    }

    private void assignFromQueue() {
        JSONObject agent;
        while (!queue.isEmpty() && (agent = freeAgent()) != null) {
            User u = queue.remove(0);
            JSONArray waiting = new JSONArray();
            for (JSONObject m : u.messages) {
                if (m.getBooleanValue("queued")) {
                    m.remove("queued");
                    waiting.add(m);
                }
            }
            take(u, agent, waiting);
        }
        updateQueue();
    }

    private void updateQueue() {
        for (int i = 0; i < queue.size(); i++) {
            JSONObject index = new JSONObject();
            index.put("index", i + 1);
            push(queue.get(i), value("queue_update", index));
        }
    }

    private JSONObject answer(String question) {
        for (JSONObject faq : objects(desk.getJSONArray("faq"))) {
            for (Object keyword : faq.getJSONArray("keywords")) {
                if (question != null && question.contains((String) keyword)) {
                    JSONObject reply = new JSONObject();
                    reply.put("answer", faq.getString("answer"));
                    reply.put("questions", faq.getJSONArray("questions"));
                    return reply;
                }
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("answer", desk.getString("no_answer"));
        return reply;
    }

    private JSONObject message(User u, String type, String text, String tag, String role, JSONObject upload) {
        JSONObject m = new JSONObject(true);
        m.put("id", nextMessageId++);
        m.put("type", type);
        m.put("msg", text == null ? "" : text);
        if (tag != null) {
            m.put("v", tag);
        }
        m.put("created", System.currentTimeMillis() / 1000);
        m.put("role", role);
        if (upload != null) {
            m.put("upload", upload);
        }
        if ("end_user".equals(role) && queue.contains(u)) {
            m.put("queued", true);
        }
        u.messages.add(m);
        return m;
    }

    private void push(User u, JSONObject payload) {
        if (u.client != null && u.client.isChannelOpen()) {
            u.client.sendEvent("message", payload);
            if (payload.getJSONObject("value").containsKey("messages")) {
                seen(u);
            }
        }
    }

    private static JSONObject value(String key, Object value) {
        JSONObject inner = new JSONObject(true);
        inner.put(key, value);
        JSONObject payload = new JSONObject(true);
        payload.put("value", inner);
        payload.put("path", "sdk.push");
        return payload;
    }

    private static JSONArray list(JSONObject m) {
        JSONArray array = new JSONArray();
        array.add(m);
        return array;
    }

    private void seen(User u) {
        for (JSONObject m : u.messages) {
            u.lastSeenId = Math.max(u.lastSeenId, m.getIntValue("id"));
        }
    }

    private void offline(User u) {
        if (u.client != null) {
            seen(u);
            u.client = null;
        }
    }

    private User byToken(String token) {
        for (User u : users.values()) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    // ---- HTTP helpers ----

    private interface UserHandler {
        Object handle(User u) throws Exception;
    }

    /** Finds the user a request names (appid, then email or phone); unknown desks are refused. */
    private Object withUser(StubServer.Request r, UserHandler handler) throws Exception {
        StubServer.Request req = r;
        Map<String, String> fields = multipart(req);
        String appId = first(req.param("appid"), fields.get("appid"));
        String email = first(req.param("email"), fields.get("email"));
        String phone = first(req.param("phone"), fields.get("phone"));
        if (!desk.getString("app_id").equals(appId)) {
            return error(10001, "appid错误");
        }
        if (blank(email) && blank(phone)) {
            return error(10002, "邮箱和手机号不能同时为空");
        }
        synchronized (this) {
            User u = null;
            for (User candidate : users.values()) {
                String[] ids = candidate.key.split("\\|", -1);
                if ((!blank(email) && email.equals(ids[0])) || (!blank(phone) && phone.equals(ids[1]))) {
                    u = candidate;
                }
            }
            if (u == null) {
                u = new User((blank(email) ? "" : email) + "|" + (blank(phone) ? "" : phone), users.size() + 1);
                users.put(u.key, u);
            }
            String name = first(req.param("name"), fields.get("name"));
            if (!blank(name)) {
                u.name = name;
            }
            return handler.handle(u);
        }
    }

    private Object upload(StubServer.Request r, String field, boolean ticket) {
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, byte[]> parts = parts(r, names);
        byte[] body = parts.get(field);
        if (body == null || body.length == 0) {
            return error(400, "没有上传文件");
        }
        JSONObject upload = store(names.get(field), body);
        JSONObject reply = ok();
        reply.put("message", "");
        if (ticket) {
            JSONObject data = new JSONObject();
            data.put("id", upload.getString("token"));
            data.put("name", upload.getString("name"));
            data.put("url", upload.getString("url"));
            data.put("token", upload.getString("token"));
            JSONArray datas = new JSONArray();
            datas.add(data);
            reply.put("datas", datas);
        } else {
            reply.put("data", upload);
        }
        return reply;
    }

    private synchronized JSONObject store(String name, byte[] body) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String type = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String stored = token + (type.isEmpty() ? "" : "." + type);
        files.put(stored, body);
        JSONObject upload = new JSONObject(true);
        upload.put("url", server.url() + "/sdk/files/" + stored);
        upload.put("type", type);
        upload.put("name", name);
        upload.put("token", token);
        uploads.put(token, upload);
        return upload;
    }

    private Object createTicket(User u, StubServer.Request r) {
        if (blank(r.param("content"))) {
            return error(400, "反馈内容不能为空");
        }
        JSONArray attached = new JSONArray();
        for (String token : (r.param("uploads") == null ? "" : r.param("uploads")).split(",")) {
            if (uploads.containsKey(token)) {
                attached.add(uploads.get(token));
            }
        }
        JSONObject ticket = new JSONObject(true);
        ticket.put("id", nextTicketId++);
        ticket.put("user", u.id);
        ticket.put("title", blank(r.param("title")) ? r.param("content") : r.param("title"));
        ticket.put("content", r.param("content"));
        ticket.put("status", "新建");
        ticket.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        ticket.put("uploads", attached);
        JSONArray comments = new JSONArray();
        comments.add(comment(u.name, r.param("content")));
        ticket.put("comments", comments);
        tickets.add(ticket);
        JSONObject reply = new JSONObject();
        reply.put("request", summary(ticket));
        return reply;
    }

    private JSONObject ticket(User u, String id) {
        for (JSONObject t : tickets) {
            if (t.getIntValue("user") == u.id && String.valueOf(t.getIntValue("id")).equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject summary(JSONObject ticket) {
        JSONObject s = new JSONObject(true);
        for (String key : new String[]{"id", "title", "content", "status", "created"}) {
            s.put(key, ticket.get(key));
        }
        return s;
    }

    private static JSONObject comment(String author, String content) {
        JSONObject c = new JSONObject(true);
        c.put("id", UUID.randomUUID().toString());
        c.put("author", author);
        c.put("content", content);
        c.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        return c;
    }

    private static JSONObject field(String name, String value) {
        JSONObject f = new JSONObject(true);
        f.put("name", name);
        f.put("value", value);
        return f;
    }

    private List<JSONObject> forums() {
        List<JSONObject> forums = new ArrayList<>();
        for (JSONObject category : objects(desk.getJSONArray("categories"))) {
            forums.addAll(objects(category.getJSONArray("forums")));
        }
        return forums;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONArray titles(JSONArray items) {
        JSONArray out = new JSONArray();
        for (JSONObject item : objects(items)) {
            JSONObject t = new JSONObject(true);
            t.put("id", item.getString("id"));
            t.put("title", item.getString("title"));
            out.add(t);
        }
        return out;
    }

    /** One page of a list (page, per_page), with next_page, or -100 after the last page. */
    private static JSONObject page(StubServer.Request r, String key, JSONArray all) {
        int page = Math.max(1, parseInt(r.param("page")));
        int perPage = parseInt(r.param("per_page")) > 0 ? parseInt(r.param("per_page")) : 20;
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            items.add(all.get(i));
        }
        JSONObject reply = new JSONObject(true);
        reply.put(key, items);
        reply.put("next_page", page * perPage < all.size() ? page + 1 : -100);
        return reply;
    }

    private static JSONObject ok() {
        JSONObject reply = new JSONObject(true);
        reply.put("error", 0);
        return reply;
    }

    private static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", code);
        reply.put("message", message);
        return reply;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private static Map<String, String> multipart(StubServer.Request r) {
        Map<String, String> text = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> part : parts(r, names).entrySet()) {
            if (!names.containsKey(part.getKey())) {
                text.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
        }
        return text;
    }

    /** The parts of a multipart/form-data body by field name; fileNames gets the file parts' names. */
    private static Map<String, byte[]> parts(StubServer.Request r, Map<String, String> fileNames) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\\s*\"?([^\";]+)\"?").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                String field = name.group(1).trim();
                parts.put(field, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                if (file.find()) {
                    fileNames.put(field, file.group(1));
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
