// Stand-in for the user API of login and registration (/user/*), the auth server of the
// com.telteria client (/v2/<appId>/auth/<op>) and its sync server (the live lesson's pen points),
// none of which can be had. Accounts, sessions, the SMS and email codes sent, auth users and their
// idTokens and the sync tree are kept here; every answer is computed from them. Seed accounts, the
// auth secret and the agreement text are in stubdata/login/. Codes "sent" by SMS or email land in
// an outbox (sentCode) where a test reads them as the phone or mailbox would.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telteria.wilddogauth.core.net.Httptool;
import com.velvora.login.config.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers handlers for the /user routes and for the /v2/ and /synctree/ prefixes on the given
 * server in install, which also loads the seed files and points ServerConfig.serverHost and
 * Httptool.redirectBase at this server. The /user routes keep accounts in users and login keys in
 * sessions. The auth routes keep a separate store, authUsers, with its idTokens. Both share the
 * codes outbox, which send fills and matches checks against each code's expiry. A sync read needs
 * an unexpired idToken. When If-None-Match equals the SHA-1 etag of the current answer, the read
 * waits on the tree monitor until push writes and notifies, or until SYNC_WAIT_MS passes, which
 * gives a 304.
 */
public final class LoginRoutes implements StubServer.Routes {

    private static LoginRoutes installed;
    private static final long SYNC_WAIT_MS = 20000;

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Login keys of the sessions that have ended (logged out). */
    private final Set<String> ended = ConcurrentHashMap.newKeySet();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JSONObject> authUsers = new ConcurrentHashMap<>();
    private final Map<String, IdToken> idTokens = new ConcurrentHashMap<>();

    /** The sync tree: nested maps, children sorted by key. Guarded by itself; notified on writes. */
    private final TreeMap<String, Object> tree = new TreeMap<>();
    private long lastPushKey;

    private JSONObject authSettings;

    /** A code sent to a phone or mailbox, valid until expires (ms). */
    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static final class IdToken {
        final String uid;
        final long expires;

        IdToken(String uid, long expires) {
            this.uid = uid;
            this.expires = expires;
        }
    }

    /** The routes the running server answers with. */
    public static LoginRoutes installed() {
        return installed;
    }

    @Override
    public void install(StubServer server) {
        installed = this;
        authSettings = JSON.parseObject(StubServer.seed("login/auth.json"));
        for (Object o : JSON.parseArray(StubServer.seed("login/users.json"))) {
            JSONObject user = (JSONObject) o;
            users.put(user.getString("uid"), user);
            nextUid.set(Math.max(nextUid.get(), user.getIntValue("uid") + 1));
        }

        server.on("/user/login", this::login);
        server.on("/user/register", this::register);
        server.on("/user/user", this::userInfo);
        server.on("/user/sendsmscode", this::sendSmsCode);
        server.on("/user/sendemailcode", this::sendEmailCode);
        server.on("/user/checksmscode", r -> checked(r.param("mobile"), r.param("verify_code")));
        server.on("/user/checkemailcode", r -> checked(r.param("email"), r.param("verify_code")));
        server.on("/user/resetpassword", this::resetPassword);
        server.on("/user/contactmobile", this::contactMobile);
        server.on("/user/agreement", r -> StubServer.ok(one("content", StubServer.seed("login/agreement.txt"))));

        server.onPrefix("/v2/", this::auth);
        server.onPrefix("/synctree/", this::syncRead);

        ServerConfig.serverHost = server.host();
        Httptool.redirectBase = server.url();
    }

    // ---- what tests and other routes read or do ----

    /** The last code sent to this phone number or email address, or null. */
    public String sentCode(String phoneOrEmail) {
        Code code = codes.get(phoneOrEmail);
        return code == null ? null : code.code;
    }

    /** The account with this uid (its fields as the seed file names them), or null. */
    public JSONObject user(String uid) {
        return users.get(uid);
    }

