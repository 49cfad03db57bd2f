// Stand-in for Netroid's HurlStack (com.duowan.mobile.netroid): sends one request over
// HttpURLConnection with the request's headers and the given User-Agent; POST and PUT carry the
// request's body.
package com.duowan.mobile.netroid.stack;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HurlStack {

    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final String userAgent;
    private final SSLSocketFactory sslSocketFactory;

    public HurlStack(String userAgent, SSLSocketFactory sslSocketFactory) {
        this.userAgent = userAgent;
        this.sslSocketFactory = sslSocketFactory;
    }

    /** The answer, whatever its status; its charset is the Content-Type's, else null. */
    public NetworkResponse performRequest(Request<?> request, int timeoutMs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (sslSocketFactory != null && c instanceof HttpsURLConnection) {
                ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory);
            }
            // Only methods 0 to 3 are mapped here, and any other number throws
            // ArrayIndexOutOfBoundsException, whereas Netroid's HurlStack, like Volley's, also
            // sends HEAD, OPTIONS, TRACE and PATCH.
            String method = METHODS[request.getMethod()];
            c.setRequestMethod(method);
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            c.setUseCaches(false);
            if (userAgent != null) {
                c.setRequestProperty("User-Agent", userAgent);
            }
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                if (h.getValue() != null) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            byte[] body = "POST".equals(method) || "PUT".equals(method) ? request.getBody() : null;
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", request.getBodyContentType());
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        data.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            Matcher charset = c.getContentType() == null ? null : CHARSET.matcher(c.getContentType());
            return new NetworkResponse(status, data.toByteArray(), charset != null && charset.find() ? charset.group(1) : null);
        } finally {
            c.disconnect();
        }
    }
}
