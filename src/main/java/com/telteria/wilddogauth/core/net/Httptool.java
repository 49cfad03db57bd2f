package com.telteria.wilddogauth.core.net;

import android.net.Uri;

import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The auth client's HTTP: a JSON payload posted or a query sent, a JSON object back. It blocks
 * the calling thread and answers through the callback on that thread. A reply other than 2xx
 * reports the body's "code" and "message" (the HTTP status and text when it has none); a failed
 * connection reports code -1.
 */
public class Httptool {

    /**
     * The auth and sync hosts are literals in the client. When this is set ("http://host:port"),
     * requests go there instead, keeping path and query; null sends them to the named hosts.
     */
    public static volatile String redirectBase;

    private static final int TIMEOUT_MS = 15000;

    public static void postWithPayload(String url, Map payload, TelteriaValueCallback<JSONObject> callback) {
        request("POST", url, new JSONObject(payload).toString(), callback);
    }

    public static void get(String url, Map payload, TelteriaValueCallback<JSONObject> callback) {
        StringBuilder query = new StringBuilder();
        for (Object entry : payload.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            query.append(query.length() == 0 ? '?' : '&')
                    .append(encode(String.valueOf(e.getKey()))).append('=').append(encode(String.valueOf(e.getValue())));
        }
        request("GET", url + query, null, callback);
    }

    /** Where a request for this URL really goes: see redirectBase. */
    public static String resolve(String url) {
        String base = redirectBase;
        if (base == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return base + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }

    private static void request(String method, String url, String body, TelteriaValueCallback<JSONObject> callback) {
        int status;
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestProperty("Accept", "application/json");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
                if (status >= 200 && status < 300) {
                    callback.onSuccess(new JSONObject(text));
                    return;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            callback.onFailed(-1, String.valueOf(e));
            return;
        } catch (JSONException e) {
            callback.onFailed(-1, "The reply isn't JSON: " + e.getMessage());
            return;
        }
        JSONObject error = null;
        try {
            error = new JSONObject(text);
        } catch (JSONException notJson) {
            // the status alone
        }
        callback.onFailed(error != null ? error.optInt("code", status) : status,
                error != null ? error.optString("message", text) : text);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The whole stream as UTF-8 text; closes it. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