    /**
     * A custom token for uid, as the app's back end signs it for the auth client: header, claims
     * (uid, iat, exp in seconds) and an HMAC-SHA256 signature with the app secret, each base64url.
     */
    public static String customToken(String uid, long validMillis) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject(true);
        claims.put("uid", uid);
        claims.put("iat", now);
        claims.put("exp", now + validMillis / 1000);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64(claims.toJSONString());
        return unsigned + "." + sign(unsigned);
    }

    /**
     * Adds a child under the sync path with a key of the current time in milliseconds (always
     * above the last one), as the teacher's pen does; returns the key.
     */
    public String push(String path, Object value) {
        synchronized (tree) {
            long key = Math.max(System.currentTimeMillis(), lastPushKey + 1);
            lastPushKey = key;
            node(segments(path)).put(String.valueOf(key), value);
            tree.notifyAll();
            return String.valueOf(key);
        }
    }

    /** Ends the session of this login key: its user logged out with it. */
    public void endSession(String key) {
        if (key != null && sessions.remove(key) != null) {
            ended.add(key);
        }
    }

    /** Whether this login key named a session that has ended. */
    public boolean ended(String key) {
        return key != null && ended.contains(key);
    }

    /** A new account (as registering makes one; tests add theirs here); its uid. */
    public String addUser(String mobile, String email, String password) {
        JSONObject user = new JSONObject(true);
        String uid = String.valueOf(nextUid.getAndIncrement());
        user.put("uid", uid);
        user.put("mobile", mobile);
        user.put("email", email);
        user.put("password", password);
        user.put("nick_name", "reader" + uid);
        user.put("sex", "0");
        user.put("head_url", "");
        user.put("contact_mobile", "");
        user.put("is_certified", "0");
        user.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        users.put(uid, user);
        return uid;
    }

    // ---- user API ----

    private Object login(StubServer.Request r) {
        String mobile = r.param("mobile");
        String email = r.param("email");
        JSONObject user = !isEmpty(mobile) ? byField("mobile", mobile) : !isEmpty(email) ? byField("email", email) : null;
        if (user == null) {
            return StubServer.fail(404, "该账号不存在");
        }
        if (!user.getString("password").equals(r.param("password"))) {
            return StubServer.fail(400, "密码错误");
        }
        return StubServer.ok(signedIn(user));
    }

    private Object register(StubServer.Request r) {
        String mobile = r.param("mobile");
        String password = r.param("password");
        String nick = r.param("nick_name");
        if (!validPhone(mobile)) {
            return StubServer.fail(400, "请输入正确的手机号");
        }
        if (!matches(mobile, r.param("verify_code"))) {
            return StubServer.fail(400, "验证码错误或已过期");
        }
        if (byField("mobile", mobile) != null) {
            return StubServer.fail(400, "该手机号已注册");
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            return StubServer.fail(400, "密码须为6-16位");
        }
        if (isEmpty(nick)) {
            return StubServer.fail(400, "请输入昵称");
        }
        codes.remove(mobile);
        JSONObject user = users.get(addUser(mobile, "", password));
        user.put("nick_name", nick);
        return StubServer.ok(signedIn(user));
    }

    /** A new session for the user: the data of login and register. */
    private JSONObject signedIn(JSONObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.getString("uid"));
        JSONObject profile = new JSONObject(true);
        for (String field : new String[]{"uid", "nick_name", "mobile", "email", "head_url", "contact_mobile", "sex"}) {
            profile.put(field, user.getString(field));
        }
        JSONObject data = new JSONObject(true);
        data.put("login_token", key);
        data.put("is_certified", user.getString("is_certified"));
        data.put("is_community_banned", "0");
        data.put("user", profile);
        return data;
    }

    private Object userInfo(StubServer.Request r) {
        // with ?identifier=<uid> (a chat sender's profile) that user, else the caller
        JSONObject user = r.param("identifier") != null ? users.get(r.param("identifier")) : sessionUser(r);
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject data = new JSONObject(true);
        data.put("need_contact", isEmpty(user.getString("mobile")) && isEmpty(user.getString("contact_mobile")) ? 1 : 0);
        data.put("uid", user.getString("uid"));
        data.put("userid", user.getString("uid"));
        data.put("useremail", user.getString("email"));
        data.put("nick_name", user.getString("nick_name"));
        data.put("photo", user.getString("head_url"));
        data.put("email", user.getString("email"));
        data.put("sex", user.getString("sex"));
        data.put("add_time", user.getString("add_time"));
        data.put("login_key", sessionKey(r));
        data.put("is_certified", user.getString("is_certified"));
        data.put("is_community_banned", "0");
        return StubServer.ok(data);
    }

    /** type "0" a text message, "1" a voice call; from none: register, "1": forgot password, "2": binding. */
    private Object sendSmsCode(StubServer.Request r) {
        String mobile = r.param("mobile");
        String from = r.param("from");
        if (!validPhone(mobile)) {
            return StubServer.fail(400, "请输入正确的手机号");
        }
        JSONObject owner = byField("mobile", mobile);
        if (isEmpty(from) && owner != null) {
            return StubServer.fail(400, "该手机号已注册");
        }
        if ("1".equals(from) && owner == null) {
            return StubServer.fail(400, "该手机号未注册");
        }
        if ("2".equals(from)) {
            JSONObject user = sessionUser(r);
            if (user == null) {
                return notLoggedIn();
            }
            if (owner != null && !owner.getString("uid").equals(user.getString("uid"))) {
                return StubServer.fail(400, "该手机号已被其他账号使用");
            }
        }
        send(mobile);
        return StubServer.ok(null);
    }

    private Object sendEmailCode(StubServer.Request r) {
        String email = r.param("email");
        if (isEmpty(email) || !email.contains("@")) {
            return StubServer.fail(400, "请输入正确的邮箱");
        }
        if (byField("email", email) == null) {
            return StubServer.fail(400, "该邮箱未注册");
        }
        send(email);
        return StubServer.ok(null);
    }

    private Object checked(String target, String code) {
        return matches(target, code) ? StubServer.ok(null) : StubServer.fail(400, "验证码错误或已过期");
    }

    private Object resetPassword(StubServer.Request r) {
        String mobile = r.param("mobile");
        String target = !isEmpty(mobile) ? mobile : r.param("email");
        JSONObject user = isEmpty(target) ? null : byField(!isEmpty(mobile) ? "mobile" : "email", target);
        if (user == null) {
            return StubServer.fail(404, "该账号不存在");
        }
        if (!matches(target, r.param("verify_code"))) {
            return StubServer.fail(400, "验证码错误或已过期");
        }
        String password = r.param("new_password");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return StubServer.fail(400, "密码须为6-16位");
        }
        codes.remove(target);
        user.put("password", password);
        return StubServer.ok(null);
    }

    private Object contactMobile(StubServer.Request r) {
        JSONObject user = sessionUser(r);
        if (user == null) {
            return notLoggedIn();
        }
        String mobile = r.param("mobile");
        if (!matches(mobile, r.param("verify_code"))) {
            return StubServer.fail(400, "验证码错误或已过期");
        }
        codes.remove(mobile);
        user.put("contact_mobile", mobile);
        return StubServer.ok(null);
    }

    private void send(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, new Code(code, System.currentTimeMillis() + authSettings.getLongValue("codeSeconds") * 1000));
    }

    private boolean matches(String target, String code) {
        Code sent = target == null ? null : codes.get(target);
        return sent != null && sent.code.equals(code) && System.currentTimeMillis() < sent.expires;
    }

    /** The user of the session named by the "parameters" header (uid and login_key), or null. */
    private JSONObject sessionUser(StubServer.Request r) {
        String key = sessionKey(r);
        String uid = key == null ? null : sessions.get(key);
        JSONObject parameters = parameters(r);
        if (uid == null || parameters == null || !uid.equals(parameters.getString("uid"))) {
            return null;
        }
        return users.get(uid);
    }

    private static String sessionKey(StubServer.Request r) {
        JSONObject parameters = parameters(r);
        return parameters == null ? null : parameters.getString("login_key");
    }

    private static JSONObject parameters(StubServer.Request r) {
        String header = r.header("parameters");
        try {
            return header == null ? null : JSON.parseObject(header);
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static JSONObject notLoggedIn() {
        JSONObject reply = StubServer.fail(401, "登录已失效，请重新登录");
        reply.put("is_login", false);
        return reply;
    }

    private JSONObject byField(String field, String value) {
        for (JSONObject user : users.values()) {
            if (value.equalsIgnoreCase(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    // ---- auth API: POST /v2/<appId>/auth/<op> with a JSON payload (credential: GET) ----

    private Object auth(StubServer.Request r) {
        String op = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject in = "GET".equals(r.method) || r.body.length == 0 ? new JSONObject() : r.json();
        switch (op) {
            case "signupNewUser":
                return signUp(in);
            case "verifyPassword":
                return verifyPassword(in);
            case "verifyCustomToken":
                return verifyCustomToken(in.getString("token"));
            case "getAccountInfo": {
                JSONObject user = tokenUser(in);
                return user == null ? tokenRefused(in) : one("users", array(publicUser(user)));
            }
            case "setAccountInfo":
                return setAccountInfo(in);
            case "deleteAccount": {
                JSONObject user = tokenUser(in);
                if (user == null) {
                    return tokenRefused(in);
                }
                authUsers.remove(user.getString("uid"));
                idTokens.values().removeIf(t -> t.uid.equals(user.getString("uid")));
                return new JSONObject();
            }
            case "getOobConfirmationCode":
                return oobCode(in);
            case "sendSmsCode": {
                String phone = in.getString("phoneNumber");
                if ("PASSWORD_RESET".equals(in.getString("type")) && authByField("phone", phone) == null) {
                    return authError(404, "USER_NOT_FOUND");
                }
                send(phone);
                return new JSONObject();
            }
            case "resetPhonePassword": {
                String phone = in.getString("phoneNumber");
                JSONObject user = phone == null ? null : authByField("phone", phone);
                if (user == null || !matches(phone, in.getString("smsCode"))) {
                    return authError(400, "INVALID_CODE");
                }
                codes.remove(phone);
                user.put("password", in.getString("password"));
                return new JSONObject();
            }
            case "verifyPhone": {
                String phone = in.getString("phoneNumber");
                JSONObject user = phone == null ? null : authByField("phone", phone);
                if (user == null || !matches(phone, in.getString("smsCode"))) {
                    return authError(400, "INVALID_CODE");
                }
                codes.remove(phone);
                user.put("phoneVerified", true);
                return new JSONObject();
            }
            case "getProvider": {
                JSONObject user = authByField("email", in.getString("email"));
                JSONArray providers = new JSONArray();
                if (user != null && user.getString("password") != null) {
                    providers.add("password");
                }
                return one("allProviders", providers);
            }
            case "credential":
                // third-party sign-in (WeChat, QQ, Weibo) is a service that isn't rebuilt here
                return authError(400, "PROVIDER_NOT_AVAILABLE: " + r.param("providerId"));
            default:
                return authError(404, "UNKNOWN_OPERATION: " + op);
        }
    }

    private Object signUp(JSONObject in) {
        String email = in.getString("email");
        String phone = in.getString("phoneNumber");
        if (email != null && authByField("email", email) != null) {
            return authError(400, "EMAIL_EXISTS");
        }
        if (phone != null && authByField("phone", phone) != null) {
            return authError(400, "PHONE_NUMBER_EXISTS");
        }
        String password = in.getString("password");
        if ((email != null || phone != null) && (password == null || password.length() < 6)) {
            return authError(400, "WEAK_PASSWORD");
        }
        JSONObject user = newAuthUser(UUID.randomUUID().toString().replace("-", ""),
                email == null && phone == null ? "anonymous" : "password");
        user.put("email", email);
        user.put("phone", phone);
        user.put("password", password);
        return idTokenReply(user);
    }

    private Object verifyPassword(JSONObject in) {
        String email = in.getString("email");
        String phone = in.getString("phoneNumber") != null ? in.getString("phoneNumber") : in.getString("phone");
        JSONObject user = email != null ? authByField("email", email) : phone != null ? authByField("phone", phone) : null;
        if (user == null) {
            return authError(404, "USER_NOT_FOUND");
        }
        if (user.getString("password") == null || !user.getString("password").equals(in.getString("password"))) {
            return authError(400, "INVALID_PASSWORD");
        }
        return idTokenReply(user);
    }

    private Object verifyCustomToken(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8),
                parts[2].getBytes(StandardCharsets.UTF_8))) {
            return authError(400, "INVALID_CUSTOM_TOKEN");
        }
        JSONObject claims;
        try {
            claims = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return authError(400, "INVALID_CUSTOM_TOKEN");
        }
        if (claims.getLongValue("exp") * 1000 <= System.currentTimeMillis()) {
            return authError(400, "TOKEN_EXPIRED");
        }
        String uid = claims.getString("uid");
        JSONObject user = authUsers.get(uid);
        return idTokenReply(user != null ? user : newAuthUser(uid, "custom"));
    }

    private Object setAccountInfo(JSONObject in) {
        JSONObject user = tokenUser(in);
        if (user == null) {
            return tokenRefused(in);
        }
        String email = in.getString("email");
        String phone = in.getString("phoneNumber");
        JSONObject emailOwner = email == null ? null : authByField("email", email);
        JSONObject phoneOwner = phone == null ? null : authByField("phone", phone);
        if (emailOwner != null && emailOwner != user) {
            return authError(400, "EMAIL_EXISTS");
        }
        if (phoneOwner != null && phoneOwner != user) {
            return authError(400, "PHONE_NUMBER_EXISTS");
        }
        for (String field : new String[]{"displayName", "photoUrl", "email", "password"}) {
            if (in.containsKey(field)) {
                user.put(field, in.getString(field));
            }
        }
        if (email != null) {
            user.put("emailVerified", false);
        }
        if (phone != null) {
            user.put("phone", phone);
            user.put("phoneVerified", false);
        }
        if (in.getString("password") != null && !"password".equals(user.getString("providerId"))) {
            user.put("providerId", "password");
        }
        if (in.getString("deleteProvider") != null && in.getString("deleteProvider").contains("password")) {
            user.remove("password");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("idToken", in.getString("idToken"));
        reply.put("uid", user.getString("uid"));
        return reply;
    }

    private Object oobCode(JSONObject in) {
        String type = in.getString("requestType");
        String email;
        if ("VERIFY_EMAIL".equals(type)) {
            JSONObject user = tokenUser(in);
            if (user == null) {
                return tokenRefused(in);
            }
            email = user.getString("email");
        } else {
            email = in.getString("email");
            if (authByField("email", email) == null) {
                return authError(404, "EMAIL_NOT_FOUND");
            }
        }
        if (email == null) {
            return authError(400, "MISSING_EMAIL");
        }
        send(email);
        return one("email", email);
    }

    private JSONObject newAuthUser(String uid, String providerId) {
        JSONObject user = new JSONObject(true);
        user.put("uid", uid);
        user.put("providerId", providerId);
        user.put("displayName", "");
        user.put("photoUrl", "");
        user.put("emailVerified", false);
        user.put("phoneVerified", false);
        authUsers.put(uid, user);
        return user;
    }

    private JSONObject idTokenReply(JSONObject user) {
        String token = UUID.randomUUID().toString();
        long seconds = authSettings.getLongValue("idTokenSeconds");
        idTokens.put(token, new IdToken(user.getString("uid"), System.currentTimeMillis() + seconds * 1000));
        JSONObject reply = new JSONObject(true);
        reply.put("idToken", token);
        reply.put("uid", user.getString("uid"));
        reply.put("expiresIn", seconds);
        return reply;
    }

    /** What getAccountInfo answers: the account without its password, its provider listed. */
    private static JSONObject publicUser(JSONObject user) {
        JSONObject out = new JSONObject(true);
        for (String field : new String[]{"uid", "providerId", "email", "phone", "displayName", "photoUrl",
                "emailVerified", "phoneVerified"}) {
            out.put(field, user.get(field));
        }
        JSONObject provider = new JSONObject(true);
        for (String field : new String[]{"uid", "providerId", "email", "phone", "displayName", "photoUrl"}) {
            provider.put(field, user.get(field));
        }
        out.put("providerInfos", array(provider));
        return out;
    }

    private JSONObject tokenUser(JSONObject in) {
        String uid = idTokenUid(in.getString("idToken"));
        return uid == null ? null : authUsers.get(uid);
    }

    /** The uid of a known idToken that hasn't expired, else null. */
    private String idTokenUid(String token) {
        IdToken t = token == null ? null : idTokens.get(token);
        return t == null || t.expires <= System.currentTimeMillis() ? null : t.uid;
    }

    private Object tokenRefused(JSONObject in) {
        IdToken t = in.getString("idToken") == null ? null : idTokens.get(in.getString("idToken"));
        return authError(401, t != null && t.expires <= System.currentTimeMillis() ? "TOKEN_EXPIRED" : "INVALID_ID_TOKEN");
    }

    private JSONObject authByField(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject user : authUsers.values()) {
            if (value.equalsIgnoreCase(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    private static StubServer.Response authError(int status, String message) {
        JSONObject error = new JSONObject(true);
        error.put("code", status);
        error.put("message", message);
        return new StubServer.Response(status, "application/json; charset=utf-8",
                error.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static String sign(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String secret = JSON.parseObject(StubServer.seed("login/auth.json")).getString("appSecret");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- sync: GET /synctree/<path>.json?orderBy=&startAt=&limitToLast=&auth=<idToken> ----

    /**
     * Reads need a valid idToken. With If-None-Match naming the current answer, the reply waits for
     * a change of the tree (up to SYNC_WAIT_MS, then 304).
     */
    private Object syncRead(StubServer.Request r) throws InterruptedException {
        if (idTokenUid(r.param("auth")) == null) {
            return new StubServer.Response(401, "application/json; charset=utf-8",
                    "{\"error\":\"Permission denied\"}".getBytes(StandardCharsets.UTF_8));
        }
        String path = r.path.substring("/synctree".length());
        if (!path.endsWith(".json")) {
            return new StubServer.Response(400, "text/plain", "a sync path ends in .json".getBytes(StandardCharsets.UTF_8));
        }
        List<String> at = segments(path.substring(0, path.length() - ".json".length()));
        String known = r.header("If-None-Match");
        long deadline = System.currentTimeMillis() + SYNC_WAIT_MS;
        synchronized (tree) {
            String text = JSON.toJSONString(query(at, r));
            String etag = etag(text);
            while (etag.equals(known)) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return new StubServer.Response(304, "application/json", new byte[0]);
                }
                tree.wait(left);
                text = JSON.toJSONString(query(at, r));
                etag = etag(text);
            }
            StubServer.Response reply = new StubServer.Response(200, "application/json; charset=utf-8",
                    text.getBytes(StandardCharsets.UTF_8));
            reply.headers.put("ETag", etag);
            return reply;
        }
    }

    /** The value at the path; a map's children by key from startAt, the last limitToLast of them. */
    @SuppressWarnings("unchecked")
    private Object query(List<String> at, StubServer.Request r) {
        Object value = tree;
        for (String segment : at) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(segment) : null;
        }
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> children = new TreeMap<>((Map<String, Object>) value);
        String startAt = r.param("startAt") == null ? null : JSON.parseObject("{\"v\":" + r.param("startAt") + "}").getString("v");
        if (startAt != null) {
            children = new TreeMap<>(children.tailMap(startAt, true));
        }
        String limit = r.param("limitToLast");
        if (limit != null) {
            while (children.size() > Integer.parseInt(limit)) {
                children.pollFirstEntry();
            }
        }
        JSONObject out = new JSONObject(true);
        out.putAll(children);
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> node(List<String> at) {
        Map<String, Object> node = tree;
        for (String segment : at) {
            Object child = node.get(segment);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(segment, child);
            }
            node = (Map<String, Object>) child;
        }
        return node;
    }

    private static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    private static String etag(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return "\"" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest) + "\"";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONArray array(Object item) {
        JSONArray a = new JSONArray();
        a.add(item);
        return a;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean validPhone(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
