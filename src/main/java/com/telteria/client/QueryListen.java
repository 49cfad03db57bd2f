/*
 * Runs one long-polling loop for each listen on a daemon thread. start() bumps generation and
 * spawns a thread that builds the REST URL and sends the request. On a 200 answer the thread
 * parses the children into a map, diffs that map against the previous one and posts the callbacks
 * to the main thread. stop() clears active and disconnects the open connection to break a blocked
 * read. The generation counter ties each thread to a single start, so a thread left over from
 * before a stop and restart exits instead of polling alongside the new one.
 */
package com.telteria.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.model.TelteriaUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One child listener on one query. Its thread GETs "location.json" with the query (orderBy,
 * startAt, limitToLast as JSON values) and the signed-in user's idToken as auth, sending the ETag of the last
 * answer as If-None-Match: the server answers at once when the children differ, else it waits for
 * a change (304 when none came). The children are compared with the last ones and the differences
 * reach the listener on the main thread. 401 or 403 cancels the listen; other failures are tried
 * again after a growing pause.
 */
final class QueryListen {
    /**
     * One main-looper handler shared by every listen; all listener callbacks run through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A read blocked this long throws, and the loop treats that as a failure and retries after the
     * pause.
     */
    private static final int READ_TIMEOUT_MS = 60000;

    final Query query;
    final ChildEventListener listener;
    private final Config config;
    /**
     * The last children seen, touched only by the listen thread; it starts empty, so the first
     * answer reports every child as added.
     */
    private Map<String, Object> children = new LinkedHashMap<String, Object>();
    /**
     * ETag of the last 200 answer; it is null until then, so the first request carries no
     * If-None-Match.
     */
    private String etag;
    private volatile boolean active;
    /**
     * Incremented by each start; a thread whose captured value no longer matches has been
     * superseded.
     */
    private volatile int generation;
    /**
     * The request in flight, kept so that stop can disconnect it from another thread.
     */
    private volatile HttpURLConnection connection;

    QueryListen(Query query, ChildEventListener listener, Config config) {
        this.query = query;
        this.listener = listener;
        this.config = config;
    }

