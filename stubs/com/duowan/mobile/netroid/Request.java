// Stand-in for Netroid's Request (com.duowan.mobile.netroid): one HTTP request of the queue. The
// method is 0 GET, 1 POST, 2 PUT or 3 DELETE. With a cache expire time above 0, a successful
// answer is kept in the queue's DiskCache and answers the same request (method, URL and body)
// until it expires, unless the request forces an update. A subclass may answer without the
// network by overriding perform().
package com.duowan.mobile.netroid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class Request<T> {

    private final int method;
    private final String url;
    private Listener<T> listener;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 1f);
    private long cacheExpireMs;
    private boolean forceUpdate;
    private volatile boolean canceled;

    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    Listener<T> getListener() {
        return listener;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setCacheExpireTime(TimeUnit unit, long amount) {
        cacheExpireMs = unit.toMillis(amount);
    }

    long getCacheExpireMs() {
        return cacheExpireMs;
    }

    /** true: always ask the server, even while a cached answer is fresh. */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    boolean isForceUpdate() {
        return forceUpdate;
    }

    String getCacheKey() {
        return method + " " + url + " " + Arrays.hashCode(getBody());
    }

    /** The listener hears onCancel instead of the result. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The body of a POST or PUT; null sends none. */
    public byte[] getBody() {
        return null;
    }

    protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            }
            return encoded.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    /** An answer made without the network, or null to send the request. */
    public NetworkResponse perform() {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
