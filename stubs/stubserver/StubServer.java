// Stand-in for the app's HTTP back ends (user, CET, ads, courses, orders, help desk, ...), which
// can't be had here. One small server on 127.0.0.1 (http and https on one port): each part of the
// app adds its calls in a *Routes class of this package, keeps the state they change, and reads seed
// content from stubs/stubdata/. start() also points the app's own host settings at it (each Routes
// does its own).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {

    /** A part's calls: registers its handlers and points its host settings at the server. */
    public interface Routes {
        void install(StubServer server);
    }

    public interface Handler {
        /** Returns a JSON value (written as JSON), a String, a byte[] or a {@link Response}. */
        Object handle(Request request) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket front;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());

    private StubServer() throws Exception {
        ThreadFactory daemons = r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
        // The app calls some paths of a host with https:// and the rest with http://, as a server on
        // ports 443 and 80 would answer them; here one port takes both and hands each connection to
        // the plain or the TLS server by its first byte (22 opens a TLS handshake).
        SSLContext tls = tls();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newCachedThreadPool(daemons));
            server.start();
        }
        front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        ExecutorService pumps = Executors.newCachedThreadPool(daemons);
        pumps.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    pumps.execute(() -> forward(client, pumps));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Starts the server once and installs every part's routes; later calls return the same one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (Routes routes : new Routes[]{new AdRoutes(), new ShellRoutes(), new WordRoutes(), new TaskRoutes(),
                    new TaskPlanRoutes(), new FrameworkRoutes(), new PersonRoutes(), new LoginRoutes(), new KefuRoutes()}) {
                routes.install(instance);
            }
        }
        return instance;
    }

    /** A self-signed certificate for 127.0.0.1 (stubdata/tls.p12), which is also the one trusted. */
    private static SSLContext tls() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/tls.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    private void forward(Socket client, ExecutorService pumps) {
        try {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream(), 1);
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            in.unread(first);
            Socket server = new Socket("127.0.0.1", (first == 22 ? https : http).getAddress().getPort());
            pumps.execute(() -> pump(in, server, client));
            pump(server.getInputStream(), client, server);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    /** Copies until the end, then closes both sockets. */
    private static void pump(InputStream from, Socket to, Socket other) {
        try {
            byte[] buf = new byte[8192];
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            closeQuietly(to);
            closeQuietly(other);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** "127.0.0.1:port" */
    public String host() {
        return "127.0.0.1:" + front.getLocalPort();
    }

    /** "http://127.0.0.1:port" */
    public String url() {
        return "http://" + host();
    }

    /** Answers requests to exactly this path. */
    public void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** Answers requests whose path starts with this prefix, where no exact path matches; the longest prefix wins. */
    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** "METHOD path?query" of each request served so far. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** "METHOD path?query" of each request served so far that came over plain http, not https. */
    public List<String> cleartextRequests() {
        synchronized (cleartext) {
            return new ArrayList<>(cleartext);
        }
    }

    /** Seed content from stubs/stubdata/. */
    public static String seed(String name) {
        return new String(seedBytes(name), StandardCharsets.UTF_8);
    }

    static byte[] seedBytes(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no seed file " + name);
            }
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WAV file of silence: 8 kHz, 8 bit, mono (the stand-in has no recordings). */
    static byte[] silence(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    /** The app's usual reply: {"status_code":200,"msg":"ok","data":data}. */
    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("status_code", 200);
        reply.put("msg", "ok");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    public static JSONObject fail(int statusCode, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("status_code", statusCode);
        reply.put("msg", msg);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            log.add(request.method + " " + exchange.getRequestURI());
            if (!(exchange instanceof HttpsExchange)) {
                cleartext.add(request.method + " " + exchange.getRequestURI());
            }
            Handler handler = exact.get(request.path);
            if (handler == null) {
                String best = null;
                for (String prefix : prefixes.keySet()) {
                    if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                handler = best == null ? null : prefixes.get(best);
            }
            if (handler == null) {
                response = new Response(404, "text/plain", ("no stub for " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                response = Response.of(handler.handle(request));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** url-encoded form fields of a POST body */
        public final Map<String, String> form;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parse(exchange.getRequestURI().getRawQuery());
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
        }

        /** A query or form field. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() {
            return JSON.parseObject(text());
        }

        private static Map<String, String> parse(String raw) {
            Map<String, String> out = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return out;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    out.put(k, v);
                }
            }
            return out;
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response of(Object value) {
            if (value instanceof Response) {
                return (Response) value;
            }
            if (value instanceof byte[]) {
                return new Response(200, "application/octet-stream", (byte[]) value);
            }
            if (value instanceof String) {
                return new Response(200, "text/plain; charset=utf-8", ((String) value).getBytes(StandardCharsets.UTF_8));
            }
            return new Response(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
        }
    }
}