    synchronized void start() {
        // Calling start while already active does nothing.
        if (!active) {
            active = true;
            final int current = ++generation;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    listen(current);
                }
            }, "TelteriaSyncListen");
            // Daemon, so a blocked poll does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        }
    }

    synchronized void stop() {
        active = false;
        HttpURLConnection c = connection;
        if (c != null) {
            // Disconnecting makes the blocked read throw; the loop then sees active is false and
            // returns.
            c.disconnect();
        }
    }

    /** The loop of one start; a later start (after a stop) ends it. */
    private void listen(int current) {
        long pause = 1000;
        while (active && current == generation) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(restUrl()).openConnection();
                connection = c;
                c.setConnectTimeout(15000);
                c.setReadTimeout(READ_TIMEOUT_MS);
                if (etag != null) {
                    c.setRequestProperty("If-None-Match", etag);
                }
                // This call sends the request and blocks until the server answers, waits out a
                // change, or times out.
                int status = c.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    String body = Httptool.read(c.getInputStream());
                    Map<String, Object> now = parse(body);
                    // A restart during the read means this answer belongs to a stale thread, so it
                    // is dropped before it can touch etag or children.
                    if (current != generation) {
                        return;
                    }
                    etag = c.getHeaderField("ETag");
                    update(now);
                    pause = 1000;
                } else if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    pause = 1000;
                } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                    InputStream err = c.getErrorStream();
                    // The error body becomes the SyncError message, or the status text when there
                    // is no body.
                    cancel(new SyncError(status, err == null ? c.getResponseMessage() : Httptool.read(err)));
                    return;
                } else {
                    // Any other status, such as 500, takes the retry path below.
                    throw new IOException("HTTP " + status);
                }
            } catch (IOException | JSONException e) {
                // A failure caused by stop's disconnect, or by a newer start, ends the loop
                // quietly instead of retrying.
                if (!active || current != generation) {
                    return;
                }
                config.log(Logger.Level.WARN, "Listen at " + query.url + " failed, trying again: " + e);
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException stop) {
                    return;
                }
                // The pause doubles up to a 30 s cap (1, 2, 4, 8, 16, 30, 30 s), and any 200 or
                // 304 resets it to 1 s.
                pause = Math.min(pause * 2, 30000);
            } finally {
                connection = null;
            }
        }
    }

    private String restUrl() {
        Uri location = Uri.parse(query.url);
        String path = location.getEncodedPath() == null ? "" : location.getEncodedPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // When Httptool.redirectBase is set, requests go there with /synctree before the path, in
        // place of the reference's own scheme and host.
        String base = Httptool.redirectBase != null ? Httptool.redirectBase + "/synctree"
                : location.getScheme() + "://" + location.getEncodedAuthority();
        Uri.Builder url = Uri.parse(base + path + ".json").buildUpon();
        if (query.orderBy != null) {
            // orderBy and startAt are sent quoted as JSON strings, e.g. orderBy="$key";
            // limitToLast is a bare number, sent only when positive.
            url.appendQueryParameter("orderBy", JSONObject.quote(query.orderBy));
        }
        if (query.startAt != null) {
            url.appendQueryParameter("startAt", JSONObject.quote(query.startAt));
        }
        if (query.limitToLast > 0) {
            url.appendQueryParameter("limitToLast", String.valueOf(query.limitToLast));
        }
        // The token is read on each request, so a new sign-in applies from the next poll; with no
        // user, no auth parameter is sent.
        TelteriaUser user = TelteriaAuth.getInstance().getCurrentUser();
        if (user != null && user.getIdToken() != null) {
            url.appendQueryParameter("auth", user.getIdToken());
        }
        return url.build().toString();
    }

    /** The children of the answer, in key order when the query orders by key. */
    private Map<String, Object> parse(String body) throws JSONException {
        Object value = new JSONTokener(body).nextValue();
        // A TreeMap sorts keys as strings to match orderByKey; otherwise the keys() order of the
        // parsed object is kept.
        Map<String, Object> out = "$key".equals(query.orderBy) ? new TreeMap<String, Object>()
                : new LinkedHashMap<String, Object>();
        // A non-object answer, such as null for an empty location, yields no children, so every
        // known child is then reported removed.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, toValue(object.get(key)));
            }
        }
        return out;
    }

    /**
     * Turns org.json values into the types DataSnapshot carries: objects become Maps, arrays
     * become Lists, Integers become Long and JSON null becomes null; any other value is returned
     * as is.
     */
    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<Object>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            // Whole numbers that fit an int are widened, e.g. 5 becomes 5L, matching the Long that
            // larger numbers already arrive as.
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** Compares with the last children and hands the differences to the main thread. */
    private void update(Map<String, Object> now) {
        final List<Runnable> events = new ArrayList<Runnable>();
        // Removed children are collected first, so their callbacks run before any additions or
        // changes.
        for (final Map.Entry<String, Object> old : children.entrySet()) {
            if (!now.containsKey(old.getKey())) {
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(new DataSnapshot(old.getKey(), old.getValue()));
                    }
                });
            }
        }
        String previous = null;
        for (final Map.Entry<String, Object> child : now.entrySet()) {
            // The key of the preceding child in the new order, null for the first: for children a,
            // b, c, child b is reported with previous key a.
            final String previousKey = previous;
            final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            if (!children.containsKey(child.getKey())) {
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previousKey);
                    }
                });
            } else if (!equal(children.get(child.getKey()), child.getValue())) {
                // Compared with equals, so nested Maps and Lists count as changed only when their
                // contents differ.
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(snapshot, previousKey);
                    }
                });
            }
            previous = child.getKey();
        }
        // Replaced before posting, so the next diff compares against this answer even if its
        // callbacks have not run yet.
        children = now;
        if (!events.isEmpty()) {
            // All events of one answer go out in a single post, keeping their order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Runnable event : events) {
                        // Checked before each event on the main thread, so a stop in the middle of
                        // a batch suppresses the rest of it.
                        if (active) {
                            event.run();
                        }
                    }
                }
            });
        }
    }

    private void cancel(final SyncError error) {
        // Cleared first so the loop and any pending batches stop; removing the listen from
        // SyncReference means goOnline will not start it again.
        active = false;
        SyncReference.cancelled(this);
        config.log(Logger.Level.WARN, "Listen at " + query.url + " cancelled: " + error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancelled(error);
            }
        });
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
